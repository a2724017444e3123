/*
 * Fills a ListView with the user's bookings, one Schedule per row, all from a single item layout.
 * The constructor turns today's date into a long once, and each getView compares the booking's
 * date against it to decide whether the row is drawn as past. The booking's type and its event
 * status then choose which labels and buttons are visible, and whether the meeting password or the
 * address block is shown. Clicks on the call and cancel views go to an ItemClickListener, with a
 * code that tells them apart.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Schedule;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.Calendar;
import java.util.List;

import org.json.simple.parser.ParseException;

public class MySubscribeAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<Schedule> list;
    /**
     * Today's date, parsed by TimeUtils from a year-month-day string. It is set only in the
     * constructor, so a list left open past midnight keeps judging rows against the day it was
     * built.
     */
    private long currentTimeLong;

    /**
     * Optional; when it is null at bind time, the call and cancel views get no click handlers.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MySubscribeAdapter(Context context, List<Schedule> list) {
        this.context = context;
        this.list = list;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded.
        String currentTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        try {
            currentTimeLong = TimeUtils.stringToLong(currentTime, "yyyy-MM-dd");
        } catch (org.json.simple.parser.ParseException e) {
            // On a parse failure today becomes 0, so isPast stays false for every row whose date
            // parses to a non-negative value.
            currentTimeLong = 0;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot get a Schedule through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, which is why the code below sets visibility in both arms of each
        // condition instead of only turning views on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_item_layout, parent, false);
        }
        RoundImageView userImg = (RoundImageView) ViewHolder.getViewById(convertView, R.id.user_img);
        RoundImageView headImgBg = (RoundImageView) ViewHolder.getViewById(convertView, R.id.head_img_bg);
        ImageView vImg = (ImageView) ViewHolder.getViewById(convertView, R.id.v_img);
        ImageView vImgBg = (ImageView) ViewHolder.getViewById(convertView, R.id.v_img_bg);
        TextView userNameTv = (TextView) ViewHolder.getViewById(convertView, R.id.user_name_tv);
        TextView orgTv = (TextView) ViewHolder.getViewById(convertView, R.id.org_tv);
        TextView positionTv = (TextView) ViewHolder.getViewById(convertView, R.id.position_tv);
        TextView timeTv = (TextView) ViewHolder.getViewById(convertView, R.id.time_tv);
        TextView subscribeTypeTv = (TextView) ViewHolder.getViewById(convertView, R.id.subscribe_type_tv);
        TextView meetPswTv = (TextView) ViewHolder.getViewById(convertView, R.id.meet_psw_tv);
        TextView addressExplainTv = (TextView) ViewHolder.getViewById(convertView, R.id.address_explain_tv);
        TextView addressTv = (TextView) ViewHolder.getViewById(convertView, R.id.address_tv);
        LinearLayout addressLayout = (LinearLayout) ViewHolder.getViewById(convertView, R.id.address_layout);
        TextView subscribeStatusTv = (TextView) ViewHolder.getViewById(convertView, R.id.subscribe_status_tv);
        TextView cancelSubscribeTv = (TextView) ViewHolder.getViewById(convertView, R.id.cancel_subscribe_tv);
        TextView phoneMeetTv = (TextView) ViewHolder.getViewById(convertView, R.id.phone_meet_tv);
        TextView lineTv = (TextView) ViewHolder.getViewById(convertView, R.id.line_tv);
        TextView subscribeExplain = (TextView) ViewHolder.getViewById(convertView, R.id.subscribe_explain);

        Schedule schedule = list.get(position);
        // The audit status is compared as the string "3". The same test later decides whether the
        // badge gets its dimming overlay.
        if ("3".equals(schedule.getAuditStatus())) {
            vImg.setVisibility(View.VISIBLE);
        } else {
            vImg.setVisibility(View.GONE);
        }
        GlideCatchUtil.getInstance().ImageLoading(context, schedule.getAvatar(), userImg, R.drawable.user_default);
        userNameTv.setText(schedule.getName());

        String org = schedule.getOrgName();
        orgTv.setText(org);
        String position2 = schedule.getJobTitle();
        // Joins organization and job title. With both present, the title gets a " · " prefix so it
        // reads after the org text: org "A" and title "B" give "A" and " · B". A title alone is
        // shown bare, and no title clears the field.
        if (!StringUtils.isEmpty(org) && !StringUtils.isEmpty(position2)) {
            positionTv.setText(" · " + position2);
        } else if (StringUtils.isEmpty(org) && !StringUtils.isEmpty(position2)) {
            positionTv.setText(position2);
        } else {
            positionTv.setText("");
        }
        subscribeExplain.setText(schedule.getBody());
        String subscribeTime = schedule.getScheduleDate();
        addressTv.setText(schedule.getAddr());

        //1:电话会议 2:现场调研
        int type = schedule.getType();
        // Any type other than 1 or 2 falls through to the third label.
        if (1 == type) {
            subscribeTypeTv.setText("电话会议");
        } else if (2 == type) {
            subscribeTypeTv.setText("现场调研");
        } else {
            subscribeTypeTv.setText("视频会议");
        }
        //路演时间
        long subscribeTimeLong = 0;
        try {
            // If the booking date fails to parse, the value stays 0, so the row counts as past
            // whenever today's value is positive.
            subscribeTimeLong = TimeUtils.stringToLong(subscribeTime, "yyyy-MM-dd");
        } catch (org.json.simple.parser.ParseException e) {
        }

        boolean isPast = false;
        // The comparison is strict, so a booking dated today is not past; only earlier days are.
        if (currentTimeLong > subscribeTimeLong) {
            isPast = true;
        }
        // The event status picks one of three layouts: 2, 3, or any other value.
        int pass = schedule.getEvent_status();
        // Status 2 is the only state that shows the cancel view. Its time line uses the raw
        // schedule date.
        if (2 == pass) {
            subscribeStatusTv.setText("待审");
            subscribeStatusTv.setTextColor(0xffdab866);
            subscribeTypeTv.setVisibility(View.VISIBLE);
            cancelSubscribeTv.setVisibility(View.VISIBLE);
            phoneMeetTv.setVisibility(View.GONE);
            lineTv.setVisibility(View.GONE);
            subscribeExplain.setVisibility(View.GONE);
            timeTv.setText("预约时间：" + subscribeTime);

        } else if (3 == pass) {
            // At status 3 the label colour depends on isPast, and the time line uses getTimeString
            // instead of the schedule date.
            subscribeStatusTv.setText("已通过");
            if (isPast) {
                subscribeStatusTv.setTextColor(0xff949494);
            } else {
                subscribeStatusTv.setTextColor(0xffffffff);
            }
            cancelSubscribeTv.setVisibility(View.GONE);
            // For type 1, the call view replaces the type label only while the booking is not
            // past.
            if (1 == type) {//电话会议
                if (isPast) {
                    subscribeTypeTv.setVisibility(View.VISIBLE);
                    phoneMeetTv.setVisibility(View.GONE);
                } else {
                    subscribeTypeTv.setVisibility(View.GONE);
                    phoneMeetTv.setVisibility(View.VISIBLE);
                }
                lineTv.setVisibility(View.GONE);
                subscribeExplain.setVisibility(View.GONE);
            } else if (2 == type) {
                subscribeTypeTv.setVisibility(View.VISIBLE);
                phoneMeetTv.setVisibility(View.GONE);
                lineTv.setVisibility(View.GONE);
                subscribeExplain.setVisibility(View.GONE);
            } else {
                subscribeTypeTv.setVisibility(View.VISIBLE);
                phoneMeetTv.setVisibility(View.GONE);
                lineTv.setVisibility(View.VISIBLE);
                subscribeExplain.setVisibility(View.VISIBLE);
            }
            String meetTime = schedule.getTimeString();
            timeTv.setText("预约时间：" + meetTime);

        } else {
            // Any status other than 2 or 3 lands here and shows the body text and the divider.
            subscribeStatusTv.setText("不通过");
            if (isPast) {
                subscribeStatusTv.setTextColor(0xff949494);
            } else {
                subscribeStatusTv.setTextColor(0xffc84643);
            }
            subscribeTypeTv.setVisibility(View.VISIBLE);
            phoneMeetTv.setVisibility(View.GONE);
            cancelSubscribeTv.setVisibility(View.GONE);
            lineTv.setVisibility(View.VISIBLE);
            subscribeExplain.setVisibility(View.VISIBLE);
            timeTv.setText("预约时间：" + subscribeTime);
        }
        //参会密码
        String pws = schedule.getSecret();
        // The password line needs all three: type 1, status 3 and a non-empty secret.
        if (1 == type && 3 == pass && !StringUtils.isEmpty(pws)) {
            meetPswTv.setText("参会密码：" + pws);
            meetPswTv.setVisibility(View.VISIBLE);
        } else {
            meetPswTv.setVisibility(View.GONE);
        }
        //现场调研添加和显示地址
        if (2 == type && 3 == pass) {
            // The address text was set above for every row; only this visibility depends on type 2
            // at status 3.
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        int itemColor;
        // Past rows get a dimmed colour on the main texts and a translucent avatar overlay.
        // setAlpha works on a 0–255 scale, so 120 is about 47% opacity.
        if (isPast) {
            itemColor = 0xff949494;
            headImgBg.setVisibility(View.VISIBLE);
            headImgBg.getBackground().setAlpha(120);

            // The overlay follows the badge's own audit-status test, so it only covers a badge
            // that is actually shown.
            if ("3".equals(schedule.getAuditStatus())) {
                vImgBg.setVisibility(View.VISIBLE);
                vImgBg.getBackground().setAlpha(120);
            } else {
                vImgBg.setVisibility(View.GONE);
            }
        } else {
            itemColor = 0xffffffff;
            headImgBg.setVisibility(View.GONE);
            vImgBg.setVisibility(View.GONE);
        }
        userNameTv.setTextColor(itemColor);
        timeTv.setTextColor(itemColor);
        subscribeTypeTv.setTextColor(itemColor);
        subscribeExplain.setTextColor(itemColor);
        addressExplainTv.setTextColor(itemColor);
        addressTv.setTextColor(itemColor);
        // Each listener captures this bind's position. Code 1 marks the call view and code 2 the
        // cancel view.
        if (itemClickListener != null) {
            phoneMeetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position, 1);
                }
            });
            cancelSubscribeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position, 2);
                }
            });
        }
        return convertView;
    }

    /**
     * Callback for row actions; the what argument is 1 for the call view and 2 for the cancel
     * view.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int pos, int what);
    }
}
