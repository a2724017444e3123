/*
 * Adapts a live room's message list, where rows come in two kinds. The constructor picks the kind:
 * LiveUser entries with a clickable sender name, or plain questions shown under userName. getView
 * decides per item from the item's class, so a list can mix both.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.LiveUser;

import java.util.List;

/**
 * Message list of a live room. Rows are either chat entries (LiveUser: sender name and message;
 * a tap on the name reports the row to the OnItemViewClickListener) or the user's own questions
 * (String, shown under the user's name).
 */
public class LiveQuestionAdapter extends android.widget.BaseAdapter {

    private final Activity activity;
    private String userName;
    private String type;
    private OnItemViewClickListener onItemViewClickListener;
    /**
     * Null until setData; getCount then returns 0, so no row is requested.
     */
    private List<?> list;

    /** For the user's own questions: rows are Strings shown under userName. */
    public LiveQuestionAdapter(Activity activity, String userName, String type) {
        this.activity = activity;
        this.userName = userName;
        this.type = type;
    }

    /** For the chat: rows are LiveUser entries; name taps go to the listener. */
    public LiveQuestionAdapter(Activity activity, OnItemViewClickListener listener) {
        this.activity = activity;
        this.onItemViewClickListener = listener;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<?> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_question_item, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
        TextView contentTv = (TextView) convertView.findViewById(R.id.content_tv);
        Object item = list.get(position);
        // LiveUser items show their sender; anything else is shown with String.valueOf, so a null
        // item shows as "null".
        if (item instanceof LiveUser) {
            LiveUser user = (LiveUser) item;
            nameTv.setText(user.getNickerName() + ":");
            contentTv.setText(user.getMessage());
            // position is captured at bind time, and the id reported is the name view's own id.
            nameTv.setOnClickListener(v -> {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemViewClick(position, v.getId());
                }
            });
        } else {
            nameTv.setText(userName + ":");
            contentTv.setText(String.valueOf(item));
            // A recycled view may still carry a chat row's listener, so it is removed here.
            nameTv.setOnClickListener(null);
        }
        return convertView;
    }

    /** Told which row's view (by id) was tapped. */
    public interface OnItemViewClickListener {
        void onItemViewClick(int postion, int id);
    }
}
