/*
 * Holds the item list and a separate list of selected items. Subclasses bind the rows, read
 * needSelectState to decide whether selection boxes show, and fire the stored click and
 * selection-count listeners. The item count always follows the current data list. Selection is
 * matched by object equality, not by position.
 */
package com.drabefen.fastmeetingcloud.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的列表适配器基类：数据、选中项、点击与选中数量变化的监听
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> dataList;
    protected List<T> selectedInfoList = new ArrayList<>();
    protected boolean needSelectState;
    protected OnItemClickListener onItemClickListener;
    protected OnSelectUserCountChangeListener onSelectUserCountChangeListener;

    public BaseRecyclerAdapter(Context context, List<T> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount never throws on a freshly built
        // adapter.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void updateData(List<T> dataList) {
        // Only swaps the reference and does not refresh the view, so the caller has to notify the
        // adapter.
        this.dataList = dataList;
    }

    /**
     * 是否显示选择框
     */
    public void needSelect(boolean needSelect) {
        this.needSelectState = needSelect;
    }

    public List<T> getSelectedInfoList() {
        // Returns the same list object, so changes the caller makes here change the adapter's
        // selection.
        return selectedInfoList;
    }

    public void cleanSelectedInfoList() {
        // After clearing, the listener, if one is set, is told the count is 0.
        selectedInfoList.clear();
        if (onSelectUserCountChangeListener != null) {
            onSelectUserCountChangeListener.onCountChange(0);
        }
    }

    public boolean isSelectedUser(T item) {
        return selectedInfoList.contains(item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnSelectUserCountChangeListener(OnSelectUserCountChangeListener listener) {
        this.onSelectUserCountChangeListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnSelectUserCountChangeListener {
        void onCountChange(int count);
    }
}
