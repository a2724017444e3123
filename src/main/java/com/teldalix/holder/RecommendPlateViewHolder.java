/*
 * Binds a RecommendPlate row by showing its plate entries in a five-column grid through a
 * RecommendPlateAdapter. A tap on an entry opens a screen chosen by the entry's type string.
 * setUpView builds a new adapter and layout manager on every bind. The click listener reads from
 * the same list the adapter was given, so the tapped position indexes the entry that was drawn.
 */
package com.teldalix.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teldalix.activity.DissertationActivity;
import com.teldalix.activity.IncreaseAttentionOrgActivity;
import com.teldalix.activity.RoadshowCenterActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.adapter.RecommendPlateAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.PlateMsg;
import com.teldalix.entry.RecommendPlate;

import java.io.Serializable;
import java.util.List;

public class RecommendPlateViewHolder extends BaseViewHolder<RecommendPlate> {

    @BindView(R.id.plate_recycler_view)
    RecyclerView recyclerView;

    private Context context;

    /**
     * The context is kept for building the adapter and for starting activities, and the row is set
     * to full width with a height that fits its content.
     */
    public RecommendPlateViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void setUpView(final RecommendPlate recommendPlate, int position, MultiTypeAdapter adapter) {
        final List<PlateMsg> plateMsgList = recommendPlate.getPlateMsgList();
        RecommendPlateAdapter plateAdapter = new RecommendPlateAdapter(context, plateMsgList);
        recyclerView.setAdapter(plateAdapter);
        // Five columns, so eleven entries fill three rows of 5, 5 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));

        plateAdapter.setOnItemClickListener(new RecommendPlateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The entry type picks the target: "store" opens IncreaseAttentionOrgActivity with
                // no extras, "roadshow" and "activity" pass the entry title, and "link" opens the
                // entry URL through Config.startWebView. Any other type, or null, does nothing,
                // because each test calls equals on the literal.
                PlateMsg plateMsg = plateMsgList.get(position);
                String type = plateMsg.getType();
                if ("store".equals(type)) {
                    context.startActivity(new Intent(context, IncreaseAttentionOrgActivity.class));
                } else if ("roadshow".equals(type)) {
                    Intent intent = new Intent(context, RoadshowCenterActivity.class);
                    // The cast lets putExtra take the Serializable overload. The data comes from
                    // the whole plate, not from the tapped entry.
                    intent.putExtra("choiceData", (Serializable) recommendPlate.getChoicenessData());
                    intent.putExtra("title", plateMsg.getTitle());
                    context.startActivity(intent);
                } else if ("activity".equals(type)) {
                    Intent intent = new Intent(context, DissertationActivity.class);
                    intent.putExtra("title", plateMsg.getTitle());
                    context.startActivity(intent);
                } else if ("link".equals(type)) {
                    Config.startWebView(context, plateMsg.getLinkUrl());
                }
            }
        });
    }
}
