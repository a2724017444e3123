/*
 * Connects the fifteen view fields of ItemRoadShowViewHolder to views inside the row by resource
 * id, and releases them on unbind. Lookups run in field order, and the first missing or wrongly
 * typed view throws, so fields after it stay unassigned. The binding is meant to be cleared once;
 * a second unbind throws.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.RoundImageView;

public class ItemRoadShowViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which marks the binding as
   * cleared.
   */
  private ItemRoadShowViewHolder target;

  /**
   * Each lookup throws IllegalStateException naming the field when the id is not found under
   * source or the view cannot be cast to the requested class.
   */
  public ItemRoadShowViewHolder_ViewBinding(ItemRoadShowViewHolder target, View source) {
    this.target = target;

    target.itemRoadshowLayout = Utils.findRequiredViewAsType(source, R.id.item_roadshow_layout, "field 'itemRoadshowLayout'", RelativeLayout.class);
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.first_layout, "field 'firstLayout'", LinearLayout.class);
    target.userOrOrgImg = Utils.findRequiredViewAsType(source, R.id.user_or_org_img, "field 'userOrOrgImg'", RoundImageView.class);
    // Both avatar fields are looked up as RoundImageView, so the row layout must use that class at
    // both ids.
    target.userCoverImg = Utils.findRequiredViewAsType(source, R.id.user_cover_img, "field 'userCoverImg'", RoundImageView.class);
    target.orgOrAnalystTv = Utils.findRequiredViewAsType(source, R.id.org_or_analyst_tv, "field 'orgOrAnalystTv'", TextView.class);
    target.positionTv = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'positionTv'", TextView.class);
    target.roadShowTitleTv = Utils.findRequiredViewAsType(source, R.id.road_show_title_tv, "field 'roadShowTitleTv'", TextView.class);
    // road_show_status_tv is bound as an ImageView, and the holder sets badge images on it.
    target.roadShowStatusTv = Utils.findRequiredViewAsType(source, R.id.road_show_status_tv, "field 'roadShowStatusTv'", ImageView.class);
    target.roadshowImg = Utils.findRequiredViewAsType(source, R.id.road_show_img, "field 'roadshowImg'", ImageView.class);
    target.roadshowPropertyImg = Utils.findRequiredViewAsType(source, R.id.roadshow_property_img, "field 'roadshowPropertyImg'", ImageView.class);
    target.pvOrCommentTv = Utils.findRequiredViewAsType(source, R.id.pv_or_comment_tv, "field 'pvOrCommentTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.hotMeetImg = Utils.findRequiredViewAsType(source, R.id.hot_meet_img, "field 'hotMeetImg'", ImageView.class);
    target.recommendHintTv = Utils.findRequiredViewAsType(source, R.id.recommend_hint_tv, "field 'recommendHintTv'", TextView.class);
    // item_layout is the view whose background setUpView switches between white and dark.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies and clears target before touching fields, so a repeated call throws instead of
    // clearing again.
    ItemRoadShowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any setUpView on the holder would throw on its first view access, since every
    // bound field is null.
    target.itemRoadshowLayout = null;
    target.firstLayout = null;
    target.userOrOrgImg = null;
    target.userCoverImg = null;
    target.orgOrAnalystTv = null;
    target.positionTv = null;
    target.roadShowTitleTv = null;
    target.roadShowStatusTv = null;
    target.roadshowImg = null;
    target.roadshowPropertyImg = null;
    target.pvOrCommentTv = null;
    target.startTimeTv = null;
    target.hotMeetImg = null;
    target.recommendHintTv = null;
    target.itemLayout = null;
  }
}
