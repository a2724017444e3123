/*
 * Binds a "guess you like" strip. When the row's list has entries, it shows the more icon, sets
 * the title and fills a horizontal RecyclerView. Tapping an item opens either a roadshow or a live
 * view, depending on the item's roadshow type. Tapping the title bar opens a full list screen
 * whatever setUpView did.
 */
package com.teldalix.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.RoadShowListActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.adapter.RelatedRoadShowAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.entry.RelatedRoadShowList;

import java.util.List;

/**
 * @desc  更多推荐
 */
public class RelatedRoadShowViewHolder extends BaseViewHolder<RelatedRoadShowList> {

    @BindView(R.id.recyclerview_list)
    RecyclerView recyclerviewList;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more_img)
    ImageView moreImg;
    private Context context;
    /**
     * Holds the list from the latest bind. The item click lambda reads it at tap time and casts
     * each element to Meet.
     */
    private List list;

    public RelatedRoadShowViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void setUpView(RelatedRoadShowList relatedRoadShow, int position, MultiTypeAdapter adapter) {
        list = relatedRoadShow.getList();
        // If the list is null or empty, nothing below runs, so the views and any adapter from an
        // earlier bind are left as they were.
        if (null != list && list.size() > 0) {
            moreImg.setVisibility(View.VISIBLE);
            titleTv.setText("猜你喜欢");
            RelatedRoadShowAdapter relatedRoadShowAdapter = new RelatedRoadShowAdapter(context, relatedRoadShow.getList());
            recyclerviewList.setAdapter(relatedRoadShowAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerviewList.setLayoutManager(linearLayoutManager);
            relatedRoadShowAdapter.setOnItemClickListener((view, position1) -> {
                Meet meet = (Meet) list.get(position1);
                // Roadshow type 1 opens by meeting id through Config.startRoadshow. Any other
                // value passes the whole Meet to Config.startLive with 1 as the third argument.
                if (1 == meet.getRoadshowType()) {
                    Config.startRoadshow(context, meet.getMid());
                } else {
                    Config.startLive(context, meet, 1);
                }

            });
        }
    }

    /**
     * Bound to the title layout. The "title" extra carries the same heading text that setUpView
     * puts in titleTv.
     */
    @OnClick(R.id.title_layout)
    public void LikeRoadShow() {
        //猜你喜欢
        Intent intent = new Intent(context, RoadShowListActivity.class);
        intent.putExtra("title", "猜你喜欢");
        context.startActivity(intent);


    }
}
