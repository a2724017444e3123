package com.teldalix.holder;

import android.content.Context;
import android.view.View;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.entry.RecommendLive;

/**
 * Live row of the recommend page; its model carries no data. The row shows its layout as it is.
 */
public class RecommendLiveViewHolder extends BaseViewHolder<RecommendLive> {

    public RecommendLiveViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(RecommendLive data, int position, MultiTypeAdapter adapter) {
    }
}
