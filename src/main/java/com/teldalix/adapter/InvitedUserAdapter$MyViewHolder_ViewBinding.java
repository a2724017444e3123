/*
 * Binds each view field of an InvitedUserAdapter.MyViewHolder to its child view in a row and
 * clears those fields again. The constructor looks up each id in the source view and casts it to
 * the field's type. unbind releases the holder and its views, and it can succeed only once per
 * binding.
 */
package com.teldalix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.RoundImageView;

public class InvitedUserAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private InvitedUserAdapter.MyViewHolder target;

  public InvitedUserAdapter$MyViewHolder_ViewBinding(InvitedUserAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a row layout must hold all seven ids with these types.
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'selectImg'", ImageView.class);
    target.inviteUserImg = Utils.findRequiredViewAsType(source, R.id.invite_user_img, "field 'inviteUserImg'", RoundImageView.class);
    target.vImg = Utils.findRequiredViewAsType(source, R.id.v_img, "field 'vImg'", ImageView.class);
    target.inviteUserNameTv = Utils.findRequiredViewAsType(source, R.id.invite_user_name_tv, "field 'inviteUserNameTv'", TextView.class);
    target.inviteUserCompanyTv = Utils.findRequiredViewAsType(source, R.id.invite_user_company_tv, "field 'inviteUserCompanyTv'", TextView.class);
    target.guestTv = Utils.findRequiredViewAsType(source, R.id.guest_tv, "field 'guestTv'", TextView.class);
    target.setGuestTv = Utils.findRequiredViewAsType(source, R.id.set_guest_tv, "field 'setGuestTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitedUserAdapter.MyViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectImg = null;
    target.inviteUserImg = null;
    target.vImg = null;
    target.inviteUserNameTv = null;
    target.inviteUserCompanyTv = null;
    target.guestTv = null;
    target.setGuestTv = null;
  }
}
