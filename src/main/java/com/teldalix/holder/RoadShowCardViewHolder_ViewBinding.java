/*
 * Binds the single card RecyclerView of a RoadShowCardViewHolder from its item view and nulls it
 * on unbind. A second unbind throws because the first call clears target.
 */
package com.teldalix.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RoadShowCardViewHolder_ViewBinding implements Unbinder {
  private RoadShowCardViewHolder target;

  @UiThread
  public RoadShowCardViewHolder_ViewBinding(RoadShowCardViewHolder target, View source) {
    this.target = target;

    // Fails with the quoted field name if card_roadshow_recycler_view is missing from source or is
    // not a RecyclerView.
    target.cardRoadshowRecyclerView = Utils.findRequiredViewAsType(source, R.id.card_roadshow_recycler_view, "field 'cardRoadshowRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadShowCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardRoadshowRecyclerView = null;
  }
}
