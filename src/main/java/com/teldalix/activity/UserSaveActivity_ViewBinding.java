/*
 * Binds views from UserSaveActivity's layout to its fields by resource id, as a ButterKnife
 * Unbinder. The one-argument constructor looks the views up in the window's decor view, and the
 * two-argument one takes any root view. Utils.findRequiredViewAsType casts each view to its
 * field's type and throws if the id is absent, naming the quoted field in its message. unbind()
 * nulls every field the constructor set, so the activity no longer holds those views, and it may
 * be called only once.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.CodeTextView;
import com.teldalix.view.DeleteEditText;

public class UserSaveActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is null after unbind, which is how a second unbind is
   * detected.
   */
  private UserSaveActivity target;

  public UserSaveActivity_ViewBinding(UserSaveActivity target) {
    // Uses the activity's decor view as the root, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserSaveActivity_ViewBinding(UserSaveActivity target, View source) {
    this.target = target;

    // Lookups run in field order; a missing id or a view of the wrong class stops binding with an
    // exception, leaving the later fields unset.
    target.left_common_text = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'left_common_text'", TextView.class);
    target.center_common_text = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'center_common_text'", TextView.class);
    target.set_pwd_layout = Utils.findRequiredViewAsType(source, R.id.set_pwd_layout, "field 'set_pwd_layout'", RelativeLayout.class);
    target.set_mail_layout = Utils.findRequiredViewAsType(source, R.id.set_mail_layout, "field 'set_mail_layout'", RelativeLayout.class);
    target.set_phone_layout = Utils.findRequiredViewAsType(source, R.id.set_phone_layout, "field 'set_phone_layout'", RelativeLayout.class);
    target.set_user_layout = Utils.findRequiredViewAsType(source, R.id.set_user_layout, "field 'set_user_layout'", RelativeLayout.class);
    target.user_mail_text = Utils.findRequiredViewAsType(source, R.id.user_mail_text, "field 'user_mail_text'", TextView.class);
    target.user_phone_text = Utils.findRequiredViewAsType(source, R.id.user_phone_text, "field 'user_phone_text'", TextView.class);
    target.accountSafetyLayout = Utils.findRequiredViewAsType(source, R.id.account_safety_layout, "field 'accountSafetyLayout'", LinearLayout.class);
    target.rscAccountBindingLayout = Utils.findRequiredViewAsType(source, R.id.rsc_account_binding_layout, "field 'rscAccountBindingLayout'", LinearLayout.class);
    target.newUserBindingLayout = Utils.findRequiredViewAsType(source, R.id.new_user_binding_layout, "field 'newUserBindingLayout'", LinearLayout.class);
    target.oldUserBindingLayout = Utils.findRequiredViewAsType(source, R.id.old_user_binding_layout, "field 'oldUserBindingLayout'", LinearLayout.class);
    target.bindingSubmitBtn = Utils.findRequiredViewAsType(source, R.id.binding_submit_btn, "field 'bindingSubmitBtn'", Button.class);
    // The edit fields are DeleteEditText views and the code field is a CodeTextView; these app
    // view classes are bound the same way as the stock widgets.
    target.bindingUserET = Utils.findRequiredViewAsType(source, R.id.binding_user_et, "field 'bindingUserET'", DeleteEditText.class);
    target.authCodeTV = Utils.findRequiredViewAsType(source, R.id.auth_code_tv, "field 'authCodeTV'", CodeTextView.class);
    target.verificationCodeET = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'verificationCodeET'", DeleteEditText.class);
    target.pwdET = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdET'", DeleteEditText.class);
    target.nicknameET = Utils.findRequiredViewAsType(source, R.id.nickname_et, "field 'nicknameET'", DeleteEditText.class);
    target.verificationCodeOldET = Utils.findRequiredViewAsType(source, R.id.verification_code_old_et, "field 'verificationCodeOldET'", DeleteEditText.class);
    target.account_bind_hint = Utils.findRequiredViewAsType(source, R.id.account_bind_hint, "field 'account_bind_hint'", TextView.class);
    target.temp2 = Utils.findRequiredViewAsType(source, R.id.temp2, "field 'temp2'", ImageView.class);
    target.temp4 = Utils.findRequiredViewAsType(source, R.id.temp4, "field 'temp4'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserSaveActivity target = this.target;
    // A second unbind fails at once instead of clearing an activity that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so this binding no longer keeps the
    // activity reachable.
    this.target = null;

    // Every field bound in the constructor is cleared here, so a field added there must also be
    // cleared here.
    target.left_common_text = null;
    target.center_common_text = null;
    target.set_pwd_layout = null;
    target.set_mail_layout = null;
    target.set_phone_layout = null;
    target.set_user_layout = null;
    target.user_mail_text = null;
    target.user_phone_text = null;
    target.accountSafetyLayout = null;
    target.rscAccountBindingLayout = null;
    target.newUserBindingLayout = null;
    target.oldUserBindingLayout = null;
    target.bindingSubmitBtn = null;
    target.bindingUserET = null;
    target.authCodeTV = null;
    target.verificationCodeET = null;
    target.pwdET = null;
    target.nicknameET = null;
    target.verificationCodeOldET = null;
    target.account_bind_hint = null;
    target.temp2 = null;
    target.temp4 = null;
  }
}
