/*
 * Assigns each of EnrollUserViewHolder's ten view fields from the views found under the item view,
 * and clears them all on unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.RoundImageView;

public class EnrollUserViewHolder_ViewBinding implements Unbinder {
  private EnrollUserViewHolder target;

  /**
   * No click listeners are installed here; the holder sets its own in setUpView.
   */
  public EnrollUserViewHolder_ViewBinding(EnrollUserViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another class, so a
    // layout missing any of these ten ids fails when the binding is made rather than later.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", RoundImageView.class);
    target.vImg = Utils.findRequiredViewAsType(source, R.id.v_img, "field 'vImg'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
    target.userPositionTv = Utils.findRequiredViewAsType(source, R.id.user_position_tv, "field 'userPositionTv'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.agreeImg = Utils.findRequiredViewAsType(source, R.id.agree_img, "field 'agreeImg'", ImageView.class);
    target.refuseImg = Utils.findRequiredViewAsType(source, R.id.refuse_img, "field 'refuseImg'", ImageView.class);
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
    target.operationLayout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'operationLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EnrollUserViewHolder target = this.target;
    // A cleared binding throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views even while the holder object
    // lives on.
    target.avatarImg = null;
    target.vImg = null;
    target.userNameTv = null;
    target.orgName = null;
    target.userPositionTv = null;
    target.contentLayout = null;
    target.agreeImg = null;
    target.refuseImg = null;
    target.resultTv = null;
    target.operationLayout = null;
  }
}
