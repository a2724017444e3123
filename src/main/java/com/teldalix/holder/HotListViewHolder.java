/*
 * Shows the model's list as a horizontal scrolling row and opens a destination for the tapped item
 * through Config.siteJump.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teldalix.adapter.HotListAdapter;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.HotList;

import java.util.List;

/**
 * description：热门视图
 */

public class HotListViewHolder extends BaseViewHolder<HotList> {
    @BindView(R.id.recyclerview_list)
    RecyclerView recyclerviewList;
    private Context context;
    /**
     * Kept as a field so the click listener reads the list bound most recently.
     */
    private List list;

    public HotListViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void setUpView(HotList model, int position, MultiTypeAdapter adapter) {
        list = model.getList();
        HotListAdapter hotListAdapter = new HotListAdapter(context, list, true);
        recyclerviewList.setAdapter(hotListAdapter);
        // The horizontal orientation turns the nested list into a sideways strip inside the
        // vertical page.
        LinearLayoutManager instance = new LinearLayoutManager(context);
        instance.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewList.setLayoutManager(instance);
        recyclerviewList.setVisibility(View.VISIBLE);
        hotListAdapter.setOnItemClickListener(new HotListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When isNotFastClick returns false the tap is dropped, so taps it counts as too
                // fast open nothing.
                if(!Config.isNotFastClick()){
                    return;
                }
                HotList topBean = (HotList) list.get(position);
                // "topBanner_Click" is passed along with each jump from this row.
                Config.siteJump(context, topBean, "topBanner_Click");
            }
        });
    }
}
