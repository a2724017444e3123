/*
 * Looks up the fragment's PullRecyclerView in the inflated view and stores it in the fragment's
 * recyclerView field; unbind clears that field again and may run only once.
 */
package com.teldalix.fragment;

import android.view.View;
import com.teldalix.view.PullRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RecyclerViewFragment_ViewBinding implements Unbinder {
  private RecyclerViewFragment target;

  public RecyclerViewFragment_ViewBinding(final RecyclerViewFragment target, View source) {
    this.target = target;

    // Throws when recycler_view is missing from source or is not a PullRecyclerView, naming the
    // field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
