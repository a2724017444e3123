/*
 * Fills the four ActivityViewHolder view fields from the item view and nulls them again on unbind.
 * Here unbind may run only once.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class ActivityViewHolder_ViewBinding implements Unbinder {
  private ActivityViewHolder target;

  /**
   * No listeners are set, so the constructor only assigns fields. A missing id throws during the
   * lookup.
   */
  public ActivityViewHolder_ViewBinding(ActivityViewHolder target, View source) {
    this.target = target;

    target.activityNameTv = Utils.findRequiredViewAsType(source, R.id.activity_name_tv, "field 'activityNameTv'", TextView.class);
    target.enrollImg = Utils.findRequiredViewAsType(source, R.id.enroll_img, "field 'enrollImg'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.enrollCountTv = Utils.findRequiredViewAsType(source, R.id.enroll_count_tv, "field 'enrollCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityViewHolder target = this.target;
    // Clearing target first makes any second call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityNameTv = null;
    target.enrollImg = null;
    target.timeTv = null;
    target.enrollCountTv = null;
  }
}
