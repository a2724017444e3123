/*
 * Fills a row for one roadshow meeting from an ItemRoadShow and its Meet. The constructor reads
 * the screen width once, and each setUpView sizes the cover image from it. Roadshow type (1 versus
 * any other) decides the cover, the header and the view/comment text. Play status picks the status
 * badge and whether the line shows the speaker or the start time, and priority picks a corner
 * icon. Every visibility this method touches is set on both sides of its branch, since a recycled
 * row keeps whatever the previous bind left.
 */
package com.teldalix.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Meet;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.RoundImageView;

public class ItemRoadShowViewHolder extends BaseViewHolder<ItemRoadShow> {

    private Context context;
    /**
     * Screen width in pixels, read once in the constructor; the cover image width is 30% of it.
     */
    private int width;
    @BindView(R.id.item_roadshow_layout)
    RelativeLayout itemRoadshowLayout;
    @BindView(R.id.first_layout)
    LinearLayout firstLayout;
    @BindView(R.id.user_or_org_img)
    RoundImageView userOrOrgImg;
    @BindView(R.id.user_cover_img)
    RoundImageView userCoverImg;
    @BindView(R.id.org_or_analyst_tv)
    TextView orgOrAnalystTv;
    @BindView(R.id.position_tv)
    TextView positionTv;
    @BindView(R.id.road_show_title_tv)
    TextView roadShowTitleTv;
    @BindView(R.id.road_show_status_tv)
    ImageView roadShowStatusTv;
    @BindView(R.id.road_show_img)
    ImageView roadshowImg;
    @BindView(R.id.roadshow_property_img)
    ImageView roadshowPropertyImg;
    @BindView(R.id.pv_or_comment_tv)
    TextView pvOrCommentTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.hot_meet_img)
    ImageView hotMeetImg;
    @BindView(R.id.recommend_hint_tv)
    TextView recommendHintTv;
    @BindView(R.id.item_layout)
    LinearLayout itemLayout;
    private Meet meet;


    public ItemRoadShowViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Casts context to Activity to reach the window manager, so the holder must be created
        // with an Activity context or the cast throws.
        WindowManager wm = ((Activity)context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
    }

    @Override
    public void setUpView(ItemRoadShow itemRoadShow, int position, MultiTypeAdapter adapter) {
        // Cover size as a worked example: a 1080 px wide screen gives 324 px wide and 324 * 270 /
        // 480 = 182 px high, since integer division truncates 182.25.
        double w = width * 0.3;
        int widthImg = (int) w;
        int wImg = 480;
        int hImg = 270;
        RelativeLayout.LayoutParams para;
        para = new RelativeLayout.LayoutParams(widthImg, widthImg * hImg / wImg);
        roadshowImg.setLayoutParams(para);

        // meetStatus is read once here and reused for the badge; the speaker/time branch below
        // calls getPlayStatus again.
        meet = itemRoadShow.getMeet();
        int typeM = meet.getRoadshowType();
        int meetStatus = meet.getPlayStatus();
        int Property = meet.getMeetPriority(); //皆米、认证肩栏
        boolean isRecommend = itemRoadShow.getShowRecommend();
        // The recommendation hint appears only at position 0 and only when the item asks for it.
        if (isRecommend && position == 0) {
            recommendHintTv.setVisibility(View.VISIBLE);
        } else {
            recommendHintTv.setVisibility(View.GONE);
        }
        // 标题
        roadShowTitleTv.setText(meet.getMeetTitle());
        // 热议
        boolean isHot = meet.getHotMeet();
        if (isHot) {
            hotMeetImg.setVisibility(View.VISIBLE);
        } else {
            hotMeetImg.setVisibility(View.GONE);
        }
        // title
        boolean isDaughterTab = itemRoadShow.isWhiteBg();
        if (isDaughterTab) {
            itemLayout.setBackgroundColor(Color.WHITE);
            roadShowTitleTv.setTextColor(Color.BLACK);
        } else {
            itemLayout.setBackgroundColor(0xff252525);
            roadShowTitleTv.setTextColor(Color.WHITE);
        }

        String time = "";
        // 静态路演
        if (1 == typeM) {
            // For type 1, the cover comes from getCoverUrl and the avatar overlay is hidden.
            GlideCatchUtil.getInstance().ImageLoading(context, meet.getCoverUrl(),
                    roadshowImg, R.drawable.main_logo);
            userCoverImg.setVisibility(View.GONE);
            // The header row is hidden when itemType is 1; otherwise it shows the organization
            // logo and name, with the position text cleared.
            if (1 == itemRoadShow.getItemType()) {
                // 栏目
                firstLayout.setVisibility(View.GONE);
            } else {
                // 全部
                firstLayout.setVisibility(View.VISIBLE);
                GlideCatchUtil.getInstance().ImageLoading(context, meet.getLogo(),
                        userOrOrgImg, R.drawable.institution_quesheng);
                orgOrAnalystTv.setText(meet.getOrgName());
                positionTv.setText("");
            }
            // A view count of "0" becomes empty text; any other value gets the " 浏览" suffix.
            String pv = meet.getPv();
            if ("0".equals(pv)) {
                pv = "";
            } else {
                pv = pv + " 浏览";
            }
            pvOrCommentTv.setText(pv);
        } else {
            // For any type other than 1, the cover is a fixed drawable and the avatar is loaded
            // into both the header image and the overlay.
            firstLayout.setVisibility(View.VISIBLE);
            userCoverImg.setVisibility(View.VISIBLE);
            roadshowImg.setImageResource(R.drawable.intelligent_cover_pic);
            GlideCatchUtil.getInstance().ImageLoading(context, meet.getAvatar(),
                    userOrOrgImg, R.drawable.user_default);
            GlideCatchUtil.getInstance().ImageLoading(context, meet.getAvatar(),
                    userCoverImg, R.drawable.user_default);
            String orgName = meet.getUserName();
            // Names longer than 10 characters keep their first 10 plus "...": a 12-character name
            // shows 10 characters and the dots.
            if (orgName.length() > 10) {
                orgName = orgName.substring(0, 10) + "...";
            }
            String positionName = meet.getJobTitle();
            // The dot separator is appended only when both the name and the job title are
            // non-empty.
            if (!"".equals(orgName) && !"".equals(positionName)) {
                orgName = orgName + "  ·  ";
            }
            orgOrAnalystTv.setText(orgName);
            positionTv.setText(positionName);

            String pv = meet.getPv();
            if ("0".equals(pv)) {
                pv = "";
            } else {
                pv = pv + " 浏览";
            }
            String commentCount = meet.getCommentCount();
            // Combines the two counts: views "12 浏览" with comments "3" give "12 浏览  ·  3 评论";
            // empty views with comments "3" give "3 评论"; comments "0" or empty leave the views
            // text alone.
            if ("".equals(pv) || "0".equals(commentCount) || "".equals(commentCount)) {
                if (!"0".equals(commentCount) && !"".equals(commentCount)) {
                    pv = pv + commentCount + " 评论";
                }
            } else {
                pv = pv + "  ·  " + commentCount + " 评论";
            }
            pvOrCommentTv.setText(pv);

        }
        // Status 1 shows "主讲人 " plus the speaker for types other than 2 and nothing for type 2;
        // every other status shows the trimmed start time.
        if (1 == meet.getPlayStatus()) {
            String speaker = meet.getSpeaker();
            if (!"".equals(speaker)) {
                speaker = "主讲人 " + speaker;
            }
            if (2 == typeM) {
                time = "";
            } else {
                time = speaker;
            }

        } else {
            time = getTime(meet.getStartTime());
        }
        // An empty result hides the line rather than showing blank text.
        if (StringUtils.isEmpty(time)) {
            startTimeTv.setVisibility(View.GONE);
        } else {
            startTimeTv.setVisibility(View.VISIBLE);
            startTimeTv.setText(time);
        }

        // 路演状态
        if (1 == meetStatus) { // 直播中
            // The background is cleared only for statuses 1 and 2; statuses 3 to 5 pick the light
            // or dark badge from isDaughterTab.
            roadShowStatusTv.setImageResource(R.drawable.live_status_pic);
            roadShowStatusTv.setBackground(null);
        } else if (2 == meetStatus) { // 预告
            roadShowStatusTv.setImageResource(R.drawable.foreshow_pic);
            roadShowStatusTv.setBackground(null);
        } else if (3 == meetStatus) { // 回放
            if (isDaughterTab) {
                roadShowStatusTv.setImageResource(R.drawable.back_status_pic1);
            } else {
                roadShowStatusTv.setImageResource(R.drawable.back_status_pic);
            }

        } else if (4 == meetStatus || 5 == meetStatus) { // 已结束
            if (isDaughterTab) {
                roadShowStatusTv.setImageResource(R.drawable.end_status_pic1);
            } else {
                roadShowStatusTv.setImageResource(R.drawable.end_status_pic);
            }

        }
        // 路演性质
        if (4 == Property) { // 皆米
            roadshowPropertyImg.setVisibility(View.VISIBLE);
            roadshowPropertyImg.setImageResource(R.drawable.simi_icon);
        } else if (5 == Property) { // 认证
            roadshowPropertyImg.setVisibility(View.VISIBLE);
            roadshowPropertyImg.setImageResource(R.drawable.renzheng_icon);
        } else {
            roadshowPropertyImg.setVisibility(View.INVISIBLE);
        }
    }

    // 时间处理
    private String getTime(String time) {
        // Returns the first 16 characters of the start time, so a 19-character timestamp loses its
        // last 3. A shorter or null input makes substring throw, and the catch turns that into an
        // empty string, which hides the time line.
        String result = "";
        try {
            result = time.substring(0, 16);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
}
