/*
 * Builds a home-screen header: an image carousel, four category entries that open a list screen
 * with a type code, and a card for the pinned upcoming meeting that opens a detail screen.
 * upTopMeetOneDayLayout sets the card's state from the meeting's play status and the seconds left
 * until it starts. A countdown timer updates the remaining time every second and, when it ends,
 * asks the business object for the pinned meeting again. The handler given to that object takes
 * message 2, saves the meeting through the dao and feeds it back into upTopMeetOneDayLayout. The
 * host should call MianFlowViewDestory to stop the carousel and the timer.
 */
package com.teldalix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.activity.RcsListShowActivity;
import com.teldalix.app.R;
import com.teldalix.biz.impl.MainFoundBizImpl;
import com.teldalix.dao.MainMeetDao;
import com.teldalix.dao.impl.MainMeetDaoImpl;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MainOtherView extends RelativeLayout implements View.OnClickListener {

    private MainFlowView firstFlowView = null;
    private LinearLayout topMeetOneDayLayout = null;
    private TextView meetTitle = null;
    private TextView meetStartTime = null;
    private TextView startTimestamp = null;

    private Meet meet = null;

    private LinearLayout companyLayout = null;
    private LinearLayout mechanismLayout = null;
    private LinearLayout hallLayout = null;
    private LinearLayout sanBanLayout = null;


    private LinearLayout timeLayout = null;
    private TextView tempImageText = null;
    private ImageView temp_show_image = null;

    private TextView preferText = null;

    private MainFoundBizImpl mainFoundBizImpl = null;
    private MainMeetDao mainMeetDao = null;


    /**
     * Passed to MainFoundBizImpl in viewInit. On what 2 it saves a non-null meeting and always
     * refreshes the card, so a null result hides it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    //置顶视频
                    Meet topMeet = (Meet) msg.obj;
                    if (topMeet != null) {
                        mainMeetDao.setOneDayMeet(topMeet);
                    }
                    upTopMeetOneDayLayout(topMeet);
                }
                break;
            }
        }
    };

    /**
     * Every path in upTopMeetOneDayLayout cancels the old timer before it starts, drops or keeps
     * none, so this view runs at most one countdown at a time.
     */
    private MyCountDownTimer countDownTimer = null;

    public MainOtherView(Context context) {
        super(context);
        viewInit(context);
    }

    public MainOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit(context);
    }

    public MainOtherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewInit(context);
    }


    /**
     * The context must be an Activity, or the cast used for the screen width throws. The carousel
     * height is 5/16 of the screen width, e.g. 1080 px wide gives 5400 / 16 = 337 px after integer
     * division.
     */
    private void viewInit(Context context) {
        mainFoundBizImpl = new MainFoundBizImpl(context, handler);
        mainMeetDao = new MainMeetDaoImpl(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.main_other_view, null);
        firstFlowView = (MainFlowView) layout.findViewById(R.id.frist_mainFlowView);
        int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams fistParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, w * 5 / 16);
        firstFlowView.setLayoutParams(fistParams);

        companyLayout = (LinearLayout) layout.findViewById(R.id.companyLayout);
        companyLayout.setOnClickListener(this);

        mechanismLayout = (LinearLayout) layout.findViewById(R.id.mechanismLayout);
        mechanismLayout.setOnClickListener(this);

        hallLayout = (LinearLayout) layout.findViewById(R.id.hallLayout);
        hallLayout.setOnClickListener(this);

        sanBanLayout = (LinearLayout) layout.findViewById(R.id.sanBanLayout);
        sanBanLayout.setOnClickListener(this);


        topMeetOneDayLayout = (LinearLayout) layout.findViewById(R.id.topMeetOneDayLayout);
        // Stays hidden until upTopMeetOneDayLayout gets a meeting that qualifies.
        topMeetOneDayLayout.setVisibility(GONE);
        topMeetOneDayLayout.setOnClickListener(this);

        timeLayout = (LinearLayout) layout.findViewById(R.id.time_layout);
        tempImageText = (TextView) layout.findViewById(R.id.tempImage);
        meetTitle = (TextView) layout.findViewById(R.id.meetTitle);
        meetStartTime = (TextView) layout.findViewById(R.id.meetStartTime);
        startTimestamp = (TextView) layout.findViewById(R.id.startTimestamp);
        temp_show_image = (ImageView) layout.findViewById(R.id.temp_show_image);

        preferText = (TextView) layout.findViewById(R.id.preferText);


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(layout, params);
    }


    /**
     * Splits milliseconds into whole days, hours, minutes and seconds, each two-digit except days,
     * which show only when above zero. Example: 90061000 ms is 1 day, 1 h, 1 min and 1 s, which
     * gives "1天01:01:01".
     */
    public static String getTime(long time) {
        long dayMillis = time / 86400000;
        long hourMillis = (time % 86400000) / 3600000;
        long minuteMillis = (time % 3600000) / 60000;
        long sMillis = (time % 60000) / 1000;
        return (dayMillis > 0 ? dayMillis + "天" : "") + String.format("%02d", hourMillis) + ":" + String.format("%02d", minuteMillis) + ":" + String.format("%02d", sMillis);
    }


    //通知第一个滚动条刷新数据
    public void notifyFirstFlowView(List<FlowImageInfo> data) {
        firstFlowView.notifyDataSetChanged(data);
    }


    /**
     * Cancels the timer but keeps the reference; the next upTopMeetOneDayLayout call cancels or
     * replaces it anyway.
     */
    public void MianFlowViewDestory() {
        firstFlowView.MianFlowViewDestory();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    public void setPreferShow(boolean yesOrno) {
        if (yesOrno) {
            preferText.setVisibility(VISIBLE);
        } else {
            preferText.setVisibility(GONE);
        }

    }

    /**
     * Cancels request 1 first, so a fetch still in flight cannot overwrite this state later. A
     * null meeting, or play status 3 or 4, hides the card and stops the countdown.
     */
    @SuppressLint("NewApi")
    public void upTopMeetOneDayLayout(Meet meet) {
        mainFoundBizImpl.cancleHttp(1);
        if (meet == null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            topMeetOneDayLayout.setVisibility(GONE);
        } else {


            // Stored before the status check, so taps use the most recent meeting.
            this.meet = meet;

            if (meet.getPlayStatus() == 3 || meet.getPlayStatus() == 4) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                topMeetOneDayLayout.setVisibility(GONE);
                return;
            }

            // Resets every card widget to the countdown look before branching, so leftovers from
            // an earlier live or waiting state are cleared.
            topMeetOneDayLayout.setVisibility(VISIBLE);

            meetTitle.setText(meet.getMeetTitle());
            String meetTimeStr = FormatUtil.timeChange(meet.getStartTime(), meet.getEndTime());
            meetStartTime.setText(meetTimeStr);
            timeLayout.setVisibility(VISIBLE);
            tempImageText.setVisibility(View.VISIBLE);
            startTimestamp.setVisibility(View.VISIBLE);
            temp_show_image.setVisibility(VISIBLE);
            temp_show_image.setImageResource(R.drawable.base_no_start);
            tempImageText.setText("倒计时");
            timeLayout.setBackground(null);

            // Status 2 shows the live icon and text without a countdown.
            if (meet.getPlayStatus() == 2) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                temp_show_image.setImageResource(R.drawable.base_play_live);
                tempImageText.setText("正在路演");
                startTimestamp.setVisibility(GONE);
            } else {
                // getTimeInMillis counts from the epoch whatever the zone, so this call does not
                // change remain. It does set the default zone for the whole process.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
                long a = Calendar.getInstance().getTimeInMillis();
                a = a / 1000;
                // Start timestamp in seconds minus the current time in seconds. Example: a start
                // 3600 s away gives remain 3600 and shows "01:00:00".
                int remain = (int) (meet.getStartTimestamp() - a);
                // Start time reached but status not yet 2: shows a waiting state with no
                // countdown.
                if (remain <= 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    temp_show_image.setImageResource(R.drawable.base_no_start);
                    tempImageText.setText("等待开始");
                    startTimestamp.setVisibility(GONE);
                } else {
                    // More than a day away hides the card, but the timer still starts; onTick
                    // shows the card again once under 24 hours remain.
                    if (remain > 24 * 3600) {
                        topMeetOneDayLayout.setVisibility(GONE);
                    }
                    // The 1000L multiplier makes the product a long, so large second counts cannot
                    // overflow int.
                    startTimestamp.setText(getTime(remain * 1000L));
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new MyCountDownTimer(remain * 1000L, 1000);
                    countDownTimer.start();
                }
            }

        }
    }


    /**
     * Passes the category code under the bundle key "type" for the list screen to read.
     */
    private void goRcsListActivity(int type) {

        Intent intent = new Intent();
        intent.setClass(getContext(), RcsListShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Codes: company 1, mechanism 2, hall 3, sanBan 4; the case order differs from the
        // numbering.
        switch (v.getId()) {
            case R.id.companyLayout:
                goRcsListActivity(1);
                break;
            case R.id.mechanismLayout:
                goRcsListActivity(2);
                break;
            case R.id.sanBanLayout:
                goRcsListActivity(4);
                break;
            case R.id.hallLayout:
                goRcsListActivity(3);
                break;
            case R.id.topMeetOneDayLayout: {
                // Opens details only when a meeting has been stored and its mid is not the empty
                // string.
                if (meet != null && !"".equals(meet.getMid())) {
                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                    intent.putExtra("mid", meet.getMid());
                    intent.putExtra("downloadEnable", meet.isDownloadEnable());
                    intent.putExtra("mobileDownloadUrl", meet.getMobileDownloadUrl());
                    getContext().startActivity(intent);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Inner class, so each tick writes straight into the outer view's card widgets.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 24 * 3600000 is 86400000 ms, one day, which fits in int. Above that the card stays
            // hidden; at or below it the remaining time is shown.
            if (millisUntilFinished > 24 * 3600000) {
                topMeetOneDayLayout.setVisibility(GONE);
            } else {
                topMeetOneDayLayout.setVisibility(VISIBLE);
                String timeStr = getTime(millisUntilFinished);
                startTimestamp.setText(timeStr);
            }

        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            startTimestamp.setText("00:00:00");
            mainFoundBizImpl.cancleHttp(1);
            mainFoundBizImpl.GetTopDayMeet(1);
        }
    }


}
