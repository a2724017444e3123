/*
 * Binds one organisation row of search results. The row shows the section header at the section's
 * first position and a "more" link at its last position when more results exist. It also shows the
 * logo, the name, an optional tag line and the subscription count. onClickEvent opens
 * RoadShowListActivity with the stored search text and search type 3. No state outlives a bind
 * except the search text, which the click reads.
 */
package com.teldalix.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.RoadShowListActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.SearchOrg;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.YuanJiaoView;

/**
 * ss机构ViewHolder
 */
public class SearchOrgViewHolder extends BaseViewHolder<SearchOrg> {

    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.more_explain_tv)
    TextView moreExplainTv;
    @BindView(R.id.org_img)
    YuanJiaoView orgImg;
    @BindView(R.id.org_name)
    TextView orgName;
    @BindView(R.id.org_tag_tv)
    TextView orgTagTv;
    @BindView(R.id.sub_count_tv)
    TextView subCountTv;

    /**
     * Search text of the last bound item, read by onClickEvent.
     */
    private String searchContent = "";

    private Context context;

    public SearchOrgViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Full width, content height, for a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void setUpView(SearchOrg searchOrg, int i, MultiTypeAdapter multiTypeAdapter) {
        searchContent = searchOrg.getSearchContent();
        int beforeSize = searchOrg.getBeforeSize();
        int currentSize = searchOrg.getCurrentSize();
        // beforeSize is the section's first adapter position; beforeSize 0 shows the header on the
        // first row only.
        if (beforeSize == i) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }
        // The section's last row is beforeSize+currentSize-1: beforeSize 2, currentSize 5 shows
        // the "more" link at i=6 when isMore is true.
        if (searchOrg.isMore() && (i == beforeSize + currentSize - 1)) {
            moreExplainTv.setVisibility(View.VISIBLE);
        } else {
            moreExplainTv.setVisibility(View.GONE);
        }
        GlideCatchUtil.getInstance().ImageLoading(context, searchOrg.getLogo(), orgImg, R.drawable.institution_quesheng);
        orgName.setText(searchOrg.getOrgName());
        // Empty tags hide the tag view; it is shown again for items that have tags, since the view
        // is reused.
        if (StringUtils.isEmpty(searchOrg.getTags())) {
            orgTagTv.setVisibility(View.GONE);
        } else {
            orgTagTv.setVisibility(View.VISIBLE);
            orgTagTv.setText(searchOrg.getTags());
        }
        // A subscription count of 12 is shown as "订阅12".
        subCountTv.setText("订阅" + searchOrg.getSubCount());
    }

    @OnClick(R.id.more_explain_tv)
    public void onClickEvent() {
        Intent intent = new Intent(context, RoadShowListActivity.class);
        intent.putExtra("title", "搜索" + "\"" + searchContent + "\"");
        intent.putExtra("searchContent", searchContent);
        // searchType 3 marks the organisation section in RoadShowListActivity.
        intent.putExtra("searchType",3);
        context.startActivity(intent);
    }
}
