/*
 * Shows one meeting row in a list split into three day groups, either days ahead of now or days
 * before now. A day header tops each group, the cover, title, organisation and access icon are
 * filled in, and rows for today that have not started yet run a one-second countdown. A receiver
 * registered in the constructor cancels every timer in listTimers and unregisters itself on a
 * closeCountDownTimer broadcast, and each rebind also cancels those timers first.
 */
package com.teldalix.holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.entry.ThreeDayRoadshow;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.YuanJiaoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 该Viewholder主要用于处理三天路演模式
 */
public class ThreeDayRoadshowViewHolder extends BaseViewHolder<ThreeDayRoadshow> {

    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.meet_title_tv)
    TextView meetTitleTv;
    @BindView(R.id.org_img)
    YuanJiaoView orgImg;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.time_hint_tv)
    TextView timeHintTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.roadshow_type_img)
    ImageView roadshowTypeImg;
    /**
     * Created for each holder and registered with the context given to the constructor; it stays
     * registered until a closeCountDownTimer broadcast arrives.
     */
    private CountDownTimerReceiver countDownTimerReceiver;
    class CountDownTimerReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("closeCountDownTimer")){
                for (MyCountDownTimer timer:listTimers){
                    if (timer != null)
                        timer.cancel();
                }
                // After the first close broadcast this holder no longer listens, so later timers
                // can only be stopped by a rebind.
                context.unregisterReceiver(countDownTimerReceiver);
            }
        }
    }
    private Context context;
    private List<MyCountDownTimer> listTimers=new ArrayList<>();
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * CountDownTimer calls this on the thread that started it, here about once per second, and
         * the remaining milliseconds are formatted into startTimeTv.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            String downTime= FormatUtil.getDownTime(millisUntilFinished);
            startTimeTv.setText(downTime);
        }

        /**
         * When the count reaches zero the hint is hidden and the row shows 等待开始 until it is
         * rebound.
         */
        @Override
        public void onFinish() {
            timeHintTv.setVisibility(View.GONE);
            startTimeTv.setText("等待开始");
        }
    }
    public ThreeDayRoadshowViewHolder(Context context, View itemView) {
        super(itemView);
        this.context=context;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (countDownTimerReceiver==null){
            countDownTimerReceiver=new CountDownTimerReceiver();
        }
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("closeCountDownTimer");
        context.registerReceiver(countDownTimerReceiver,intentFilter);
    }

    @Override
    public void setUpView(ThreeDayRoadshow model, int position, MultiTypeAdapter adapter) {
        // Stops any countdown left from the meeting this recycled holder showed before; otherwise
        // that timer would keep writing its time into startTimeTv.
        for (MyCountDownTimer timer:listTimers){
            timer.cancel();
        }
        Meet meet=model.getMeet();
        int showType=meet.getShowType();
        String day="今天";
        // showType 1 keeps 今天. For a begin model, 2 gives 明天 and any other value 后天; otherwise 2
        // gives 昨天 and any other value 前天.
        boolean isBegin="begin".equals(model.getType());
        if (isBegin){
            if (showType==1){

            }else if (showType==2){
                day="明天";
            }else{
                day="后天";
            }
        }else{
            if (showType==1){

            }else if (showType==2){
                day="昨天";
            }else{
                day="前天";
            }
        }
        // The first row and the first row of each new day group show the day header.
        if (position==0){
            dayTv.setVisibility(View.VISIBLE);
        }else{
            // Only the previous model is compared, so rows of one day must sit next to each other.
            // For example, if rows 2, 3 and 4 have showType 1, 2 and 2, the header shows on row 3
            // and is hidden on row 4.
            if (((ThreeDayRoadshow) adapter.getModels().get(position-1)).getMeet().getShowType()==showType){
                dayTv.setVisibility(View.GONE);
            }else{
                dayTv.setVisibility(View.VISIBLE);
            }
        }
        dayTv.setText(day);
        timeTv.setText(FormatUtil.getHourAndMinute(meet.getStartTime()));
        GlideCatchUtil.getInstance().ImageLoading(context,meet.getCoverUrl(), coverImg,R.drawable.main_logo,3);
        meetTitleTv.setText(meet.getMeetTitle());
        GlideCatchUtil.getInstance().ImageLoading(context,meet.getLogo(), orgImg,R.drawable.institution_quesheng);
        orgNameTv.setText(meet.getOrgName());
        int meetPriority=meet.getMeetPriority();
        if (4==meetPriority) {
            roadshowTypeImg.setVisibility(View.VISIBLE);
            roadshowTypeImg.setImageResource(R.drawable.private_icon);
        }else if (5==meetPriority){
            roadshowTypeImg.setVisibility(View.VISIBLE);
            roadshowTypeImg.setImageResource(R.drawable.auth_icon);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space in the layout for priorities other
            // than 4 and 5.
            roadshowTypeImg.setVisibility(View.INVISIBLE);
        }
        // Only today's meetings can count down; other days show the formatted start time with the
        // hint hidden.
        if (meet.getShowType()!=1){
            timeHintTv.setVisibility(View.GONE);
            startTimeTv.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
        }else{
            long timeStamp=FormatUtil.getTimestamp(meet.getStartTime());
            if (timeStamp<0){
                timeHintTv.setVisibility(View.GONE);
                startTimeTv.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
            }else{
                // This sets the default time zone of the whole process, not only of this holder.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
                Calendar calendar=Calendar.getInstance();
                long timeMills=calendar.getTimeInMillis();
                long diff=(int) (timeStamp-timeMills);
                if (diff<=0){
                    timeHintTv.setVisibility(View.GONE);
                    startTimeTv.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
                }else{
                    timeHintTv.setVisibility(View.VISIBLE);
                    startTimeTv.setText(FormatUtil.getDownTime(diff));
                    // Example: a start 90 seconds away gives diff 90000, so the text is set at
                    // once and the timer then ticks every 1000 ms until it finishes after 90 s.
                    MyCountDownTimer countDownTimer=new MyCountDownTimer(diff, 1000);
                    listTimers.add(countDownTimer);
                    countDownTimer.start();
                }
            }
        }
    }

}
