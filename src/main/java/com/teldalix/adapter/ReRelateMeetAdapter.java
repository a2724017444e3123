/*
 * Shows a grid of meetings, each cell a cover image and a title. Cells are inflated once and then
 * reused, and every call rebinds both views from the meeting at that position. The list is held by
 * reference, so the caller's changes show after a data-set change notice.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.GlideCatchUtil;

import java.util.List;

/**
 * Grid of related roadshows shown over the finished video: cover and title per cell.
 */
public class ReRelateMeetAdapter extends android.widget.BaseAdapter {

    private final Activity activity;
    private final List<Meet> list;

    public ReRelateMeetAdapter(Activity activity, List<Meet> list) {
        this.activity = activity;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.re_relate_meet_item, parent, false);
        }
        // The views are looked up on every call, for new and reused cells alike, since no holder
        // is kept on the cell.
        ImageView coverImg = (ImageView) convertView.findViewById(R.id.cover_url_img);
        TextView titleTv = (TextView) convertView.findViewById(R.id.relate_meet_title_tv);
        Meet meet = list.get(position);
        // R.drawable.main_logo1 is handed to the loader together with the cover URL and the target
        // view.
        GlideCatchUtil.getInstance().ImageLoading(activity, meet.getCoverUrl(), coverImg, R.drawable.main_logo1);
        titleTv.setText(meet.getMeetTitle());
        return convertView;
    }
}
