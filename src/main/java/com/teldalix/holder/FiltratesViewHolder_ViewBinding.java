/*
 * Binds FiltratesViewHolder to its grid and unfold image with ButterKnife, routes image clicks to
 * unfold, and releases all of it in unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class FiltratesViewHolder_ViewBinding implements Unbinder {
  private FiltratesViewHolder target;

  private View unfoldView;

  public FiltratesViewHolder_ViewBinding(final FiltratesViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filtrate_recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.unfold_img, "field 'unfoldImg' and method 'unfold'");
    target.unfoldImg = Utils.castView(view, R.id.unfold_img, "field 'unfoldImg'", ImageView.class);
    unfoldView = view;
    // The debouncing listener filters rapid repeat clicks before calling unfold.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unfold();
      }
    });
  }

  @Override
  public void unbind() {
    FiltratesViewHolder target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.unfoldImg = null;

    // Clearing the listener drops its reference to the holder.
    unfoldView.setOnClickListener(null);
    unfoldView = null;
  }
}
