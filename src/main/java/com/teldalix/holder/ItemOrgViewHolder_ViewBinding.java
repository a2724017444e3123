/*
 * Assigns ItemOrgViewHolder's four view fields from views found by id inside the row, and nulls
 * them again on unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;

public class ItemOrgViewHolder_ViewBinding implements Unbinder {
  private ItemOrgViewHolder target;

  /**
   * Each lookup throws IllegalStateException with the quoted field name if the id is absent from
   * source or the view has another type.
   */
  public ItemOrgViewHolder_ViewBinding(ItemOrgViewHolder target, View source) {
    this.target = target;

    target.orgImg = Utils.findRequiredViewAsType(source, R.id.org_img, "field 'orgImg'", YuanJiaoView.class);
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    target.orgStackCodeTv = Utils.findRequiredViewAsType(source, R.id.org_stack_code_tv, "field 'orgStackCodeTv'", TextView.class);
    target.subImg = Utils.findRequiredViewAsType(source, R.id.sub_img, "field 'subImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a second unbind finds null and throws instead of clearing
    // the fields twice.
    ItemOrgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgImg = null;
    target.orgNameTv = null;
    target.orgStackCodeTv = null;
    target.subImg = null;
  }
}
