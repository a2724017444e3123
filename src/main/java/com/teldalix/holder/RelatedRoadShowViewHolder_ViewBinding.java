/*
 * Connects a RelatedRoadShowViewHolder to its inflated item view. The constructor looks up the
 * three annotated views by id and routes the title layout's click to LikeRoadShow, and unbind
 * undoes both. unbind may run once per binding, and a second call throws.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RelatedRoadShowViewHolder_ViewBinding implements Unbinder {
  private RelatedRoadShowViewHolder target;

  /**
   * Kept so that unbind can detach the click listener attached below.
   */
  private View titleLayoutView;

  @UiThread
  public RelatedRoadShowViewHolder_ViewBinding(final RelatedRoadShowViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the id is absent from source or
    // the view has another type.
    target.recyclerviewList = Utils.findRequiredViewAsType(source, R.id.recyclerview_list, "field 'recyclerviewList'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'LikeRoadShow'");
    titleLayoutView = view;
    // DebouncingOnClickListener filters repeated taps before calling LikeRoadShow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LikeRoadShow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedRoadShowViewHolder target = this.target;
    // Clearing target first is what lets a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewList = null;
    target.titleTv = null;
    target.moreImg = null;

    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
  }
}
