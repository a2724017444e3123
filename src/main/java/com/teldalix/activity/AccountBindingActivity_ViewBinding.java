/*
 * Connects AccountBindingActivity's annotated fields to views in its layout. The constructor looks
 * up each id under a root view, by default the window's decor view, and casts it to the field's
 * type. unbind then nulls every field and cannot be called twice.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class AccountBindingActivity_ViewBinding implements Unbinder {
  private AccountBindingActivity target;

  public AccountBindingActivity_ViewBinding(AccountBindingActivity target) {
    // Searches from the decor view, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  public AccountBindingActivity_ViewBinding(AccountBindingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted field name appears in that error.
    target.leftCommonTV = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'leftCommonTV'", TextView.class);
    target.centerCommonTV = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'centerCommonTV'", TextView.class);
    target.weChatTV = Utils.findRequiredViewAsType(source, R.id.wechat_layout, "field 'weChatTV'", LinearLayout.class);
    target.weChatBindingHint = Utils.findRequiredViewAsType(source, R.id.wechat_hint_binding_tv, "field 'weChatBindingHint'", TextView.class);
    target.weChatUnBindingTV = Utils.findRequiredViewAsType(source, R.id.wechat_unbinding_tv, "field 'weChatUnBindingTV'", TextView.class);
    target.sinaTV = Utils.findRequiredViewAsType(source, R.id.sina_layout, "field 'sinaTV'", LinearLayout.class);
    target.sinaBindingHint = Utils.findRequiredViewAsType(source, R.id.sina_hint_binding_tv, "field 'sinaBindingHint'", TextView.class);
    target.sinaUnBindingTV = Utils.findRequiredViewAsType(source, R.id.sina_unbinding_tv, "field 'sinaUnBindingTV'", TextView.class);
    target.qqTV = Utils.findRequiredViewAsType(source, R.id.qq_layout, "field 'qqTV'", LinearLayout.class);
    target.qqBindingHint = Utils.findRequiredViewAsType(source, R.id.qq_hint_binding_tv, "field 'qqBindingHint'", TextView.class);
    target.qqUnBindingTV = Utils.findRequiredViewAsType(source, R.id.qq_unbinding_tv, "field 'qqUnBindingTV'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountBindingActivity target = this.target;
    // target is cleared below, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference means the activity no longer holds its views after unbind.
    target.leftCommonTV = null;
    target.centerCommonTV = null;
    target.weChatTV = null;
    target.weChatBindingHint = null;
    target.weChatUnBindingTV = null;
    target.sinaTV = null;
    target.sinaBindingHint = null;
    target.sinaUnBindingTV = null;
    target.qqTV = null;
    target.qqBindingHint = null;
    target.qqUnBindingTV = null;
  }
}
