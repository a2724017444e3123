/*
 * Binds one roadshow row of search results: title, cover, status badge, view count, start time,
 * organisation and priority badge. Unlike the person and organisation holders, it places the
 * header and the "more" link by absolute adapter position, with no section offset. The cover mode
 * follows roadshowType, and the two badge images follow playStatus and meetPriority. onClickEvent
 * opens RoadShowListActivity with the search text and search type 1.
 */
package com.teldalix.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.RoadShowListActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.entry.SearchRoadshow;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.RoundImageView;

/*
       搜索路演ViewHolder
 */
public class SearchRoadshowViewHolder extends BaseViewHolder<SearchRoadshow> {

    @BindView(R.id.item_roadshow_layout)
    RelativeLayout itemRoadshowLayout;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.more_explain_tv)
    TextView moreExplainTv;
    @BindView(R.id.road_show_title_tv)
    TextView roadshowTitleTv;
    @BindView(R.id.roadshow_status_img)
    ImageView roadshowStatusImg;
    @BindView(R.id.road_show_img)
    ImageView roadshowImg;
    @BindView(R.id.roadshow_property_img)
    ImageView roadshowPropertyImg;
    @BindView(R.id.user_cover_img)
    RoundImageView userCoverImg;
    @BindView(R.id.browse_count_tv)
    TextView browseCountTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.org_img)
    RoundImageView orgImg;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;

    private Context context;

    /**
     * Search text of the last bound item, read by onClickEvent.
     */
    private String searchContent = "";

    private Meet meet;

    public SearchRoadshowViewHolder(Context context, final View itemView) {
        super(itemView);
        this.context = context;
        // Full width, content height, for a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void setUpView(SearchRoadshow searchRoadshow, int i, MultiTypeAdapter multiTypeAdapter) {
        searchContent = searchRoadshow.getSearchContent();
        // The header shows only at adapter position 0.
        if (i == 0) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }
        // The "more" link sits on position getSize()-1: with size 5 and isMore true it shows on
        // i=4.
        if (searchRoadshow.isMore() && (i == (searchRoadshow.getSize() - 1))) {
            moreExplainTv.setVisibility(View.VISIBLE);
        } else {
            moreExplainTv.setVisibility(View.GONE);
        }
        meet = searchRoadshow.getMeet();
        int playStatus = meet.getPlayStatus();
        int meetPriority = meet.getMeetPriority();
        roadshowTitleTv.setText(meet.getMeetTitle());
        // Type 1 loads the roadshow's own cover and hides the avatar; any other type shows a fixed
        // cover with the host avatar on top.
        if (1 == meet.getRoadshowType()) {
            GlideCatchUtil.getInstance().ImageLoading(context, meet.getCoverUrl(), roadshowImg, R.drawable.main_logo);
            userCoverImg.setVisibility(View.GONE);
        } else {
            userCoverImg.setVisibility(View.VISIBLE);
            roadshowImg.setImageResource(R.drawable.intelligent_cover_pic);
            GlideCatchUtil.getInstance().ImageLoading(context, meet.getAvatar(), userCoverImg, R.drawable.user_default);
        }
        // Status 1 to 5 map to four badges, with 4 and 5 sharing one; any other value leaves the
        // badge image unchanged.
        if (1 == playStatus) {
            roadshowStatusImg.setImageResource(R.drawable.live_status_pic);
        } else if (2 == playStatus) {
            roadshowStatusImg.setImageResource(R.drawable.foreshow_pic);
        } else if (3 == playStatus) {
            roadshowStatusImg.setImageResource(R.drawable.back_status_pic);
        } else if (4 == playStatus || 5 == playStatus) {
            roadshowStatusImg.setImageResource(R.drawable.end_status_pic);
        }
        String browseCount = meet.getPv();
        // A "0" count shows nothing; "12" becomes "12 浏览".
        if (!"0".equals(browseCount)) {
            browseCount += " 浏览";
        } else {
            browseCount = "";
        }
        browseCountTv.setText(browseCount);
        String startTime = getTime(meet.getStartTime());
        timeTv.setText(startTime);

        GlideCatchUtil.getInstance().ImageLoading(context, meet.getLogo(), orgImg, R.drawable.institution_quesheng);
        orgNameTv.setText(meet.getOrgName());
        // Priority 4 and 5 each get a badge; other values hide it with INVISIBLE, which keeps its
        // space in the layout, unlike GONE.
        if (4 == meetPriority) {
            roadshowPropertyImg.setVisibility(View.VISIBLE);
            roadshowPropertyImg.setImageResource(R.drawable.simi_icon);
        } else if (5 == meetPriority) {
            roadshowPropertyImg.setVisibility(View.VISIBLE);
            roadshowPropertyImg.setImageResource(R.drawable.renzheng_icon);
        } else {
            roadshowPropertyImg.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.more_explain_tv)
    public void onClickEvent() {
        Intent intent = new Intent(context, RoadShowListActivity.class);
        intent.putExtra("title", "搜索" + "\"" + searchContent + "\"");
        intent.putExtra("searchContent", searchContent);
        // searchType 1 marks the roadshow section in RoadShowListActivity.
        intent.putExtra("searchType", 1);
        context.startActivity(intent);
    }

    /**
     * Keeps the first 16 characters of the start time, so a 19-character timestamp loses its last
     * 3. A null or shorter string throws inside the try and yields "".
     */
    private String getTime(String time) {
        try {
            return time.substring(0, 16);
        } catch (Exception e) {
            return "";
        }
    }
}
