/*
 * Fills the three bound fields of a gesture dialog from its inflated layout and clears them again
 * on unbind.
 */
package com.teldalix.view.aliyunVideo.gesturedialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class BaseGestureDialog_ViewBinding implements Unbinder {
  private BaseGestureDialog target;

  public BaseGestureDialog_ViewBinding(BaseGestureDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so a layout
    // lacking any of these views fails at construction.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.proPercent = Utils.findRequiredViewAsType(source, R.id.pro_percent, "field 'proPercent'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseGestureDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvPercent = null;
    target.proPercent = null;
  }
}
