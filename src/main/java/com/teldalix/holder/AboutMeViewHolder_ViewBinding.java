/*
 * Connects AboutMeViewHolder to its item view. It fills the recycler view field and routes
 * debounced taps on the title layout to live(). unbind reverses both steps and throws if it is
 * called a second time.
 */
package com.teldalix.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class AboutMeViewHolder_ViewBinding implements Unbinder {
  private AboutMeViewHolder target;

  /**
   * Kept only so unbind can remove the listener, since the title layout has no field of its own in
   * the holder.
   */
  private View titleLayoutView;

  public AboutMeViewHolder_ViewBinding(final AboutMeViewHolder b, View source) {
    this.target = b;

    View view;
    b.aboutMeRecycleView = Utils.findRequiredViewAsType(source, R.id.about_me_recycle_view, "field 'aboutMeRecycleView'", RecyclerView.class);
    // The description mentions only the method because this view is bound for its click alone.
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'live'");
    titleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        b.live();
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutMeRecycleView = null;

    // The listener captures the holder, so it is removed before the view reference is dropped.
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
  }
}
