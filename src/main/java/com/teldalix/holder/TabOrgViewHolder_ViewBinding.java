/*
 * Generated Butter Knife binding that fills the three view fields of a TabOrgViewHolder from its
 * item view and clears them again on unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;

public class TabOrgViewHolder_ViewBinding implements Unbinder {
  private TabOrgViewHolder target;

  /**
   * Each lookup fails if the id is missing from source or the view is not of the requested type,
   * so a layout without these views cannot be bound.
   */
  public TabOrgViewHolder_ViewBinding(TabOrgViewHolder target, View source) {
    this.target = target;

    target.orgPic = Utils.findRequiredViewAsType(source, R.id.org_pic, "field 'orgPic'", YuanJiaoView.class);
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    target.orgUpdateExplainTv = Utils.findRequiredViewAsType(source, R.id.org_update_explain_tv, "field 'orgUpdateExplainTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TabOrgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgPic = null;
    target.orgNameTv = null;
    target.orgUpdateExplainTv = null;
  }
}
