/*
 * Attaches WorkbenchRecommendUserFragment's list and refresh layout fields to views in its
 * inflated layout; unbind clears them and throws if called a second time.
 */
package com.teldalix.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkbenchRecommendUserFragment_ViewBinding implements Unbinder {
  private WorkbenchRecommendUserFragment target;

  public WorkbenchRecommendUserFragment_ViewBinding(WorkbenchRecommendUserFragment target,
      View source) {
    this.target = target;

    // Required lookups fail at once if the id is missing or the view has an unexpected type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WorkbenchRecommendUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
