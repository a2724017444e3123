/*
 * Base for every row holder in MultiTypeAdapter. It binds annotated fields at construction and
 * caches id lookups in a SparseArray.
 */
package com.teldalix.holder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.teldalix.adapter.MultiTypeAdapter;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    //通过SparseArray缓存View对象
    private SparseArray<View> views;
    private View mItemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        mItemView = itemView;
        // Binding happens in the base constructor, so a subclass's @BindView fields are already
        // filled when its constructor body runs.
        ButterKnife.bind(this, mItemView);
    }

    /**
     * A hit is returned from the cache. On a miss the view is looked up and stored, but a lookup
     * that finds nothing stores null, so that id is searched again next time.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public abstract void setUpView(T data, int position, MultiTypeAdapter adapter);
}
