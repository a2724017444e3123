/*
 * Base adapter over a list kept by reference and never null; subclasses supply getView.
 * updateDataAndNotifyDataChanged swaps the list and refreshes attached views.
 */
package com.drabefen.manager.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一份数据列表的 BaseAdapter
 */
public abstract class CustomAdapter<T> extends BaseAdapter {

    private List<T> data;

    public CustomAdapter(List<T> data) {
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public List<T> getAdapterData() {
        return data;
    }

    public void updateDataAndNotifyDataChanged(List<T> newData) {
        this.data = newData == null ? new ArrayList<>() : newData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }
}
