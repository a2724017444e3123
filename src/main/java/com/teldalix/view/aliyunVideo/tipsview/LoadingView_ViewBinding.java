/*
 * Points mLoadPercentView at the net_speed text view found under the given root, and nulls it on
 * unbind.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class LoadingView_ViewBinding implements Unbinder {
  private LoadingView target;

  public LoadingView_ViewBinding(LoadingView target) {
    // Searches within the target itself when no separate root is given.
    this(target, target);
  }

  public LoadingView_ViewBinding(LoadingView target, View source) {
    this.target = target;

    target.mLoadPercentView = Utils.findRequiredViewAsType(source, R.id.net_speed, "field 'mLoadPercentView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingView target = this.target;
    // Repeated unbind calls throw once target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadPercentView = null;
  }
}
