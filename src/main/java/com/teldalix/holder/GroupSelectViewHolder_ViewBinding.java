/*
 * Binds GroupSelectViewHolder's three views with ButterKnife and clears them again in unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class GroupSelectViewHolder_ViewBinding implements Unbinder {
  private GroupSelectViewHolder target;

  public GroupSelectViewHolder_ViewBinding(GroupSelectViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type.
    target.parentGroupTv = Utils.findRequiredViewAsType(source, R.id.parent_group_tv, "field 'parentGroupTv'", TextView.class);
    target.subgroupTv = Utils.findRequiredViewAsType(source, R.id.subgroup_tv, "field 'subgroupTv'", TextView.class);
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'selectImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupSelectViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentGroupTv = null;
    target.subgroupTv = null;
    target.selectImg = null;
  }
}
