/*
 * Fills the activity's annotated view fields from the layout and clears them again. The
 * one-argument constructor searches the window's decor view, so it must run after setContentView.
 * Each lookup throws if its id is missing or the view has a different type. unbind sets every
 * field to null and may be called only once.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.CodeTextView;

public class ChangePhoneMailActivity_ViewBinding implements Unbinder {
  private ChangePhoneMailActivity target;

  public ChangePhoneMailActivity_ViewBinding(ChangePhoneMailActivity target) {
    // Uses the whole window as the search root, so all nine ids must be present in the content
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneMailActivity_ViewBinding(ChangePhoneMailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    target.left_common_text = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'left_common_text'", TextView.class);
    target.center_common_text = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'center_common_text'", TextView.class);
    target.old_user_edit = Utils.findRequiredViewAsType(source, R.id.old_user_edit, "field 'old_user_edit'", EditText.class);
    target.new_user_edit = Utils.findRequiredViewAsType(source, R.id.new_user_edit, "field 'new_user_edit'", EditText.class);
    target.code_edit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'code_edit'", EditText.class);
    target.notice_text = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'notice_text'", TextView.class);
    target.sumit_btn = Utils.findRequiredViewAsType(source, R.id.sumit_btn, "field 'sumit_btn'", Button.class);
    target.auth_Code_text = Utils.findRequiredViewAsType(source, R.id.auth_Code_text, "field 'auth_Code_text'", CodeTextView.class);
    target.has_bind_user_layout = Utils.findRequiredViewAsType(source, R.id.has_bind_user_layout, "field 'has_bind_user_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChangePhoneMailActivity target = this.target;
    // A second unbind call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference this binding set, so each view field on the activity is null
    // afterwards.
    target.left_common_text = null;
    target.center_common_text = null;
    target.old_user_edit = null;
    target.new_user_edit = null;
    target.code_edit = null;
    target.notice_text = null;
    target.sumit_btn = null;
    target.auth_Code_text = null;
    target.has_bind_user_layout = null;
  }
}
