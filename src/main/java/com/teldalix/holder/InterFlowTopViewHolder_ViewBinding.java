/*
 * Binds the explanation text and five avatar views of InterFlowTopViewHolder with ButterKnife, and
 * unbind clears them.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class InterFlowTopViewHolder_ViewBinding implements Unbinder {
  private InterFlowTopViewHolder target;

  public InterFlowTopViewHolder_ViewBinding(InterFlowTopViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws while the holder is
    // being bound.
    target.explainTv = Utils.findRequiredViewAsType(source, R.id.explain_tv, "field 'explainTv'", TextView.class);
    target.user1Img = Utils.findRequiredViewAsType(source, R.id.user1_img, "field 'user1Img'", ImageView.class);
    target.user2Img = Utils.findRequiredViewAsType(source, R.id.user2_img, "field 'user2Img'", ImageView.class);
    target.user3Img = Utils.findRequiredViewAsType(source, R.id.user3_img, "field 'user3Img'", ImageView.class);
    target.user4Img = Utils.findRequiredViewAsType(source, R.id.user4_img, "field 'user4Img'", ImageView.class);
    target.user5Img = Utils.findRequiredViewAsType(source, R.id.user5_img, "field 'user5Img'", ImageView.class);
  }

  @Override
  public void unbind() {
    InterFlowTopViewHolder target = this.target;
    // Calling unbind a second time throws since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released even while the holder object stays referenced.
    target.explainTv = null;
    target.user1Img = null;
    target.user2Img = null;
    target.user3Img = null;
    target.user4Img = null;
    target.user5Img = null;
  }
}
