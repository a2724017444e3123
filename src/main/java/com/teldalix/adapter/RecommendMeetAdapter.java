/*
 * Lists recommended meetings, one title per row, from a list held by reference; a null list counts
 * as empty. Rows are inflated from recommend_meet_item only when no recycled view is offered, and
 * every call rewrites the title from the item at that position.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.RecommendMeet;

import java.util.List;

/**
 * Recommended meetings as one title per row.
 */
public class RecommendMeetAdapter extends android.widget.BaseAdapter {

    private final Context context;
    private final List<RecommendMeet> list;

    public RecommendMeetAdapter(Context context, List<RecommendMeet> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_meet_item, parent, false);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.meet_title_tv);
        // Reused rows always get their title overwritten here, so no earlier row's title can
        // linger.
        titleTv.setText(list.get(position).getMeetTitle());
        return convertView;
    }
}
