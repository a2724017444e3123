/*
 * Connects ClassifyOrgViewHolder's annotated fields to views found under the item view and routes
 * clicks on the header layout to itemClick; unbind reverses both.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class ClassifyOrgViewHolder_ViewBinding implements Unbinder {
  private ClassifyOrgViewHolder target;

  /**
   * Kept so unbind can detach the click listener installed on it.
   */
  private View layoutView;

  public ClassifyOrgViewHolder_ViewBinding(final ClassifyOrgViewHolder holder, View source) {
    target = holder;

    View view;
    // findRequiredView throws if the id is missing from the layout, so the holder never receives a
    // null header.
    view = Utils.findRequiredView(source, R.id.org_classify_layout, "field 'orgClassifyLayout' and method 'itemClick'");
    holder.orgClassifyLayout = Utils.castView(view, R.id.org_classify_layout, "field 'orgClassifyLayout'", RelativeLayout.class);
    layoutView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so rapid double taps call itemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.itemClick();
      }
    });
    holder.orgClassifyNameTv = Utils.findRequiredViewAsType(source, R.id.org_classify_name_tv, "field 'orgClassifyNameTv'", TextView.class);
    holder.orgClassifyExplainTv = Utils.findRequiredViewAsType(source, R.id.org_classify_explain_tv, "field 'orgClassifyExplainTv'", TextView.class);
    holder.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    holder.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'itemRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassifyOrgViewHolder target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgClassifyLayout = null;
    target.orgClassifyNameTv = null;
    target.orgClassifyExplainTv = null;
    target.moreImg = null;
    target.itemRecyclerView = null;

    // Removing the listener stops the view from holding a reference to the holder.
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
