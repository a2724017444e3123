/*
 * Shows a row's meetings as a two-column card grid and opens the tapped meeting's roadshow by its
 * id. Each bind replaces the adapter and layout manager. The click handler indexes the same list
 * the adapter holds, so the tapped position maps to the card that was drawn.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teldalix.adapter.CardRoadshowAdapter;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Meet;

import java.util.List;

/**
 * @desc  卡片式的路演
 */
public class RoadShowCardViewHolder extends BaseViewHolder<ItemRoadShow> {


    @BindView(R.id.card_roadshow_recycler_view)
    RecyclerView cardRoadshowRecyclerView;

    private Context context ;
    public RoadShowCardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context=context;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(ItemRoadShow itemRoadShow, int position, MultiTypeAdapter adapter) {
        final List<Meet> meetList = itemRoadShow.getMeetList();
        CardRoadshowAdapter cardRoadshowAdapter = new CardRoadshowAdapter(context, meetList);
        cardRoadshowRecyclerView.setAdapter(cardRoadshowAdapter);
        // Two columns, so five meetings fill rows of 2, 2 and 1.
        cardRoadshowRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        cardRoadshowAdapter.notifyDataSetChanged();
        cardRoadshowAdapter.setOnItemClickListener(pos -> {
            // pos indexes meetList directly, so it has to be the adapter position of the tapped
            // card.
            Meet meet=meetList.get(pos);
            Config.startRoadshow(context,meet.getMid());
        });

    }


}
