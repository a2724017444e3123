/*
 * Fills a ListView row for each roadshow meeting. A row has a cover sized to 30% of the screen
 * width at 16:9, a logo or avatar, a title, a hot badge, a views and comments line, a speaker or
 * start-time line, and a priority badge. roadshowType chooses the layout: type 1 shows the
 * organisation's cover and logo, and any other type shows a fixed cover with the user's avatar on
 * top. setList stores the list by reference and must be called before rows with a non-zero count
 * are drawn.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class ItemRoadshowAdapter extends android.widget.BaseAdapter {

    private List<Meet> list;
    private Context context;
    /**
     * Screen width in pixels, read once in the constructor. The context must be an Activity, or
     * the cast there throws.
     */
    private int width;

    public ItemRoadshowAdapter(Context context) {
        this.context = context;
        Activity activity = (Activity) context;
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
    }

    public void setList(List<Meet> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so the meeting is read only from list inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_road_show, parent, false);
        }
        RoundImageView headImg = (RoundImageView) ViewHolder.getViewById(convertView, R.id.user_or_org_img);
        RoundImageView coverImg = (RoundImageView) ViewHolder.getViewById(convertView, R.id.user_cover_img);
        TextView companyNameTv = (TextView) ViewHolder.getViewById(convertView, R.id.org_or_analyst_tv);
        TextView titleTv = (TextView) ViewHolder.getViewById(convertView, R.id.road_show_title_tv);
        View statusTv = ViewHolder.getViewById(convertView, R.id.road_show_status_tv);
        // The status view is hidden on every row; the speaker or time goes to startTimeTv instead.
        statusTv.setVisibility(View.GONE);

        ImageView roadshowImg = (ImageView) ViewHolder.getViewById(convertView, R.id.road_show_img);
        ImageView roadshowPropertyImg = (ImageView) ViewHolder.getViewById(convertView, R.id.roadshow_property_img);

        TextView jobTitleTv = (TextView) ViewHolder.getViewById(convertView, R.id.position_tv);
        TextView pvOrCommentTv = (TextView) ViewHolder.getViewById(convertView, R.id.pv_or_comment_tv);
        TextView startTimeTv = (TextView) ViewHolder.getViewById(convertView, R.id.start_time_tv);
        ImageView hotMeetImg = (ImageView) ViewHolder.getViewById(convertView, R.id.hot_meet_img);

        // For example, on a 1080-pixel screen the cover is 1080 × 0.3 = 324 wide and 324 × 9 / 16
        // = 182 high, because integer division drops the .25.
        int newWidth = (int) (width * 0.3);
        int newHeight = newWidth * 9 / 16;
        roadshowImg.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));

        Meet meet = list.get(position);
        int roadshowType = meet.getRoadshowType();//1是机构路演，2是分析师路演
        int meetPriority = meet.getMeetPriority();

        String title = meet.getMeetTitle();
        titleTv.setText(title);

        if (meet.getHotMeet()) {//热门路演
            hotMeetImg.setVisibility(View.VISIBLE);
        } else {
            hotMeetImg.setVisibility(View.GONE);
        }

        if (1 == roadshowType) {//机构路演
            String coverUrl = meet.getCoverUrl();
            GlideCatchUtil.getInstance().ImageLoading(context, coverUrl, roadshowImg, R.drawable.main_logo);
            coverImg.setVisibility(View.GONE);

            String orgLogo = meet.getLogo();
            GlideCatchUtil.getInstance().ImageLoading(context, orgLogo, headImg, R.drawable.institution_quesheng);

            String orgName = meet.getOrgName();
            companyNameTv.setText(orgName);

            jobTitleTv.setText("");

            String pv = meet.getPv();
            // A view count of "0" shows nothing; otherwise "120", for example, becomes "120 浏览".
            if (!"0".equals(pv)) {
                pv += " 浏览";
            } else {
                pv = "";
            }
            pvOrCommentTv.setText(pv);
        } else {
            roadshowImg.setImageResource(R.drawable.intelligent_cover_pic);
            coverImg.setVisibility(View.VISIBLE);

            String coverUrl = meet.getAvatar();
            GlideCatchUtil.getInstance().ImageLoading(context, coverUrl, coverImg, R.drawable.user_default);

            String userLogo = meet.getAvatar();
            GlideCatchUtil.getInstance().ImageLoading(context, userLogo, headImg, R.drawable.user_default);

            String userName = meet.getUserName();
            // Names over 10 characters keep their first 10 and get "..." added.
            if (userName.length() > 10) {
                userName = userName.substring(0, 10) + "...";
            }
            String org_analyst = meet.getJobTitle();
            // The separator is added only when both the name and the job title are non-empty.
            if ("".equals(userName) || "".equals(org_analyst)) {
                companyNameTv.setText(userName);
            } else {
                companyNameTv.setText(userName + "  ·  ");
            }
            jobTitleTv.setText(org_analyst);

            String pv = meet.getPv();
            if (!"0".equals(pv)) {
                pv += " 浏览";
            } else {
                pv = "";
            }

            String commentCount = meet.getCommentCount();
            // Traced cases: pv "" and count "5" give "5 评论"; "120 浏览" and "0" give "120 浏览"; "120
            // 浏览" and "5" give "120 浏览  ·  5 评论".
            if ("".equals(pv) || "0".equals(commentCount)) {
                if (!"0".equals(commentCount)) {
                    pv += commentCount + " 评论";
                }
            } else {
                pv += "  ·  " + commentCount + " 评论";
            }
            pvOrCommentTv.setText(pv);
        }

        String status;
        int playStatus = meet.getPlayStatus();
        // When playStatus is 1, the speaker is shown with the prefix 主讲人, but type 2 roadshows
        // clear it. Any other status shows the trimmed start time.
        if (1 == playStatus) {
            status = meet.getSpeaker();//主讲人
            if (!"".equals(status)) {
                status = "主讲人 " + status;
            }
            if (2 == roadshowType) {//分析师
                status = "";
            }
        } else {
            String time = getTime(meet.getStartTime());
            status = time;
        }
        // An empty status hides the time line.
        if (StringUtils.isEmpty(status)) {
            startTimeTv.setVisibility(View.GONE);
        } else {
            startTimeTv.setVisibility(View.VISIBLE);
            startTimeTv.setText(status);
        }

        // Priorities 4 and 5 each get their own badge. Other values use INVISIBLE, so the badge
        // space stays in the layout.
        if (4 == meetPriority) {
            roadshowPropertyImg.setVisibility(View.VISIBLE);
            roadshowPropertyImg.setImageResource(R.drawable.simi_icon);
        } else if (5 == meetPriority) {
            roadshowPropertyImg.setVisibility(View.VISIBLE);
            roadshowPropertyImg.setImageResource(R.drawable.renzheng_icon);
        } else {
            roadshowPropertyImg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Keeps the first 16 characters; a "yyyy-MM-dd HH:mm:ss" string becomes "yyyy-MM-dd HH:mm". A
     * shorter or null input throws inside the try, and the catch returns "".
     */
    private String getTime(String dateTime) {
        String time;
        try {
            time = dateTime.substring(0, 16);
        } catch (Exception e) {
            time = "";
        }
        return time;
    }
}
