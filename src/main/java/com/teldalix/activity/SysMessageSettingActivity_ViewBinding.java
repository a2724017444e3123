/*
 * Connects the activity's annotated fields to views found under a root view and clears them again.
 * The one-argument constructor uses the window's decor view as the root. Each lookup is required,
 * so a missing id or a view of the wrong type fails while binding rather than later.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.SwitchButton;

public class SysMessageSettingActivity_ViewBinding implements Unbinder {
  private SysMessageSettingActivity target;

  public SysMessageSettingActivity_ViewBinding(SysMessageSettingActivity target) {
    // Needs the content view to be set already, otherwise the decor view holds none of these ids.
    this(target, target.getWindow().getDecorView());
  }

  public SysMessageSettingActivity_ViewBinding(SysMessageSettingActivity target, View source) {
    this.target = target;

    target.left_common_text = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'left_common_text'", TextView.class);
    target.center_common_text = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'center_common_text'", TextView.class);
    target.certification_Audit_btn = Utils.findRequiredViewAsType(source, R.id.certification_Audit_btn, "field 'certification_Audit_btn'", SwitchButton.class);
    target.meet_Audit_btn = Utils.findRequiredViewAsType(source, R.id.meet_Audit_btn, "field 'meet_Audit_btn'", SwitchButton.class);
    target.road_show_invitation_btn = Utils.findRequiredViewAsType(source, R.id.road_show_invitation_btn, "field 'road_show_invitation_btn'", SwitchButton.class);
    target.sys_no_net_image = Utils.findRequiredViewAsType(source, R.id.sys_no_net_image, "field 'sys_no_net_image'", ImageView.class);
    // Looked up without a type check because the field is declared as a plain View.
    target.sysSetLayout = Utils.findRequiredView(source, R.id.sysSetLayout, "field 'sysSetLayout'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SysMessageSettingActivity target = this.target;
    // unbind works once; target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_common_text = null;
    target.center_common_text = null;
    target.certification_Audit_btn = null;
    target.meet_Audit_btn = null;
    target.road_show_invitation_btn = null;
    target.sys_no_net_image = null;
    target.sysSetLayout = null;
    target.progressBar = null;
    target.content_layout = null;
  }
}
