/*
 * Binds HotListViewHolder's list view with ButterKnife and clears it in unbind.
 */
package com.teldalix.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class HotListViewHolder_ViewBinding implements Unbinder {
  private HotListViewHolder target;

  public HotListViewHolder_ViewBinding(HotListViewHolder target, View source) {
    this.target = target;

    // Throws if recyclerview_list is missing from the layout or is not a RecyclerView.
    target.recyclerviewList = Utils.findRequiredViewAsType(source, R.id.recyclerview_list, "field 'recyclerviewList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotListViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewList = null;
  }
}
