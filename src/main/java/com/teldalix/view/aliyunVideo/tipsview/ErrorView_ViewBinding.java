/*
 * Binds the message text and refresh image of an error view by id and clears them on unbind.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class ErrorView_ViewBinding implements Unbinder {
  private ErrorView target;

  public ErrorView_ViewBinding(ErrorView target) {
    // Uses the view itself as the search root, so the ids must lie within its own hierarchy.
    this(target, target);
  }

  public ErrorView_ViewBinding(ErrorView target, View source) {
    this.target = target;

    target.mMsgView = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mMsgView'", TextView.class);
    target.refreshImg = Utils.findRequiredViewAsType(source, R.id.refresh_img, "field 'refreshImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ErrorView target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgView = null;
    target.refreshImg = null;
  }
}
