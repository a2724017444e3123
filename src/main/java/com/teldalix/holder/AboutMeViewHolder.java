/*
 * Displays a horizontal strip of meetings in a multi-type list row. setUpView builds an adapter
 * over the bean's meet list and lays it out horizontally. A tap on an item that passes the
 * fast-click guard opens that meeting's road show by its mid. A tap on the title area opens the
 * road show list screen instead.
 */
package com.teldalix.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.RoadShowListActivity;
import com.teldalix.adapter.AboutMeAdapter;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.AboutMe;
import com.teldalix.entry.Meet;

import java.util.List;

public class AboutMeViewHolder extends BaseViewHolder<AboutMe> {
    /**
     * Used to build the adapter and layout manager and to start activities, so it must be able to
     * launch them.
     */
    private Context context;
    @BindView(R.id.about_me_recycle_view)
    RecyclerView aboutMeRecycleView;

    public AboutMeViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void setUpView(AboutMe bean, int position, MultiTypeAdapter adapter) {
        // This same list backs both the adapter and the click handler, so position pos from the
        // adapter indexes directly into it.
        List<Meet> meetList = bean.getMeetList();
        AboutMeAdapter mAdapter = new AboutMeAdapter(context, meetList);
        aboutMeRecycleView.setAdapter(mAdapter);
        // A fresh adapter and layout manager are created on every bind, so a recycled holder shows
        // only the new bean's meetings.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        aboutMeRecycleView.setLayoutManager(layoutManager);
        aboutMeRecycleView.setVisibility(View.VISIBLE);
        mAdapter.setOnItemClickListener(new AboutMeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The tap is dropped when Config.isNotFastClick() returns false.
                if (!Config.isNotFastClick()) {
                    return;
                }
                Meet meet = meetList.get(pos);
                Config.startRoadshow(context, meet.getMid());
            }
        });
    }

    @OnClick(value = {R.id.title_layout})
    public void live() {
        // The road show list is opened with a fixed "title" extra for this section.
        Intent intent = new Intent(context, RoadShowListActivity.class);
        intent.putExtra("title", "与我相关");
        context.startActivity(intent);
    }
}
