/*
 * Binds the recommend page's top block: the suggested search text shows when present, and a tap on
 * it opens search through Config.startSearch; otherwise the view is hidden.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.RecommendBanner;
import com.teldalix.utils.StringUtils;

/**
 * Top block of the recommend page: the recommended search text; a tap on it opens the search.
 */
public class RecommendBannerViewHolder extends BaseViewHolder<RecommendBanner> {

    private final Context context;

    public RecommendBannerViewHolder(Context context, View itemView) {
        super(itemView);
        // Kept so the click listener can open the search.
        this.context = context;
    }

    @Override
    public void setUpView(RecommendBanner data, int position, MultiTypeAdapter adapter) {
        TextView searchTv = (TextView) getView(R.id.recommend_search_tv);
        String recommendSearch = data.getRecommendSearch();
        // Null or empty text hides the view, so a recycled block never shows the previous text.
        if (StringUtils.isEmpty(recommendSearch)) {
            searchTv.setVisibility(View.GONE);
        } else {
            searchTv.setVisibility(View.VISIBLE);
            searchTv.setText(recommendSearch);
            searchTv.setOnClickListener(v -> Config.startSearch(context, 0));
        }
    }
}
