/*
 * Lets the user mark dates on a month calendar (KCalendar in type 3) and save them through
 * ScheduleBiz, which reports back by posting message codes to this activity's handler. Every month
 * change goes through setCurrentMonth, which rebuilds the header labels, stores the month in
 * currentYearMonth and reloads that month's saved dates via getData; code 1001 then paints them
 * and keeps the Schedule that the complete button requires. Taps only count inside the shown
 * month: when kCalendar.setSchedule returns -1 the date is cancelled on the server at once, while
 * other marked dates wait for the complete button to send them together. An optional
 * settingMaxSchedule extra caps forward navigation.
 */
package com.teldalix.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.biz.ScheduleBiz;
import com.teldalix.biz.impl.ScheduleBizImpl;
import com.teldalix.entry.Schedule;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.calendar.KCalendar;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：行事历设置
 */
public class ScheduleSettingActivity extends BaseActivity {

    @BindView(R.id.calendar_month)
    TextView calendarMonth;
    @BindView(R.id.next_calendar_month)
    TextView nextCalendarMonth;
    @BindView(R.id.last_calendar_month)
    TextView lastCalendarMonth;
    @BindView(R.id.complete_tv)
    TextView completeTv;
    @BindView(R.id.calendar)
    KCalendar kCalendar;
    @BindView(R.id.hint_tv)
    TextView hintTv;

    /**
     * Year, a dash and a two-digit month; compared with the first seven characters of a tapped
     * date and searched for inside maxTime.
     */
    private String currentYearMonth = "";

    /**
     * Set only by message 1001; the complete button does nothing while it is null.
     */
    private Schedule schedule;

    private ScheduleBiz scheduleBiz ;

    /**
     * The forward limit from the intent; when it contains currentYearMonth the next-month button
     * is hidden.
     */
    private String maxTime = "";


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stores the loaded Schedule and marks its dates; a null date list leaves the
                // calendar unmarked but still enables saving.
                case 1001:
                    schedule = (Schedule) msg.obj;
                    List<String> date = schedule.getDate();
                    if (date != null) {
                        // 设置日程
                        kCalendar.setOldschedule(date, R.drawable.select_date_pic);
                    }
                    break;
                case 1004:
                    UIUtils.toastMessage(ScheduleSettingActivity.this, "设置日程成功");
                    finish();
                    break;
                // After a cancellation the month is reloaded so the calendar reflects the server
                // state again.
                case 1025:
                    getData();//刷新数据
                    UIUtils.toastMessage(ScheduleSettingActivity.this, "已取消日程设置");
                    break;
                // Codes 1002, 1005 and 1026 show the text in msg.obj, so those messages must carry
                // a non-null obj.
                case 1002:
                    UIUtils.toastMessage(ScheduleSettingActivity.this, msg.obj.toString());
                    break;
                case 1005:
                    UIUtils.toastMessage(ScheduleSettingActivity.this, msg.obj.toString());
                    break;
                case 1026:
                    UIUtils.toastMessage(ScheduleSettingActivity.this, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_setting);

        //设置状态栏透明
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Only a non-empty extra sets maxTime and limits the calendar; without it navigation
        // forward is unbounded.
        String settingMaxSchedule = getIntent().getStringExtra("settingMaxSchedule");
        if (!StringUtils.isEmpty(settingMaxSchedule)) {
            maxTime = settingMaxSchedule;
            kCalendar.setMaxCalendar(settingMaxSchedule);
            //如果日程上限为当月，则隐藏下个月按钮
            if (!StringUtils.isEmpty(maxTime) && maxTime.contains(currentYearMonth)) {
                nextCalendarMonth.setVisibility(View.GONE);
            }
        }

