/*
 * Shows a month calendar of booking requests above a pull-to-refresh list of them, and lets the
 * user accept, reject or phone each applicant. Month changes from the calendar go through
 * setCurrentMonth, which recomputes currentYearMonth, updates the arrow labels and calls getData.
 * ScheduleBizImpl was given handler, so its replies arrive there as numbered messages that fill
 * scheduleList, mark calendar days and refresh the adapter. Each list reply (1007 or 1008) also
 * requests communicateList, whose 1001 reply carries the dates the calendar marks. Accept and
 * reject open a bottom sheet or dialog whose buttons call the biz layer, and the 1010/1013 replies
 * fetch the month again.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.MyCalendarAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.ScheduleBiz;
import com.teldalix.biz.impl.ScheduleBizImpl;
import com.teldalix.entry.Schedule;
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

public class MyCalendarActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.call_secretary_layout)
    RelativeLayout callSecretaryLayout;
    @BindView(R.id.empty_data_tv)
    TextView emptyDataTv;
    @BindView(R.id.my_calendar_list_view)
    XListView myCalendarListView;
    @BindView(R.id.last_calendar_month)
    TextView lastCalendarMonth;
    @BindView(R.id.calendar_month)
    TextView calendarMonth;
    @BindView(R.id.next_calendar_month)
    TextView nextCalendarMonth;
    @BindView(R.id.calendar)
    KCalendar kCalendar;

    private MyCalendarAdapter myCalendarAdapter;
    /**
     * Shared by the adapter, the handler and the click listeners; the handler clears and refills
     * it in place, and the field is never reassigned.
     */
    private List<Schedule> scheduleList = new ArrayList<>();
    /**
     * Year and zero-padded month joined by a dash, set in setCurrentMonth; it is the key for every
     * fetch, is matched against maxTime, and is the date prefix in the accept sheet.
     */
    private String currentYearMonth = "";//当前年月
    private ScheduleBiz scheduleBiz;
    /**
     * Taken from the first comma-separated part of the 1100 reply and passed on to the settings
     * screen; it stays empty until that reply arrives.
     */
    private String settingMaxSchedule = "";//用户设置的最大预约时间
    private BottomView arrangeBottomView;
    private TextView dateTv;
    private TimePicker mTimePicker;
    /**
     * Labels for the minute picker once setNumberPickerTextSize remaps it to indices 0 to 11;
     * index i stands for minute i*5, which is how the sure button turns the picker value back into
     * minutes.
     */
    private final String[] minutes = {"00", "05", "10", "15", "20", "25", "30", "35", "40",
            "45", "50", "55"};
    private AlertDialog noArrangeDialog;
    /**
     * List position of the last clicked day's booking, or -1 before any match; the scroll listener
     * uses it to clear the calendar highlight once that row leaves the screen.
     */
    private int tempIndex = -1;
    /**
     * Last bookable date text read from the calendar after a 1100 reply; when it contains
     * currentYearMonth, the next-month arrow is hidden.
     */
    private String maxTime = "";
    private Schedule schedule;
    /**
     * Optional intent extra; initView splits it on dashes and reads the first two parts as year
     * and month.
     */
    private String selectDate = "";

    /**
     * Created without a looper argument, so it runs on the thread that built the activity; besides
     * the biz replies, the dialogs use it to delay their dismissal.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    schedule = (Schedule) msg.obj;
                    List<String> date = schedule.getDate();
                    // A null or empty date list leaves the calendar marks as they were.
                    if (!(date == null || date.size() <= 0)) {
                        kCalendar.setManageMarksMap(date, scheduleList, currentYearMonth);
                    }
                    break;
                case 1002:
                    UIUtils.toastMessage(MyCalendarActivity.this, msg.obj.toString());
                    break;
                // Codes 1010 and 1013 both refetch the shown month before showing the success
                // toast, so the list and marks pick up the change.
                case 1010:
                case 1013:
                    getData();
                    UIUtils.toastMessage(MyCalendarActivity.this, "操作成功");
                    break;
                // Failure replies carry their message text in obj, which is shown as is.
                case 1011:
                case 1014:
                    UIUtils.toastMessage(MyCalendarActivity.this, msg.obj.toString());
                    break;
                // The local list shadows the field, hence the qualified access when copying into
                // the field list.
                case 1007:
                    List<Schedule> scheduleList = (List<Schedule>) msg.obj;
                    MyCalendarActivity.this.scheduleList.clear();
                    MyCalendarActivity.this.scheduleList.addAll(scheduleList);
                    // fall through: refresh the list with the new data
                case 1008:
                    // Ends the pull-to-refresh animation for both the filled and the plain reply,
                    // then asks for the month's communicate dates, whose 1001 reply puts marks on
                    // the calendar.
                    myCalendarListView.stopRefresh();
                    scheduleBiz.communicateList(currentYearMonth);
                    //显示空数据
                    if (MyCalendarActivity.this.scheduleList.size() == 0) {
                        callSecretaryLayout.setVisibility(View.GONE);
                        emptyDataTv.setVisibility(View.VISIBLE);
                    } else {
                        callSecretaryLayout.setVisibility(View.VISIBLE);
                        emptyDataTv.setVisibility(View.GONE);
                    }
                    myCalendarAdapter.notifyDataSetChanged();
                    break;
                // Expects text with at least two comma-separated parts: the first becomes
                // settingMaxSchedule, the second the calendar's limit.
                case 1100:
                    String allschedule = (String) msg.obj;
                    try {
                        // With no comma, split[1] throws after settingMaxSchedule is already set;
                        // the empty catch then leaves the calendar limit and maxTime unchanged.
                        String[] split = allschedule.split(",");
                        settingMaxSchedule = split[0];
                        kCalendar.setMaxCalendar(split[1]);
                        maxTime = kCalendar.getMaxtime();
                        if (!StringUtils.isEmpty(maxTime)) {
                            // Hides the next arrow when the limit falls in the shown month;
                            // setCurrentMonth repeats this check on every month change and can
                            // show the arrow again.
                            if (maxTime.contains(currentYearMonth)) {
                                nextCalendarMonth.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_calendar);
        // The translucent status bar flag exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        app.removeProperty("hasSchedule");
        Intent intent = getIntent();
        selectDate = intent.getStringExtra("selectDate");
        // initView needs selectDate already read, since it opens the calendar on that month.
        initView();
    }

    private void initView() {
        // A value such as year-month-day moves the calendar to that month; a non-numeric or
        // missing part throws, and the empty catch keeps the calendar's default month.
        if (!StringUtils.isEmpty(selectDate)) {
            String[] split = selectDate.split("-");
            try {
                kCalendar.showCalendar(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
            } catch (Exception e) {
            }
        }

        kCalendar.setType(2);
        // Month changes reported by the calendar go through setCurrentMonth, which updates the
        // labels and fetches that month.
        kCalendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                setCurrentMonth(year, month);
            }
        });
        kCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int i, int j, String date) {
                // Today is rebuilt as an unpadded y-M-d string and parsed with the same pattern as
                // the clicked date, so both are compared by day and today itself passes; earlier
                // days return with no effect, and a ParseException lets the click go on.
                try {
                    Calendar data = Calendar.getInstance();
                    String temptime = data.get(Calendar.YEAR) + "-"
                            + (data.get(Calendar.MONTH) + 1) + "-"
                            + data.get(Calendar.DAY_OF_MONTH);
                    long l = TimeUtils.stringToLong(temptime, "yyyy-MM-dd");//当前时间
                    long schedule = TimeUtils.stringToLong(date, "yyyy-MM-dd");//点击的安排时间
                    if (l > schedule) {
                        return;
                    }
                } catch (ParseException e) {
                }
                // ClickScheduleBg decides whether the day takes the click; false stops here.
                boolean ret = kCalendar.ClickScheduleBg(date, 1);
                if (!ret) {
                    return;
                }
                // The text after the last dash is the day, so a date ending in "-07" gives "07",
                // which must equal getDay() exactly, padding included.
                String clickDay = date.substring(date.lastIndexOf("-") + 1);
                boolean hasSchedule = false;
                // The loop does not break, so with several bookings on one day the last match sets
                // tempIndex and the selection; the stored position is the list index plus one.
                for (int s = 0; s < scheduleList.size(); s++) {
                    if (clickDay.equals(scheduleList.get(s).getDay())) {
                        tempIndex = s + 1;
                        hasSchedule = true;
                        myCalendarAdapter.notifyDataSetChanged();
                        myCalendarListView.setSelection(tempIndex);
                    }
                }
                if (!hasSchedule) {
                    UIUtils.toastMessage(MyCalendarActivity.this, "这一天没有预约申请");
                }
            }
        });
        // Pull-to-refresh calls onRefresh, which refetches; pull-load is turned off, so onLoadMore
        // has no body.
        myCalendarListView.setXListViewListener(this);
        myCalendarListView.setPullLoadEnable(false);
        myCalendarListView.setPullRefreshEnable(true);
        if (myCalendarAdapter == null) {
            myCalendarAdapter = new MyCalendarAdapter(this, scheduleList);
        }
        myCalendarListView.setAdapter(myCalendarAdapter);
        myCalendarAdapter.notifyDataSetChanged();
        // click 1 rejects, 2 accepts, and any other value opens the dialer with the applicant's
        // phone; pos indexes scheduleList directly.
        myCalendarAdapter.setOnItemClickListener(new MyCalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, int click) {
                Schedule schedule = scheduleList.get(pos);
                if (1 == click) {
                    notArrange(schedule);
                } else if (2 == click) {
                    arrange(schedule);
                } else {
                    String applicantPhone = schedule.getApplicantPhone();
                    if (!StringUtils.isEmpty(applicantPhone)) {
                        // ACTION_DIAL only fills in the number in the dialer and places no call
                        // itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + applicantPhone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        UIUtils.toastMessage(MyCalendarActivity.this, "该用户未预留联系方式");
                    }
                }
            }
        });
        // Created after the listeners but before onResume, which makes the first getData call
        // through setCurrentMonth.
        if (scheduleBiz == null) {
            scheduleBiz = new ScheduleBizImpl(this, handler);
        }
        myCalendarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // -1 means no day has been clicked yet, so there is no highlight to clear.
                if (-1 == tempIndex) {
                    return;
                }
                // Clears the calendar highlight once the matched row is above or below the visible
                // range.
                if (tempIndex < myCalendarListView.getFirstVisiblePosition() || tempIndex > myCalendarListView.getLastVisiblePosition()) {
                    kCalendar.removeAllBgColor();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refetches the shown month on every resume, not only the first, so returning to the
        // screen shows current bookings.
        setCurrentMonth(kCalendar.getCalendarYear(), kCalendar.getCalendarMonth());
    }

    private void setCurrentMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        int mCurrentYear = calendar.get(Calendar.YEAR);
        int mCurrentMonth = (calendar.get(Calendar.MONTH)) + 1;
        // The back label is blank for the current month of the current year and for any earlier
        // year, and filled otherwise; month 7 gives "年6月", month 1 wraps to "年12月". onClick
        // ignores taps on a blank label.
        if ((mCurrentMonth != month && mCurrentYear == year) || year > mCurrentYear) {
            if (month != 1) {
                lastCalendarMonth.setText("年" + (month - 1) + "月");
            } else {
                lastCalendarMonth.setText("年12月");
            }
        } else {
            lastCalendarMonth.setText("");
        }
        calendarMonth.setText(year + "年" + month + "月");
        // Single-digit months get a leading zero, so month 3 becomes "03" and currentYearMonth
        // ends in "-03".
        String strMonth = month < 10 ? "0" + month : month + "";
        myCalendarAdapter.setYear(year + "");
        myCalendarAdapter.setMonth(strMonth);
        currentYearMonth = year + "-" + strMonth;
        // The arrow reappears whenever the new month is not the limit month, undoing an earlier
        // hide.
        if (!StringUtils.isEmpty(maxTime) && maxTime.contains(currentYearMonth)) {
            nextCalendarMonth.setVisibility(View.GONE);
        } else {
            nextCalendarMonth.setVisibility(View.VISIBLE);
            // In December the next arrow shows the following year, since the next month rolls
            // over.
            if (12 == month) {
                nextCalendarMonth.setText((year + 1) + "年");
            } else {
                nextCalendarMonth.setText(year + "年");
            }
        }
        // Every month change fetches data keyed by the new currentYearMonth.
        getData();
    }

    /**
     * 向服务器请求安排数据
     */
    private void getData() {
        // The reply comes later as a message to handler, not as a return value.
        scheduleBiz.bookingList(currentYearMonth);
    }

    private void arrange(Schedule schedule) {
        //显示bottomDialog
        arrangeBottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.arrange_bottom_layout);
        arrangeBottomView.setAnimation(R.style.BottomToTopAnim);
        arrangeBottomView.showBottomView(true);
        View contentView = arrangeBottomView.getView();

        TextView nameTv = contentView.findViewById(R.id.name_tv);
        TextView typeTv = contentView.findViewById(R.id.type_tv);
        LinearLayout phoneLayout = contentView.findViewById(R.id.phone_layout);
        LinearLayout addressLayout = contentView.findViewById(R.id.address_layout);
        LinearLayout otherModeLayout = contentView.findViewById(R.id.other_mode_layout);
        TextView phoneNumberTv = contentView.findViewById(R.id.phone_number_tv);
        TextView otherModeTv = contentView.findViewById(R.id.other_mode_tv);
        EditText phoneNumberEt = contentView.findViewById(R.id.phone_number_et);
        EditText meetPasswordEt = contentView.findViewById(R.id.meet_password_et);
        TextView addressTv = contentView.findViewById(R.id.address_tv);
        TextView otherAddressTv = contentView.findViewById(R.id.other_address_tv);
        LinearLayout otherAddressLayout = contentView.findViewById(R.id.other_address_layout);
        EditText addressEt = contentView.findViewById(R.id.address_et);
        TextView videoMeetHintTv = contentView.findViewById(R.id.video_meet_hint_tv);

        // The four label listeners work as two radio pairs: picking the listed phone hides the
        // custom phone inputs and moves the selected icon to it, picking the other mode shows
        // them; the address pair does the same for otherAddressLayout. The sure button reads those
        // layouts' visibility to choose which value to send.
        phoneNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherModeLayout.setVisibility(View.GONE);
                // Bounds must be set before setCompoundDrawables, which draws a drawable only
                // within its bounds.
                Drawable drawable = MyCalendarActivity.this.getResources().getDrawable(R.drawable.select_pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                phoneNumberTv.setCompoundDrawables(drawable, null, null, null);
                Drawable normalDrawable = MyCalendarActivity.this.getResources().getDrawable(R.drawable.select_normal);
                normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
                otherModeTv.setCompoundDrawables(normalDrawable, null, null, null);
            }
        });

        otherModeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherModeLayout.setVisibility(View.VISIBLE);
                Drawable drawable = MyCalendarActivity.this.getResources().getDrawable(R.drawable.select_pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                otherModeTv.setCompoundDrawables(drawable, null, null, null);
                Drawable normalDrawable = MyCalendarActivity.this.getResources().getDrawable(R.drawable.select_normal);
                normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
                phoneNumberTv.setCompoundDrawables(normalDrawable, null, null, null);
            }
        });
        addressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAddressLayout.setVisibility(View.GONE);
                Drawable drawable = MyCalendarActivity.this.getResources().getDrawable(R.drawable.select_pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                addressTv.setCompoundDrawables(drawable, null, null, null);
                Drawable normalDrawable = MyCalendarActivity.this.getResources().getDrawable(R.drawable.select_normal);
                normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
                otherAddressTv.setCompoundDrawables(normalDrawable, null, null, null);
            }
        });

        otherAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAddressLayout.setVisibility(View.VISIBLE);
                Drawable drawable = MyCalendarActivity.this.getResources().getDrawable(R.drawable.select_pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                otherAddressTv.setCompoundDrawables(drawable, null, null, null);
                Drawable normalDrawable = MyCalendarActivity.this.getResources().getDrawable(R.drawable.select_normal);
                normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
                addressTv.setCompoundDrawables(normalDrawable, null, null, null);
            }
        });
        nameTv.setText("预约人：" + schedule.getUserName());
        // Type 1 shows the phone section, type 2 the address section, and any other value only the
        // video hint, as the labels below say.
        final int STATUS_ONE = 1;
        final int STATUS_TWO = 2;
        int type = schedule.getType();
        if (STATUS_ONE == type) {
            typeTv.setText("沟通方式：电话会议");
            phoneLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            // With no phone on the booking, both choice labels are hidden and the custom input
            // shown, so the sure button will require a number.
            if (StringUtils.isEmpty(schedule.getPhone())) {
                phoneNumberTv.setVisibility(View.GONE);
                otherModeTv.setVisibility(View.GONE);
                otherModeLayout.setVisibility(View.VISIBLE);
            } else {
                phoneNumberTv.setText(schedule.getPhone());
            }
        } else if (STATUS_TWO == type) {
            typeTv.setText("沟通方式：现场调研");
            phoneLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            // Same rule for the address: with none on the booking, the custom address input is the
            // only option.
            if (StringUtils.isEmpty(schedule.getAddr())) {
                addressTv.setVisibility(View.GONE);
                otherAddressTv.setVisibility(View.GONE);
                otherAddressLayout.setVisibility(View.VISIBLE);
            } else {
                addressTv.setText(schedule.getAddr());
            }
        } else {
            //视频会议
            typeTv.setText("沟通方式：视频会议");
            phoneLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            videoMeetHintTv.setVisibility(View.VISIBLE);
        }

        TextView sureTv = contentView.findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//立即预约
                // The picker minute is an index into minutes, so it is multiplied by five: hour 9
                // with index 3 gives "9:15".
                schedule.setTime(mTimePicker.getCurrentHour() + ":" + mTimePicker.getCurrentMinute() * 5);
                if (STATUS_ONE == type) {
                    // Custom fields are checked and copied only while visible; otherwise the
                    // booking keeps its own phone or address.
                    if (otherModeLayout.getVisibility() == View.VISIBLE && "".equals(phoneNumberEt.getText().toString().trim())) {
                        UIUtils.toastMessage(MyCalendarActivity.this, "请填写电话");
                        return;
                    }
                    if (otherModeLayout.getVisibility() == View.VISIBLE) {
                        schedule.setPhone(phoneNumberEt.getText().toString());
                        schedule.setSecret(meetPasswordEt.getText().toString());
                    }
                } else if (STATUS_TWO == type) {
                    if (otherAddressLayout.getVisibility() == View.VISIBLE && "".equals(addressEt.getText().toString().trim())) {
                        UIUtils.toastMessage(MyCalendarActivity.this, "请填写地址");
                        return;
                    }
                    if (otherAddressLayout.getVisibility() == View.VISIBLE) {
                        schedule.setAddr(addressEt.getText().toString());
                    }
                }
                // The sheet closes one second after the request is sent, through handler.
                scheduleBiz.bookingOk(schedule);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrangeBottomView.dismissBottomView();
                    }
                }, 1000);
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                arrangeBottomView.dismissBottomView();
            }
        });
        dateTv = contentView.findViewById(R.id.date_tv);
        // The date shown combines the current month key with the booking's day field.
        dateTv.setText(currentYearMonth + "-" + schedule.getDay());
        mTimePicker = contentView.findViewById(R.id.time_picker);
        // Must run before setCurrentMinute below, because it remaps the minute picker to the
        // indices 0 to 11 that the following branch sets.
        setNumberPickerTextSize(mTimePicker);
        mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);//这个属性可以控制控件是否可编辑
        mTimePicker.setIs24HourView(true);
        // The current minute picks the starting index: 0 through 5 give index 0, 6 to 10 give 1,
        // and so on to 56 to 59 giving 11; minute 17 falls in 16 to 20 and gives index 3, shown as
        // "15".
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        final int SETTING_ZERO = 0;
        final int SETTING_ONE = 1;
        final int SETTING_TWO = 2;
        final int SETTING_THREE = 3;
        final int SETTING_FOUR = 4;
        final int SETTING_FIVE = 5;
        final int SETTING_SIX = 6;
        final int SETTING_SEVEN = 7;
        final int SETTING_EIGHT = 8;
        final int SETTING_NINE = 9;
        final int SETTING_TEN = 10;
        final int SETTING_ELEVEN = 11;
        final int SETTING_RANGE_FIVE = 5;
        final int SETTING_RANGE_TEN = 10;
        final int SETTING_RANGE_FIFTEEN = 15;
        final int SETTING_RANGE_TWENTY = 20;
        final int SETTING_RANGE_TWENTY_FIVE = 25;
        final int SETTING_RANGE_THIRTY = 30;
        final int SETTING_RANGE_THIRTY_FIVE = 35;
        final int SETTING_RANGE_FORTY = 40;
        final int SETTING_RANGE_FORTY_FIVE = 45;
        final int SETTING_RANGE_FIFTY = 50;
        final int SETTING_RANGE_FIFTY_FIVE = 55;
        final int SETTING_RANGE_SIXTY = 60;
        if (minute == SETTING_ZERO) {
            mTimePicker.setCurrentMinute(SETTING_ZERO);
        } else if (minute > SETTING_ZERO && minute <= SETTING_RANGE_FIVE) {
            mTimePicker.setCurrentMinute(SETTING_ZERO);
        } else if (SETTING_RANGE_FIVE < minute && minute <= SETTING_RANGE_TEN) {
            mTimePicker.setCurrentMinute(SETTING_ONE);
        } else if (SETTING_RANGE_TEN < minute && minute <= SETTING_RANGE_FIFTEEN) {
            mTimePicker.setCurrentMinute(SETTING_TWO);
        } else if (SETTING_RANGE_FIFTEEN < minute && minute <= SETTING_RANGE_TWENTY) {
            mTimePicker.setCurrentMinute(SETTING_THREE);
        } else if (SETTING_RANGE_TWENTY < minute && minute <= SETTING_RANGE_TWENTY_FIVE) {
            mTimePicker.setCurrentMinute(SETTING_FOUR);
        } else if (SETTING_RANGE_TWENTY_FIVE < minute && minute <= SETTING_RANGE_THIRTY) {
            mTimePicker.setCurrentMinute(SETTING_FIVE);
        } else if (SETTING_RANGE_THIRTY < minute && minute <= SETTING_RANGE_THIRTY_FIVE) {
            mTimePicker.setCurrentMinute(SETTING_SIX);
        } else if (SETTING_RANGE_THIRTY_FIVE < minute && minute <= SETTING_RANGE_FORTY) {
            mTimePicker.setCurrentMinute(SETTING_SEVEN);
        } else if (SETTING_RANGE_FORTY < minute && minute <= SETTING_RANGE_FORTY_FIVE) {
            mTimePicker.setCurrentMinute(SETTING_EIGHT);
        } else if (SETTING_RANGE_FORTY_FIVE < minute && minute <= SETTING_RANGE_FIFTY) {
            mTimePicker.setCurrentMinute(SETTING_NINE);
        } else if (SETTING_RANGE_FIFTY < minute && minute <= SETTING_RANGE_FIFTY_FIVE) {
            mTimePicker.setCurrentMinute(SETTING_TEN);
        } else if (SETTING_RANGE_FIFTY_FIVE < minute && minute <= SETTING_RANGE_SIXTY - 1) {
            mTimePicker.setCurrentMinute(SETTING_ELEVEN);
        }
    }

    /**
     * Collects NumberPicker children of viewGroup, descending only into LinearLayout children; the
     * first nested layout that yields any picker returns its list at once, dropping pickers found
     * earlier at this level and skipping later siblings. A null group gives an empty list.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * Finds the pickers inside the time picker and rewrites only the one whose string form
     * contains "id/minute": its range becomes 0 to 11 and its labels the minutes array.
     */
    private void setNumberPickerTextSize(ViewGroup viewGroup) {
        List<NumberPicker> npList = findNumberPicker(viewGroup);
        if (npList != null) {
            for (NumberPicker child : npList) {
                if (child.toString().contains("id/minute")) {
                    child.setMinValue(0);
                    // The displayed values must cover the whole range, so the maximum is taken
                    // from the array length before the labels are set.
                    child.setMaxValue(minutes.length - 1);
                    child.setDisplayedValues(minutes);
                }
            }
        }
    }

    /**
     * 拒绝预约
     */
    private void notArrange(final Schedule schedule) {
        //显示拒绝dialog
        noArrangeDialog = new AlertDialog.Builder(this).create();
        // The window content is replaced after show(), because the dialog sets up its own content
        // when first shown.
        noArrangeDialog.show();
        Window mWindow = noArrangeDialog.getWindow();
        mWindow.setContentView(R.layout.unattestation);
        TextView hintTv = mWindow.findViewById(R.id.hint_tv);
        // Reuses a shared dialog layout: two sections are hidden and the remaining text and
        // buttons are relabelled for a rejection.
        mWindow.findViewById(R.id.attested_layout).setVisibility(View.GONE);
        mWindow.findViewById(R.id.binding_layout).setVisibility(View.GONE);
        hintTv.setText("你真的要拒绝Ta的沟通预约吗?");
        hintTv.setTextColor(0xFF303030);
        final TextView closeImg = mWindow.findViewById(R.id.close_img);
        closeImg.setText("残忍拒绝");
        closeImg.setTextColor(0xFFAEAEAE);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//残忍拒绝
                // Sends the reject with the booking's id and sender uid, then closes the dialog
                // one second later through handler.
                scheduleBiz.bookingReject(schedule.getScheduleId(), schedule.getFromUid());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noArrangeDialog.dismiss();
                    }
                }, 1000);
            }
        });
        TextView goAttestationTv = mWindow.findViewById(R.id.go_attestation_tv);
        goAttestationTv.setText("算了，我再想想");
        goAttestationTv.setTextColor(0xFFFFFFFF);
        goAttestationTv.setBackgroundColor(0xFFE2BC73);
        goAttestationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//算了，我再想想
                noArrangeDialog.dismiss();
            }
        });
    }


    /**
     * Butter Knife binds this one method to five views, and it dispatches on the view id.
     */
    @OnClick({R.id.back_img, R.id.call_secretary_layout, R.id.last_calendar_month
            , R.id.next_calendar_month, R.id.schedule_setting_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.call_secretary_layout:
                //直接拨打电话
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:0000-5550 0100"));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.last_calendar_month:
                // A blank back label marks the earliest month that can be reached, so the tap is
                // ignored.
                if (!"".equals(lastCalendarMonth.getText().toString().trim())) {
                    kCalendar.lastMonth();
                }
                break;
            case R.id.next_calendar_month:
                // Matches the hide rule in setCurrentMonth and the 1100 reply: no moving past the
                // limit month.
                if (nextCalendarMonth.getVisibility() == View.VISIBLE) {
                    kCalendar.nextMonth();
                }
                break;
            case R.id.schedule_setting_img:
                Intent intent = new Intent(this, ScheduleSettingActivity.class);
                // settingMaxSchedule is empty until a 1100 reply has arrived.
                intent.putExtra("settingMaxSchedule", settingMaxSchedule);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so each visit is recorded as a session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Reloads currentYearMonth; the refresh spinner stops in the 1007/1008 case of handler.
        getData();
    }

    @Override
    public void onLoadMore() {

    }


}
