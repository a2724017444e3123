/*
 * Generated Butter Knife binding that assigns the avatar and name views of a UserLabelViewHolder
 * from its row and nulls them on unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;

public class UserLabelViewHolder_ViewBinding implements Unbinder {
  private UserLabelViewHolder target;

  public UserLabelViewHolder_ViewBinding(UserLabelViewHolder target, View source) {
    this.target = target;

    target.orgImg = Utils.findRequiredViewAsType(source, R.id.org_img, "field 'orgImg'", YuanJiaoView.class);
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserLabelViewHolder target = this.target;
    // target is cleared before the fields, so unbind can run only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgImg = null;
    target.orgNameTv = null;
  }
}
