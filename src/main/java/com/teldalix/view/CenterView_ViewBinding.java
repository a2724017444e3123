/*
 * Wires CenterView's four view fields to children of a source view and clears them again on
 * unbind. ButterKnife.bind creates it with the target and its inflated root.
 */
package com.teldalix.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

/**
 * 自定义控件绑定
 */
public class CenterView_ViewBinding implements Unbinder {
  private CenterView target;

  public CenterView_ViewBinding(CenterView target) {
    // With one argument the view searches itself, which works because CenterView inflates its
    // layout into itself.
    this(target, target);
  }

  public CenterView_ViewBinding(CenterView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.proPercent = Utils.findRequiredViewAsType(source, R.id.pro_percent, "field 'proPercent'", ProgressBar.class);
    target.toastLayout = Utils.findRequiredViewAsType(source, R.id.toast_layout, "field 'toastLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CenterView target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvPercent = null;
    target.proPercent = null;
    target.toastLayout = null;
  }
}
