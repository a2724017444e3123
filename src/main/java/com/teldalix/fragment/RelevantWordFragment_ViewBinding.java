/*
 * Binds the fragment's word RecyclerView field by id when constructed, and nulls it in unbind so
 * no view reference outlives the view.
 */
package com.teldalix.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RelevantWordFragment_ViewBinding implements Unbinder {
  private RelevantWordFragment target;

  public RelevantWordFragment_ViewBinding(RelevantWordFragment target, View source) {
    this.target = target;

    target.wordRecyclerView = Utils.findRequiredViewAsType(source, R.id.word_recycler_view, "field 'wordRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RelevantWordFragment target = this.target;
    // A second unbind throws here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordRecyclerView = null;
  }
}
