/*
 * Binds RecommendPlateViewHolder's plate RecyclerView into its recyclerView field; no clicks are
 * wired, and unbind clears the field once.
 */
package com.teldalix.holder;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.teldalix.app.R;

/**
 * Binds the views and clicks that RecommendPlateViewHolder declares with @BindView/@OnClick (no annotation
 * processor runs, so the binding is written out like the others).
 */
public class RecommendPlateViewHolder_ViewBinding implements Unbinder {
    private RecommendPlateViewHolder target;
    private View[] clickViews;

    public RecommendPlateViewHolder_ViewBinding(final RecommendPlateViewHolder target, View source) {
        this.target = target;
        // Throws when plate_recycler_view is missing from source or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.plate_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RecommendPlateViewHolder target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
