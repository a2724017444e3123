/*
 * Binds CollectionOrganizationViewHolder's five view fields from the item view and sends clicks on
 * the subscribe icon to subClick; unbind nulls the fields and removes that listener.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;

public class CollectionOrganizationViewHolder_ViewBinding implements Unbinder {
  private CollectionOrganizationViewHolder target;

  /**
   * Remembered so unbind can clear the listener set on it.
   */
  private View subImgView;

  public CollectionOrganizationViewHolder_ViewBinding(final CollectionOrganizationViewHolder holder,
      View source) {
    target = holder;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent or the view has another type.
    holder.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    holder.orgImg = Utils.findRequiredViewAsType(source, R.id.org_img, "field 'orgImg'", YuanJiaoView.class);
    holder.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    holder.stackCodeTv = Utils.findRequiredViewAsType(source, R.id.stack_code_tv, "field 'stackCodeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_img, "field 'subImg' and method 'subClick'");
    holder.subImg = Utils.castView(view, R.id.sub_img, "field 'subImg'", ImageView.class);
    subImgView = view;
    // The debouncing listener ignores taps arriving before the previous one is dispatched, so a
    // burst of taps reaches subClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.subClick();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionOrganizationViewHolder target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.orgImg = null;
    target.orgNameTv = null;
    target.stackCodeTv = null;
    target.subImg = null;

    subImgView.setOnClickListener(null);
    subImgView = null;
  }
}
