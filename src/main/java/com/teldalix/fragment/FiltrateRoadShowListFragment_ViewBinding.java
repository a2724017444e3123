/*
 * Assigns FiltrateRoadShowListFragment's recycler view and progress bar from the inflated layout
 * by id, and fails if either view is missing. unbind clears both fields and can run only once.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class FiltrateRoadShowListFragment_ViewBinding implements Unbinder {
    private FiltrateRoadShowListFragment target;

    public FiltrateRoadShowListFragment_ViewBinding(FiltrateRoadShowListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.all_roadshow_list_recycler_view, "field 'recyclerView'", PullRecyclerView.class);
        target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FiltrateRoadShowListFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loadingPb = null;
    }
}
