package com.teldalix.holder;

import android.content.Context;
import android.view.View;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.entry.RecommendAD;

/**
 * Advertisement row of the recommend page; its model carries no data. The row shows its layout as it is.
 */
public class RecommendADViewHolder extends BaseViewHolder<RecommendAD> {

    public RecommendADViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(RecommendAD data, int position, MultiTypeAdapter adapter) {
    }
}
