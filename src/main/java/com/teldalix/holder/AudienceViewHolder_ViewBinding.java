/*
 * Fills the six AudienceViewHolder view fields from the item view and nulls them on unbind. unbind
 * throws if the bindings were already cleared.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class AudienceViewHolder_ViewBinding implements Unbinder {
  private AudienceViewHolder target;

  /**
   * Each lookup throws if its id is absent from source or if the view is not the expected type.
   */
  public AudienceViewHolder_ViewBinding(AudienceViewHolder target, View source) {
    this.target = target;

    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", ImageView.class);
    target.vImg = Utils.findRequiredViewAsType(source, R.id.v_img, "field 'vImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.positionTv = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'positionTv'", TextView.class);
    target.followImg = Utils.findRequiredViewAsType(source, R.id.follow_img, "field 'followImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The null check together with the immediate clear makes this a one-time operation.
    AudienceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.vImg = null;
    target.nameTv = null;
    target.companyTv = null;
    target.positionTv = null;
    target.followImg = null;
  }
}
