/*
 * Connects NewLoginActivity's view fields and its single onClick to the views under a given root,
 * and undoes both in unbind. ButterKnife.bind(this) in BaseActivity reaches it through the class
 * name and the (target, View) constructor. Every lookup is required, so a missing id or a view of
 * another type fails the whole binding instead of leaving a null field.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.CodeTextView;
import com.teldalix.view.DeleteEditText;

/**
 * Binds the views and clicks that NewLoginActivity declares with @BindView/@OnClick (no
 * annotation processor runs, so this binding is written out like the others).
 */
public class NewLoginActivity_ViewBinding implements Unbinder {
  /**
   * Views whose clicks all go to target.onClick, which tells them apart by id; some, such as
   * login_button, are also bound to fields below.
   */
  private static final int[] CLICK_IDS = {R.id.back_img, R.id.forget_password_tv, R.id.weixin_login_tv,
      R.id.qq_login_tv, R.id.sina_login_tv, R.id.login_button, R.id.explain_tv, R.id.auth_code_tv,
      R.id.login_mode_tv, R.id.show_psw_img, R.id.zone_tv, R.id.phone_login_tv, R.id.email_login_tv};

  private NewLoginActivity target;
  /**
   * Kept only so that unbind can remove exactly the listeners set here.
   */
  private View[] clickViews;

  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    // The activity form binds against the window's decor view, which contains the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type.
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.number_edit, "field 'numberEdit'", DeleteEditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", DeleteEditText.class);
    target.forgetPasswordTv = Utils.findRequiredViewAsType(source, R.id.forget_password_tv, "field 'forgetPasswordTv'", TextView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", Button.class);
    target.sinaLoginTv = Utils.findRequiredViewAsType(source, R.id.sina_login_tv, "field 'sinaLoginTv'", TextView.class);
    target.qqLoginTv = Utils.findRequiredViewAsType(source, R.id.qq_login_tv, "field 'qqLoginTv'", TextView.class);
    target.weixinLoginTv = Utils.findRequiredViewAsType(source, R.id.weixin_login_tv, "field 'weixinLoginTv'", TextView.class);
    target.explainTv = Utils.findRequiredViewAsType(source, R.id.explain_tv, "field 'explainTv'", TextView.class);
    target.authCodeTv = Utils.findRequiredViewAsType(source, R.id.auth_code_tv, "field 'authCodeTv'", CodeTextView.class);
    target.loginModeTv = Utils.findRequiredViewAsType(source, R.id.login_mode_tv, "field 'loginModeTv'", TextView.class);
    target.showPswImg = Utils.findRequiredViewAsType(source, R.id.show_psw_img, "field 'showPswImg'", ImageView.class);
    target.zoneTv = Utils.findRequiredViewAsType(source, R.id.zone_tv, "field 'zoneTv'", TextView.class);
    target.phoneLoginTv = Utils.findRequiredViewAsType(source, R.id.phone_login_tv, "field 'phoneLoginTv'", TextView.class);
    target.phoneLoginLineTv = Utils.findRequiredViewAsType(source, R.id.phone_login_line_tv, "field 'phoneLoginLineTv'", TextView.class);
    target.emailLoginTv = Utils.findRequiredViewAsType(source, R.id.email_login_tv, "field 'emailLoginTv'", TextView.class);
    target.emailLoginLineTv = Utils.findRequiredViewAsType(source, R.id.email_login_line_tv, "field 'emailLoginLineTv'", TextView.class);

    clickViews = new View[CLICK_IDS.length];
    for (int i = 0; i < CLICK_IDS.length; i++) {
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i] = view;
      // DebouncingOnClickListener drops further clicks until the main thread has run its reset, so
      // a double tap reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    NewLoginActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // activity alive.
    this.target = null;

    target.numberEdit = null;
    target.codeEdit = null;
    target.forgetPasswordTv = null;
    target.loginButton = null;
    target.sinaLoginTv = null;
    target.qqLoginTv = null;
    target.weixinLoginTv = null;
    target.explainTv = null;
    target.authCodeTv = null;
    target.loginModeTv = null;
    target.showPswImg = null;
    target.zoneTv = null;
    target.phoneLoginTv = null;
    target.phoneLoginLineTv = null;
    target.emailLoginTv = null;
    target.emailLoginLineTv = null;

    for (View view : clickViews) {
      // Clearing the listeners releases the anonymous listeners that captured target.
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
