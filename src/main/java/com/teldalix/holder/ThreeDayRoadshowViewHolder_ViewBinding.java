/*
 * Generated Butter Knife binding for ThreeDayRoadshowViewHolder. The constructor looks up nine
 * views by id in the row layout and stores them in the holder's package-visible fields. unbind()
 * drops the holder reference and nulls those same fields, so the holder stops pointing at the
 * detached views.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;

public class ThreeDayRoadshowViewHolder_ViewBinding implements Unbinder {
  private ThreeDayRoadshowViewHolder target;

  /**
   * Each required lookup fails at bind time if the id is absent or the view has another type; the
   * string names the field in that error.
   */
  public ThreeDayRoadshowViewHolder_ViewBinding(ThreeDayRoadshowViewHolder target, View source) {
    this.target = target;

    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.meetTitleTv = Utils.findRequiredViewAsType(source, R.id.meet_title_tv, "field 'meetTitleTv'", TextView.class);
    target.orgImg = Utils.findRequiredViewAsType(source, R.id.org_img, "field 'orgImg'", YuanJiaoView.class);
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    target.timeHintTv = Utils.findRequiredViewAsType(source, R.id.time_hint_tv, "field 'timeHintTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.roadshowTypeImg = Utils.findRequiredViewAsType(source, R.id.roadshow_type_img, "field 'roadshowTypeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThreeDayRoadshowViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTv = null;
    target.timeTv = null;
    target.coverImg = null;
    target.meetTitleTv = null;
    target.orgImg = null;
    target.orgNameTv = null;
    target.timeHintTv = null;
    target.startTimeTv = null;
    target.roadshowTypeImg = null;
  }
}
