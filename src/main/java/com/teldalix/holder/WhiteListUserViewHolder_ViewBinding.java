/*
 * Generated Butter Knife binding that looks up the info, mobile and email text views for a
 * WhiteListUserViewHolder and nulls them on unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class WhiteListUserViewHolder_ViewBinding implements Unbinder {
  private WhiteListUserViewHolder target;

  public WhiteListUserViewHolder_ViewBinding(WhiteListUserViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes the lookup fail here, naming the field
    // in the message.
    target.userInfoTv = Utils.findRequiredViewAsType(source, R.id.user_info_tv, "field 'userInfoTv'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'mobileTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WhiteListUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoTv = null;
    target.mobileTv = null;
    target.emailTv = null;
  }
}
