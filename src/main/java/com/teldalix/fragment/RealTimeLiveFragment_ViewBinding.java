/*
 * Sets the fragment's two view fields from the inflated layout, failing with a message naming the
 * field if either view is missing or of the wrong type. unbind sets them back to null and may run
 * only once; a second call throws IllegalStateException.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class RealTimeLiveFragment_ViewBinding implements Unbinder {
  private RealTimeLiveFragment target;

  public RealTimeLiveFragment_ViewBinding(RealTimeLiveFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullRecyclerView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    RealTimeLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyImg = null;
  }
}
