/*
 * Looks up the four views of a ClassifyOrgItemAdapter row inside the source view and assigns them
 * to the holder's fields. Utils.findRequiredViewAsType fails with the quoted field name in its
 * message if an id is missing or has the wrong type. unbind clears those fields so the holder no
 * longer references the row's views.
 */
package com.teldalix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;

public class ClassifyOrgItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassifyOrgItemAdapter.ViewHolder target;

  public ClassifyOrgItemAdapter$ViewHolder_ViewBinding(ClassifyOrgItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.orgImg = Utils.findRequiredViewAsType(source, R.id.org_img, "field 'orgImg'", YuanJiaoView.class);
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    target.orgStackCodeTv = Utils.findRequiredViewAsType(source, R.id.org_stack_code_tv, "field 'orgStackCodeTv'", TextView.class);
    target.subImg = Utils.findRequiredViewAsType(source, R.id.sub_img, "field 'subImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClassifyOrgItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgImg = null;
    target.orgNameTv = null;
    target.orgStackCodeTv = null;
    target.subImg = null;
  }
}
