/*
 * Backs a list whose content lives entirely in its header view, so the adapter reports no rows at
 * all. Because getCount is zero, the list never asks for a row view, and getView only returns the
 * recycled view or a blank View if it is called anyway.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of the institution screen's list, which has no rows of its own: everything it shows
 * sits in the list's head view (subscriptions and one row per institution group).
 */
public class MechanismFragmentAdapter extends android.widget.BaseAdapter {

    private final Context context;

    public MechanismFragmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }
}
