/*
 * Feeds a RecyclerView from its own list of items. For each position, the type support picks a
 * view type from the position and the item, and onCreateViewHolder inflates that type's layout
 * into a BaseAdapterHelper. onBindViewHolder then hands the helper and the item to the subclass's
 * convert. The list changes only through addAll and replaceAll, and both redraw every row.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T whose rows come in several types: the
 * MultiItemTypeSupport gives each item its type and each type its layout; convert binds an item
 * to its row through a BaseAdapterHelper.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

    protected final Context context;
    /**
     * Items are copied into this list, so later changes to the caller's list are not seen until
     * addAll or replaceAll is called again.
     */
    protected final List<T> data = new ArrayList<>();
    private final MultiItemTypeSupport<T> multiItemTypeSupport;

    public QuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this.context = context;
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    public int getItemViewType(int position) {
        return multiItemTypeSupport.getItemViewType(position, data.get(position));
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against parent without attaching to it, so the row gets the
        // parent's layout parameters and RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(multiItemTypeSupport.getLayoutId(viewType), parent, false);
        return new BaseAdapterHelper(view);
    }

    @Override
    public void onBindViewHolder(BaseAdapterHelper helper, int position) {
        convert(helper, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Appends the items and redraws. */
    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    /** Replaces all items and redraws. */
    public void replaceAll(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }
}
