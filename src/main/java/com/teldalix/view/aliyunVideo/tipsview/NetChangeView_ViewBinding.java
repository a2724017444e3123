/*
 * Binds the refresh image of a network-change view by id and clears it on unbind.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class NetChangeView_ViewBinding implements Unbinder {
  private NetChangeView target;

  public NetChangeView_ViewBinding(NetChangeView target) {
    // Without a separate source the view itself is searched.
    this(target, target);
  }

  public NetChangeView_ViewBinding(NetChangeView target, View source) {
    this.target = target;

    // Throws if refresh_img is missing or not an ImageView.
    target.refreshimg = Utils.findRequiredViewAsType(source, R.id.refresh_img, "field 'refreshimg'", ImageView.class);
  }

  @Override
  public void unbind() {
    NetChangeView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshimg = null;
  }
}
