/*
 * Lists Visitable entries as rows of a fixed participant layout, treating a null list as empty.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldalix.app.R;
import com.teldalix.entry.Visitable;

import java.util.List;

/**
 * 描述：用户分页列表的adapter
 */
public class RecommendUserAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<Visitable> visitableList;

    public RecommendUserAdapter(Context context, List<Visitable> visitableList) {
        this.context = context;
        this.visitableList = visitableList;
    }

    @Override
    public int getCount() {
        if (visitableList == null) {
            return 0;
        } else {
            return visitableList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (visitableList == null) {
            // With a null list, an empty string is returned instead of an item.
            return "";
        } else {
            return visitableList.get(position);
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.participant_user_item, viewGroup, false);
        }
        return convertView;
    }
}