        initView();
    }

    /**
     * TODO(初始化)
     */
    private void initView() {
        // 提示语是否显示
        if (StringUtils.isEmpty(app.getProperty("showHintSetting"))) {
            // Shown only while the stored property is empty; after 5000 ms the hint hides and the
            // property is saved, so later visits skip it.
            hintTv.setVisibility(View.VISIBLE);//如果没显示，则显示提示语
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hintTv.setVisibility(View.GONE);

                    app.setProperty("showHintSetting", "showHintSetting");

                }
            }, 5000);//提示的时间
        }

        // 设置日程模式
        kCalendar.setType(3);
        // 设置启动日历滑动变化
        kCalendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                setCurrentMonth(year, month);

            }
        });
        // 设置启动日历点击处理
        kCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {

                //只有在当前显示的月份内才可以设置
                String settingDate = dateFormat.substring(0, 7);//获取设置的日期的年月
                // Dates from another month have a different seven-character prefix and are
                // ignored.
                if (!currentYearMonth.equals(settingDate)) {
                    return;
                }

                // -1 cancels the date on the server immediately; a positive result shows the
                // complete button and 0 hides it.
                int setSchedule = kCalendar.setSchedule(dateFormat, R.drawable.select_date_pic);//处理本地设置数据
                if (-1 == setSchedule) {

                    scheduleBiz.cancelSchedule(dateFormat);

                } else if (setSchedule > 0) {
                    completeTv.setVisibility(View.VISIBLE);
                } else if (setSchedule == 0) {
                    completeTv.setVisibility(View.GONE);
                }

            }
        });

        // Must exist before setCurrentMonth, since that ends in getData, which calls scheduleBiz.
        if (scheduleBiz == null) {
            scheduleBiz = new ScheduleBizImpl(this, handler);
        }
        setCurrentMonth(kCalendar.getCalendarYear(), kCalendar.getCalendarMonth());
    }

    /**
     * TODO(设置当前月头部为实际时间)
     */
    private void setCurrentMonth(int year, int month) {
        // Example with today in month 5: showing month 5 of this year leaves the previous label
        // empty, which blocks going back; month 7 gives "年6月"; month 1 of a later year gives
        // "年12月".
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);
        if ((currentMonth != month && currentYear == year) || year > currentYear) {
            if (month != 1) {
                lastCalendarMonth.setText("年" + (month - 1) + "月");
            } else {
                //每年的1月份显示上一年12月
                lastCalendarMonth.setText("年12月");
            }
        } else {
            lastCalendarMonth.setText("");
        }

        // 设置日历的年月显示
        calendarMonth.setText(year + "年" + month + "月");

        // Pads single-digit months, e.g. month 3 becomes "03", so the string matches tapped dates'
        // prefixes.
        currentYearMonth = year + "-" + (month < 10 ? "0" + month : month + "");

        //如果日程上限为当月，则隐藏下个月按钮
        if (!StringUtils.isEmpty(maxTime) && maxTime.contains(currentYearMonth)) {
            nextCalendarMonth.setVisibility(View.GONE);
        } else {
            nextCalendarMonth.setVisibility(View.VISIBLE);
            //每年12月份显示下一年1月
            if (12 == month) {
                // December's next label carries the following year.
                nextCalendarMonth.setText((year + 1) + "年");
            } else {
                nextCalendarMonth.setText(year + "年");
            }
        }

        getData();

    }

    /**
     * TODO(获取行事历数据)
     */
    private void getData() {
        scheduleBiz.communicateList(currentYearMonth);
    }

    @OnClick({R.id.back_img, R.id.last_calendar_month, R.id.next_calendar_month, R.id.complete_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.last_calendar_month:
                // Going back is allowed only when the previous label is non-empty, i.e. the shown
                // month is after today's month.
                if (!"".equals(lastCalendarMonth.getText().toString().trim())) {
                    kCalendar.lastMonth();
                }
                break;
            case R.id.next_calendar_month:
                // A hidden button still gets this check, so the maxTime limit holds even if a
                // click arrives.
                if (nextCalendarMonth.getVisibility() == View.VISIBLE) {
                    kCalendar.nextMonth();
                }

                break;
            case R.id.complete_tv:
                if (schedule == null) {
                    return;
                }
                //将设置的日程组装成字符串
                String settingDates = "";
                // Joins the calendar's marked dates with commas in the map's iteration order; two
                // keys give "a,b" after the trailing comma is cut.
                Map<String, Integer> settingList = kCalendar.getSettingScheduleMap();
                int size = settingList.size();
                if (size > 0) {
                    if (size > 0) {
                        Iterator<String> iter = settingList.keySet().iterator();
                        while (iter.hasNext()) {
                            settingDates += iter.next() + ",";
                        }
                        //去掉最后一个逗号，日期间逗号分割
                        settingDates = settingDates.substring(0, settingDates.length() - 1);
                    }
                    // Sends every marked date in one call, with the other two arguments left
                    // empty.
                    scheduleBiz.batchAddScheduleSet(settingDates, "", "");
                } else {
                    UIUtils.toastMessage(this, "您未做任何设置");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
