/*
 * Binds the fragment's pull-to-refresh list field to its view by id when constructed, and nulls it
 * in unbind so the fragment keeps no reference to a destroyed view.
 */
package com.teldalix.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class RecommendOrganizationFragment_ViewBinding implements Unbinder {
  private RecommendOrganizationFragment target;

  public RecommendOrganizationFragment_ViewBinding(RecommendOrganizationFragment target,
      View source) {
    this.target = target;

    target.recommendOrgRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_org_recycler_view, "field 'recommendOrgRecyclerView'", PullRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecommendOrganizationFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendOrgRecyclerView = null;
  }
}
