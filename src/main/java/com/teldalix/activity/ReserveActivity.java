/*
 * Shows one person's schedule slots on a month calendar and a list, and lets the user book or
 * cancel them. setCurrentMonth builds currentMonth, getData asks scheduleBiz for the slots of uid
 * in that month, and the result comes back as a Message to handler. The handler refills
 * calendarList (every slot, used for calendar marks) and scheduleList (slots whose event status is
 * not 1, shown in the list). Tapping a day from today on opens a booking sheet if the cell reads
 * "可约"; on any other day that has a slot, the list scrolls to that day's row. When started with a
 * "users" extra, a horizontal selector changes uid and reloads.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.ScheduleAdapter;
import com.teldalix.adapter.SecretaryAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.ScheduleBiz;
import com.teldalix.biz.impl.ScheduleBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Schedule;
import com.teldalix.entry.User;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.teldalix.view.calendar.KCalendar;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * Implements the XListView listener so that pull-to-refresh reaches onRefresh.
 */
public class ReserveActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.name_tv) TextView nameTv;
    @BindView(R.id.calendar_month) TextView calendarMonth;
    @BindView(R.id.next_calendar_month) TextView nextCalendarMonth;
    @BindView(R.id.last_calendar_month) TextView lastCalendarMonth;
    @BindView(R.id.calendar) KCalendar kCalendar;
    @BindView(R.id.calendar_list_view) XListView calendarListView;
    @BindView(R.id.empty_data_tv) TextView emptyDataTv;
    @BindView(R.id.secretary_recycler_view) RecyclerView secretaryRecyclerView;

    /**
     * Created in initView with handler, so every request made through it reports back as a Message
     * to handler.
     */
    ScheduleBiz scheduleBiz;
    BottomView reserveBottomView;

    ImageView phoneMeetImg, siteSurveyImg, videoMeetImg;

    /**
     * selectDate comes only from the intent and is read as "year-month-day" split on "-". initView
     * opens that month, the handler clicks the day once and then clears it.
     */
    private String name, selectDate = "";
    String uid = "";
    /**
     * The slot of the last tapped day that matched calendarList. Booking submits this slot's id.
     */
    Schedule schedule;
    int selectType = 3; // 1:电话面谈，2：实地面谈，3：视频面谈,默认视频面谈
    /**
     * Year, a dash and a two-digit month, so month 3 gives "-03". The handler and setCurrentMonth
     * match maxTime against it.
     */
    private String currentMonth = "";
    /**
     * Holds the same instance that scheduleAdapter shows, so the handler clears and refills it in
     * place rather than replacing it.
     */
    private List<Schedule> scheduleList = new ArrayList<>();
    /**
     * Every slot of the month, including status 1. Day lookups on tap search this list.
     */
    List<Schedule> calendarList = new ArrayList<>();
    private ScheduleAdapter scheduleAdapter;
    /**
     * Read from the calendar after each load. When it contains currentMonth, the next-month button
     * is hidden.
     */
    private String maxTime = "";

    /**
     * The users passed in the intent. It stays null when the screen is opened with name and uid
     * extras instead.
     */
    private List<Object> list = new ArrayList<>();
    /**
     * Set by a selector tap so that the next successful load resets the header to today's month.
     */
    private boolean isClickSecretary = false;


    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity.
     * Everything below touches views and the shared lists.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1016: // 获取预约数据成功
                    calendarListView.stopRefresh();
                    scheduleList.clear();
                    calendarList.clear();
                    // msg.obj must be a List of Schedule for this code. The cast is unchecked.
                    List<Schedule> scList = (List<Schedule>) msg.obj;
                    calendarList.addAll(scList);
                    for (Schedule schedule : scList) {
                        // Status-1 slots are left out of the list but stay in calendarList, so
                        // they are still marked on the calendar.
                        if (1 == schedule.getEventStatus()) continue;
                        scheduleList.add(schedule);
                    }
                    kCalendar.addMarks(calendarList, selectDate);

                    if (scheduleList.size() == 0) {
                        emptyDataTv.setVisibility(View.VISIBLE);
                        calendarListView.setVisibility(View.GONE);
                    } else {
                        emptyDataTv.setVisibility(View.GONE);
                        calendarListView.setVisibility(View.VISIBLE);
                    }
                    scheduleAdapter.notifyDataSetChanged();
                    // The click waits 2000 ms and uses KCalendar's static clickI and clickJ as the
                    // cell. Clearing selectDate afterwards means later reloads do not click it
                    // again.
                    if (!StringUtils.isEmpty(selectDate)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                kCalendar.getDateView(KCalendar.clickI, KCalendar.clickJ).performClick();
                                selectDate = "";
                            }
                        }, 2000);
                    }

                    maxTime = kCalendar.getMaxtime();
                    // This only hides the button. setCurrentMonth is what shows it again.
                    if (!StringUtils.isEmpty(maxTime) && maxTime.contains(currentMonth)) {
                        nextCalendarMonth.setVisibility(View.GONE);
                    }

                    // list is never null when isClickSecretary is true, because the flag is set
                    // only from the selector.
                    if (list != null && isClickSecretary) {
                        Calendar ca = Calendar.getInstance();
                        int year = ca.get(Calendar.YEAR);     // 获取年
                        int month = ca.get(Calendar.MONTH) + 1;   // 获取月份
                        setCurrentMonth(year, month);
                        isClickSecretary = false;
                    }
                    break;
                case 1017: // 获取预约数据失败
                    calendarListView.stopRefresh();
                    UIUtils.toastMessage(ReserveActivity.this, msg.obj.toString());
                    break;
                // Both codes take the same path: a fixed success toast, then a reload.
                case 1019:
                case 1022:
                    UIUtils.toastMessage(ReserveActivity.this, "操作成功");
                    getData();
                    break;
                // Both codes show the text carried in msg.obj and still reload, so the calendar
                // matches the server.
                case 1020:
                case 1023:
                    UIUtils.toastMessage(ReserveActivity.this, msg.obj.toString());
                    getData();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        // Translucent status bar, applied only from API 19 up.
        if (Build.VERSION.SDK_INT >= 19) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Intent intent = getIntent();
        // The list must be non-empty and hold User objects. Its first entry becomes the initial
        // uid and is marked selected so the adapter highlights it.
        list = (List<Object>) intent.getSerializableExtra("users");
        if (list != null) {
            User user = (User) list.get(0);
            name = "预约";
            uid = user.getHisUid();
            user.setSelect(true);
            initSecretaryList();
        } else {
            // Without a user list, the title, uid and optional date to preselect all come from
            // extras.
            name = intent.getStringExtra("name");
            uid = intent.getStringExtra("uid");
            selectDate = intent.getStringExtra("selectDate");
        }
        // Runs after uid and selectDate are set, because initView reads selectDate to pick the
        // first month.
        initView();
    }

    /**
     * 显示秘书列表。
     */
    private void initSecretaryList() {
        secretaryRecyclerView.setVisibility(View.VISIBLE);
        final SecretaryAdapter secretaryAdapter = new SecretaryAdapter(this, list);
        secretaryRecyclerView.setAdapter(secretaryAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        secretaryRecyclerView.setLayoutManager(layoutManager);
        secretaryRecyclerView.setVisibility(View.VISIBLE);
        secretaryAdapter.setOnItemClickListener(new SecretaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that come too close together are dropped by Config.isNotFastClick.
                if (!Config.isNotFastClick()) return;
                User user = (User) list.get(position);
                // Tapping the user who is already selected does nothing, which avoids a reload.
                if (user.isSelect()) return;
                // Only the entry whose hisUid matches is selected and the rest are cleared, so
                // exactly one row is highlighted and uid follows it.
                for (int i = 0; i < list.size(); i++) {
                    User item = (User) list.get(i);
                    if (item.getHisUid().equals(user.getHisUid())) {
                        item.setSelect(true);
                        uid = user.getHisUid();
                        nameTv.setText(name);
                    } else {
                        item.setSelect(false);
                    }
                }
                secretaryAdapter.notifyDataSetChanged();
                kCalendar.showCalendar();
                // The header is set here, and set again by the handler after the load because of
                // this flag.
                isClickSecretary = true;
                Calendar ca = Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);     // 获取年
                int month = ca.get(Calendar.MONTH) + 1;   // 获取月份
                setCurrentMonth(year, month);
                getData();
            }
        });
    }

    private void initView() {
        // If selectDate cannot be parsed, the exception is swallowed and the calendar stays on its
        // default month.
        if (!StringUtils.isEmpty(selectDate)) {
            String[] split = selectDate.split("-");
            try {
                kCalendar.showCalendar(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
            } catch (Exception e) {
            }
        }

        if (StringUtils.isEmpty(name)) name = "";
        nameTv.setText(name);
        kCalendar.setType(1);

        kCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String date) {
                // Builds today's date from its fields and parses it with the same pattern as the
                // tapped date. A tap on any earlier day returns at the comparison. If parsing
                // fails, endTime is 0 and the check passes.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);     // 获取年
                int month = calendar.get(Calendar.MONTH) + 1;   // 获取月份
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                long endTime = 0, daystr = 0;
                try {
                    endTime = TimeUtils.stringToLong(year + "-" + month + "-" + day, "yyyy-MM-dd");
                    daystr = TimeUtils.stringToLong(date, "yyyy-MM-dd");
                } catch (ParseException e) {
                    endTime = 0;
                }
                if (endTime > daystr) return;

                boolean isSelect = false;
                // Takes the first slot whose day equals the tapped date and stores it in the
                // schedule field for booking.
                for (Schedule schedule : calendarList) {
                    if (schedule.getDay().equals(date)) {
                        ReserveActivity.this.schedule = schedule;
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect) {
                    // Clears old highlights first. Statuses 1 and 2 share one drawable, 3 is green
                    // and 4 is red. Any other status leaves the day unhighlighted.
                    kCalendar.removeAllBgColor();
                    switch (schedule.getEventStatus()) {
                        case 1:
                        case 2:
                            kCalendar.setCalendarDayBgColor(date, R.drawable.calendar_select);
                            break;
                        case 3:
                            kCalendar.setCalendarDayBgColor(date, R.drawable.calendar_green_marker);
                            break;
                        case 4:
                            kCalendar.setCalendarDayBgColor(date, R.drawable.calendar_red_marker);
                            break;
                    }

                    View view = kCalendar.getDateView(row, col);
                    // Reads the second child of the day cell, which assumes the cell is a
                    // ViewGroup. Only the text "可约" opens the booking sheet.
                    View item = ((android.view.ViewGroup) view).getChildAt(1);
                    if (item != null && item instanceof TextView
                            && "可约".equals(((TextView) item).getText().toString())) {
                        reserveBottomView = new BottomView(ReserveActivity.this, R.style.BottomViewTheme_Defalut, R.layout.reserve_bottom_layout);
                        reserveBottomView.setAnimation(R.style.BottomToTopAnim);
                        // Skips showing the sheet if the activity is finishing, since a window
                        // cannot attach to a finishing activity.
                        if (isFinishing()) return;
                        reserveBottomView.showBottomView(true);
                        View bottomView = reserveBottomView.getView();
                        phoneMeetImg = (ImageView) bottomView.findViewById(R.id.phone_meet_img);
                        siteSurveyImg = (ImageView) bottomView.findViewById(R.id.site_survey_img);
                        videoMeetImg = (ImageView) bottomView.findViewById(R.id.video_meet_img);
                        TextView reserveTv = (TextView) bottomView.findViewById(R.id.reserve_tv);
                        // The three images act as one choice and set selectType. The field is not
                        // reset when a new sheet opens, so the last choice carries over.
                        phoneMeetImg.setOnClickListener(v -> {
                            phoneMeetImg.setImageResource(R.drawable.select_phone_meet_pic);
                            siteSurveyImg.setImageResource(R.drawable.site_survey_pic);
                            videoMeetImg.setImageResource(R.drawable.video_meet_pic);
                            selectType = 1;
                        });
                        siteSurveyImg.setOnClickListener(v -> {
                            phoneMeetImg.setImageResource(R.drawable.phone_meet_pic);
                            siteSurveyImg.setImageResource(R.drawable.select_site_survey_pic);
                            videoMeetImg.setImageResource(R.drawable.video_meet_pic);
                            selectType = 2;
                        });
                        videoMeetImg.setOnClickListener(v -> {
                            phoneMeetImg.setImageResource(R.drawable.phone_meet_pic);
                            siteSurveyImg.setImageResource(R.drawable.site_survey_pic);
                            videoMeetImg.setImageResource(R.drawable.select_video_meet_pic);
                            selectType = 3;
                        });
                        reserveTv.setOnClickListener(v -> {
                            // Checks run in order: logged in, not booking oneself, card not under
                            // review (cardStatus "1"), then auditStatus must be "3". Any other
                            // audit status shows the verify prompt instead of booking.
                            if (!Config.isLogin) {
                                Config.startLogin(ReserveActivity.this);
                            } else {
                                if (app.getProperty("uid").equals(uid)) {
                                    UIUtils.toastMessage(ReserveActivity.this, "您不能预约自己");
                                    return;
                                }
                                String auditStatus = app.getProperty("auditStatus");
                                if ("1".equals(app.getProperty("cardStatus"))) {
                                    HintUtils.showMeetStautsHint(ReserveActivity.this,
                                            "您的名片正在审核中，我们会在一个工作日内进行处理，请留意您的短信或邮件通知再进行预约。", "我知道了");
                                    return;
                                }
                                if (!"3".equals(auditStatus)) {
                                    String nickerName = app.getProperty("nickerName");
                                    HintUtils.showVerify(ReserveActivity.this, nickerName, "预约");
                                } else {
                                    // The result arrives later through handler. The sheet closes
                                    // 600 ms after the request is sent.
                                    scheduleBiz.submitBooking(uid, schedule.getScheduleId(), selectType);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reserveBottomView.dismissBottomView();
                                        }
                                    }, 600);
                                }
                            }
                        });
                        // A bookable day stops here, so the list does not scroll for it.
                        return;
                    }
                    jumpPosition(date);
                }
            }
        });
        // Every month change updates the header and loads that month's slots.
        kCalendar.setOnCalendarDateChangedListener((int year, int month) -> {
            setCurrentMonth(year, month);
            getData();
        });

        calendarListView.setXListViewListener(this);
        // Only pull-to-refresh is enabled. onLoadMore is left empty.
        calendarListView.setPullLoadEnable(false);
        calendarListView.setPullRefreshEnable(true);
        if (scheduleAdapter == null) scheduleAdapter = new ScheduleAdapter(this, scheduleList);
        calendarListView.setAdapter(scheduleAdapter);
        scheduleAdapter.notifyDataSetChanged();
        scheduleAdapter.setOnItemClickListener(new ScheduleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                if (!Config.isNotFastClick()) return;
                try {
                    Schedule schedule = scheduleList.get(position);
                    // Item type 1 cancels the booking. Otherwise, only phone-type slots with event
                    // status 3 open the dialer with the slot's number.
                    if (1 == type) { // 1为取消预约
                        scheduleBiz.cancelBooking(uid, schedule.getScheduleId());
                    } else {
                        if (1 == schedule.getType()) { // 类型为电话面谈
                            int eventStatus = schedule.getEventStatus();
                            if (3 != eventStatus) return;
                            String phone = schedule.getPhone();
                            if (!StringUtils.isEmpty(phone)) {
                                // ACTION_DIAL only fills in the dialer, so no call permission is
                                // needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                UIUtils.toastMessage(ReserveActivity.this, "号码有误");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Must exist before onResume calls getData, which follows onCreate.
        if (scheduleBiz == null) {
            scheduleBiz = new ScheduleBizImpl(this, handler);
        }

        calendarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the row chosen by jumpPosition scrolls out of view, the calendar highlight
                // is cleared, so the highlight and the visible list stay in step.
                if (-1 == tempIndex) return;
                if (tempIndex < calendarListView.getFirstVisiblePosition() || tempIndex > calendarListView.getLastVisiblePosition()) {
                    kCalendar.removeAllBgColor();
                }
            }
        });
    }

    /**
     * List position that jumpPosition last selected. -1 means none, which turns off the scroll
     * check.
     */
    private int tempIndex = -1;
    /**
     * Finds the first row whose day equals date and selects that index plus one. With no match,
     * position stays 0 and becomes 1, the same as a match on the first row.
     */
    final void jumpPosition(String date) {
        int position = 0;
        for (int i = 0; i < scheduleList.size(); i++) {
            Schedule schedule = scheduleList.get(i);
            if (date.equals(schedule.getDay())) {
                position = i;
                break;
            }
        }
        position = position + 1;
        tempIndex = position;
        scheduleAdapter.notifyDataSetChanged();
        calendarListView.setSelection(tempIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each return to the screen reloads the month the calendar is currently showing.
        setCurrentMonth(kCalendar.getCalendarYear(), kCalendar.getCalendarMonth());
        getData();
    }

    /**
     * The previous-month label shows only the month number after "年". Month 1 gives "年12月". It is
     * blank for today's month and for earlier years, and a blank label disables the previous
     * button in onClick. The next label shows only the year, and December shows year + 1.
     */
    private void setCurrentMonth(int year, int month) {
        final Calendar ca = Calendar.getInstance();
        int curYear = ca.get(Calendar.YEAR);     // 获取年
        int nowDateM = ca.get(Calendar.MONTH) + 1;   // 获取月份
        if ((nowDateM != month || curYear != year) && curYear <= year) {
            if (1 != month) {
                lastCalendarMonth.setText("年" + (month - 1) + "月");
            } else {
                lastCalendarMonth.setText("年12月");
            }
        } else {
            lastCalendarMonth.setText("");
        }
        calendarMonth.setText(year + "年" + month + "月");
        // The month is zero-padded, so 7 becomes "07" and 11 stays "11".
        currentMonth = year + "-" + (month < 10 ? "0" + month : month + "");

        if (!StringUtils.isEmpty(maxTime) && maxTime.contains(currentMonth)) {
            nextCalendarMonth.setVisibility(View.GONE);
        } else {
            nextCalendarMonth.setVisibility(View.VISIBLE);
            if (12 == month) {
                nextCalendarMonth.setText(year + 1 + "年");
            } else {
                nextCalendarMonth.setText(year + "年");
            }
        }
    }

    /**
     * Uses the current uid and currentMonth. The answer comes back to handler as code 1016 or
     * 1017.
     */
    private void getData() {
        scheduleBiz.irScheduleForBooking(uid, currentMonth);
    }

    @OnClick({R.id.next_calendar_month, R.id.last_calendar_month, R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_calendar_month:
                // The visibility and label checks keep month navigation within the range that
                // setCurrentMonth allowed.
                if (nextCalendarMonth.getVisibility() == View.VISIBLE) {
                    kCalendar.nextMonth();
                }
                break;
            case R.id.last_calendar_month:
                if (!"".equals(lastCalendarMonth.getText().toString().trim())) {
                    kCalendar.lastMonth();
                }
                break;
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the latest bottom sheet if one was created. The field holds only the last sheet
        // opened.
        if (reserveBottomView != null) reserveBottomView.dismissBottomView();
    }

}
