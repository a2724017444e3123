/*
 * Gives the app's RecyclerView adapters a shared home for the context, a layout inflater and the
 * data list. getItemCount reads the size of that list. onBindViewHolder wires row taps to an
 * optional listener.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the app's RecyclerView adapters: keeps the context, an inflater and the data list
 * (listDatas, counted by getItemCount), and an optional listener that onBindViewHolder tells the
 * position of a tapped row.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    /**
     * A raw List, so subclasses cast its items themselves.
     */
    protected List listDatas;
    protected LayoutInflater mInflater;
    protected OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, List<?> listDatas) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so changes the caller makes show
        // after the adapter is notified.
        this.listDatas = listDatas;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Subclasses bind their rows; they call super first, which makes a tap on the row tell the
     * listener its position (a subclass may set its own row click after).
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (onItemClickListener != null) {
            // getLayoutPosition is read at tap time, not captured at bind time, so a row that has
            // moved since binding reports its current position.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getLayoutPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listDatas == null ? 0 : listDatas.size();
    }

    /** Told the position of the tapped row. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
