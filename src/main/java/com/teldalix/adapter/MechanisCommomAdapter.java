/*
 * Shows a grid-like row of institutions, each cell forced to the size given to the constructor.
 * setList supplies the data, and getView inflates or reuses a cell, loads the logo and binds the
 * name and tap.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.GlideCatchUtil;

import java.util.List;

/**
 * Row of institutions of one group (logo and name), each item of the given size; a tap opens the
 * institution's page.
 */
public class MechanisCommomAdapter extends android.widget.BaseAdapter {

    private final Context context;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Null until setList; getCount then returns 0.
     */
    private List<InstitutionClass> list;

    public MechanisCommomAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setList(List<InstitutionClass> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mechanism_commom_item, parent, false);
        }
        // Each bind sets new fixed-size AbsListView params, so the parent must be an AbsListView
        // and every cell is itemWidth by itemHeight.
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        ImageView logoImg = (ImageView) convertView.findViewById(R.id.logo_img);
        TextView nameTv = (TextView) convertView.findViewById(R.id.org_name_tv);
        final InstitutionClass ic = list.get(position);
        // The logo URL is loaded into the image view, with institution_quesheng passed as the
        // default image.
        GlideCatchUtil.getInstance().ImageLoading(context, ic.getLogo(), logoImg, R.drawable.institution_quesheng);
        nameTv.setText(ic.getOrgName());
        // The listener is set again on every bind, so a recycled cell opens its current
        // institution's URL.
        convertView.setOnClickListener(v -> Config.startOrgDetail(context, ic.getOrgUrl()));
        return convertView;
    }
}
