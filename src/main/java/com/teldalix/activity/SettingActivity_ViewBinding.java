/*
 * Fills SettingActivity's nine annotated view fields by finding each view by id under a root view
 * and casting it to the field's type. If a view is missing or has the wrong type,
 * findRequiredViewAsType fails, and the quoted field name appears in the error. unbind sets all
 * fields back to null and forgets the target.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it to mark the bindings as released.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.left_common_text = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'left_common_text'", TextView.class);
    target.center_common_text = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'center_common_text'", TextView.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", Button.class);
    target.user_save_layout = Utils.findRequiredViewAsType(source, R.id.user_save_layout, "field 'user_save_layout'", RelativeLayout.class);
    target.new_notifi_layout = Utils.findRequiredViewAsType(source, R.id.new_notifi_layout, "field 'new_notifi_layout'", RelativeLayout.class);
    target.openAddressBookSB = Utils.findRequiredViewAsType(source, R.id.open_address_book_sb, "field 'openAddressBookSB'", SwitchButton.class);
    target.backstagePlaySb = Utils.findRequiredViewAsType(source, R.id.backstage_play_sb, "field 'backstagePlaySb'", SwitchButton.class);
    target.check_layout = Utils.findRequiredViewAsType(source, R.id.check_layout, "field 'check_layout'", RelativeLayout.class);
    target.about_layout = Utils.findRequiredViewAsType(source, R.id.about_layout, "field 'about_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_common_text = null;
    target.center_common_text = null;
    target.login_btn = null;
    target.user_save_layout = null;
    target.new_notifi_layout = null;
    target.openAddressBookSB = null;
    target.backstagePlaySb = null;
    target.check_layout = null;
    target.about_layout = null;
  }
}
