/*
 * Generated Butter Knife binding that sets the five views of a WorkbenchOrgViewHolder and clears
 * them on unbind; a repeated unbind throws because target is already null.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;

public class WorkbenchOrgViewHolder_ViewBinding implements Unbinder {
  private WorkbenchOrgViewHolder target;

  public WorkbenchOrgViewHolder_ViewBinding(WorkbenchOrgViewHolder target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or mistyped view stops binding with an
    // error that names the field.
    target.searchOrgExplainTv = Utils.findRequiredViewAsType(source, R.id.search_org_explain_tv, "field 'searchOrgExplainTv'", TextView.class);
    target.moreOrgTv = Utils.findRequiredViewAsType(source, R.id.more_org_tv, "field 'moreOrgTv'", TextView.class);
    // The logo field orgImg is looked up under w_org_img, not org_img, so the layout must use that
    // id for this row type.
    target.orgImg = Utils.findRequiredViewAsType(source, R.id.w_org_img, "field 'orgImg'", YuanJiaoView.class);
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'labelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkbenchOrgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchOrgExplainTv = null;
    target.moreOrgTv = null;
    target.orgImg = null;
    target.orgNameTv = null;
    target.labelTv = null;
  }
}
