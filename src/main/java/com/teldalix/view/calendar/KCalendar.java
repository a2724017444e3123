/*
 * Renders a month calendar as a ViewFlipper with two pages of 6 by 7 day cells. Each cell is a
 * RelativeLayout whose child 0 is the day-number TextView; later children are status text or
 * marker images. State lives in several maps keyed by zero-padded 'yyyy-MM-dd' strings, and most
 * mutators update a map and then call setCalendarDate, which repaints the page held in
 * currentCalendar. Month navigation makes the hidden page current, repaints it, then flips to it
 * with slide animations. Horizontal flings drive this within limits set by the construction-time
 * month and Maxtime, and cell taps are reported as row, column and date key.
 */
package com.teldalix.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.teldalix.app.R;
import com.teldalix.entry.Schedule;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ParseException;

/**
 * 日历控件
 */
public class KCalendar extends ViewFlipper implements GestureDetector.OnGestureListener
{
    /**
     * The two pages of the flipper. currentCalendar always points at one of them, and that page is
     * the one setCalendarDate and getDateView work on.
     */
    private LinearLayout firstCalendar;
    private LinearLayout secondCalendar;
    private LinearLayout currentCalendar;
    /**
     * Shown year as a full year and shown month 0-based (0 to 11). The navigation methods keep
     * these in step with calendarday.
     */
    private int calendarYear;
    private int calendarMonth;
    /**
     * Year and 1-based month taken at construction. onFling uses them as the earliest month a
     * right swipe may return to.
     */
    private int systemCurrentYear;
    private int systemCurrentMonth;
    /**
     * Display mode read by setCalendarDate and setMarker. Values 1, 2 and 3 change text colours
     * and how many marker children are removed from a cell; any other value takes the default
     * branches.
     */
    private int type;
    private float tb;

    //星期总数
    private int ROWS_TOTAL = 6;
    //每周多少天
    private int COLS_TOTAL = 7;

    //存放日期的二维数组，便于比较
    private String[][] dates = new String[ROWS_TOTAL][COLS_TOTAL];

    //系统当前天
    private Date thisday = new Date();

    //当前日历跳转天
    private Date calendarday;

    //封装标记日期集合（普通标记）
    private Map<String, Integer> marksMap = new HashMap<String, Integer>();

    //封装标记是否显示周期
    private Map<String,Integer> dayBgColorMap =new HashMap<String, Integer>();

    //封装选中是否显示周期，点击状态下
    private Map<String,Integer> clickDayBgColorMap = new HashMap<String, Integer>();

    //封装在管理页面所有标记点
    private Map<String,Integer> manageMarksMap = new HashMap<String, Integer>();

    //封装找他约之前选择完变红的日期.
    private Map<String,Integer> oldSettingScheduleMap = new HashMap<String, Integer>();

    //封装找他约选择日期.点亮和其他点的显示不同
    private Map<String,Integer> settingScheduleMap = new HashMap<String, Integer>();

    //封装点击时间
    private Map<String,Integer> selectedScheduleMap = new HashMap<String, Integer>();

    /**
     * Fed every touch through dispatchTouchEvent. This class is its listener, and only onFling
     * acts.
     */
    private GestureDetector gd;

    /**
     * Slide animations, each set to 500 ms in init. nextMonth uses the left pair and lastMonth the
     * right pair.
     */
    private Animation push_left_in;
    private Animation push_left_out;
    private Animation push_right_in;
    private Animation push_right_out;

    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;
    /**
     * Row and column of the selected cell in the current page. A tap sets them, but only when a
     * click listener exists. setMarker resets them to today's cell on each repaint of today's
     * month, and getSelectPostion reads them.
     */
    private int selectI;
    private int selectJ;

    /**
     * Last schedule date passed through addMarks. onFling splits it on '-' and reads the first two
     * parts as year and month to cap forward swipes.
     */
    private String Maxtime;

    public static final int COLOR_TX_SCHEDULE_DAY = Color.parseColor("#ffffffff");  // 有时间段的日历字体颜色
    public static final int COLOR_TX_NO_SCHEDULE_DAY = Color.parseColor("#ff565656"); // 无的日历字体颜色
    public static final int COLOR_BG_CALENDAR = Color.parseColor("#ff2D2D2D");

    /**
     * Static, so every KCalendar instance shares them. They hold the cell of the date in
     * selectedScheduleMap and are written while setCalendarDate repaints.
     */
    public static int clickI=0;
    public static int clickJ=0;
    /**
     * 设置类型
     */
    public void setType(int type) {
        // Repaints at once because type changes the colours and marker clearing done in
        // setCalendarDate.
        this.type = type;
        setCalendarDate();
    }

    public KCalendar(Context context)
    {
        super(context);
        init();
    }

    public KCalendar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setBackgroundColor(COLOR_BG_CALENDAR);
        gd = new GestureDetector(this);

        push_left_in = AnimationUtils.loadAnimation(getContext(),R.anim.push_left_in);
        push_left_out = AnimationUtils.loadAnimation(getContext(),R.anim.push_left_out);
        push_right_in = AnimationUtils.loadAnimation(getContext(),R.anim.push_right_in);
        push_right_out = AnimationUtils.loadAnimation(getContext(),R.anim.push_right_out);

        //动画加速切换效果
        push_left_in.setDuration(500);
        push_left_out.setDuration(500);
        push_right_in.setDuration(500);
        push_right_out.setDuration(500);

        //new两个日历容器作为ViewFlipper的孩子
        firstCalendar = new LinearLayout(getContext());
        firstCalendar.setOrientation(LinearLayout.VERTICAL);
        firstCalendar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        secondCalendar = new LinearLayout(getContext());
        secondCalendar.setOrientation(LinearLayout.VERTICAL);
        secondCalendar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        //将ViewFlipper的孩子们加入到ViewFlipper中
        currentCalendar = firstCalendar;

        // The first page is child 0 and is shown first, matching currentCalendar. nextMonth and
        // lastMonth rely on the shown child and currentCalendar moving together.
        addView(currentCalendar);
        addView(secondCalendar);

        //画框架
        drawFrame(firstCalendar);
        // Both pages must hold their full cell grid before setCalendarDate runs, because
        // getDateView walks the children of currentCalendar without checks.
        drawFrame(secondCalendar);

        //将系统当前日期取出
        calendarYear = thisday.getYear() + 1900;
        // java.util.Date counts years from 1900 and months from 0. So calendarMonth is 0-based
        // here, while systemCurrentMonth below adds 1.
        calendarMonth = thisday.getMonth();

        // calendarday is always the first day of the shown month. Its weekday decides how many
        // leading cells belong to the previous month.
        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);

        setCalendarDate();

        systemCurrentYear = thisday.getYear() + 1900;
        systemCurrentMonth = thisday.getMonth() + 1;

    }

    /**
     * 计算每月日历框架
     */
    private void drawFrame(LinearLayout calendarContainer)
    {
        // This is the page's only child, so weight 15 with zero height gives it the page's full
        // height. getDateView reaches it as child 0.
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 15));

        calendarContainer.addView(rows);

        for (int i = 0; i < ROWS_TOTAL; ++i)
        {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The six rows share the height equally. Each cell shares the row width equally after
            // its 16 px side margins.
            row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
            rows.addView(row);

            for (int j = 0; j < COLS_TOTAL; ++j)
            {
                // Cells start empty. setCalendarDate adds the day TextView as child 0 the first
                // time it paints each cell.
                RelativeLayout view = new RelativeLayout(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1);

                lp.setMargins(16, 0, 16, 0);
                view.setLayoutParams(lp);

                row.addView(view);

                //点击事件
                view.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Finds the tapped cell's column from its position in its row, and the row
                        // from the row's position in the rows container. A view that is not found
                        // falls back to index 0.
                        int j = 0;
                        ViewGroup weekRow = (ViewGroup) v.getParent();

                        for (j = 0; j < weekRow.getChildCount(); ++j)
                        {
                            if (v.equals(weekRow.getChildAt(j)))
                            {
                                break;
                            }
                        }
                        if (j >= weekRow.getChildCount())
                        {
                            j = 0;
                        }

                        int i = 0;
                        ViewGroup calendarContainer = (ViewGroup) weekRow.getParent();

                        for (i = 0; i < calendarContainer.getChildCount(); ++i)
                        {
                            if (weekRow.equals(calendarContainer.getChildAt(i)))
                            {
                                break;
                            }
                        }
                        if (i >= calendarContainer.getChildCount())
                        {
                            i = 0;
                        }

                        // The date key comes from dates, so it is the key written by the last
                        // repaint. For edge cells that may be a day of the previous or next month.
                        if (onCalendarClickListener != null)
                        {
                            onCalendarClickListener.onCalendarClick(i, j,
                                    dates[i][j]);
                            selectI = i;
                            selectJ = j;
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置日历日期，重点
     */
    private void setCalendarDate()
    {
        // getDay gives the weekday of the first of the month, with Sunday as 0. That number equals
        // the count of leading cells taken by the previous month.
        int thisMonthFirstDayWeek = calendarday.getDay();

        // 当前月的天数
        int Num = getDateNum(calendarday.getYear(), calendarday.getMonth());

        // dateNum counts this month's days and NextMonth the trailing days of the following month.
        // 42 cells always suffice: the widest case, a 31-day month starting on Saturday, needs 6 +
        // 31 = 37 cells.
        int dateNum = 1;
        // 后一月的日期
        int NextMonth = 1;

        for (int i = 0; i < ROWS_TOTAL; ++i)
        {
            for (int j = 0; j < COLS_TOTAL; ++j)
            {

                // Entered once, at the first cell, and only when the month does not start on
                // Sunday. It fills cells 0 to weekday-1 of the first row by itself.
                if (i == 0 && j == 0 && thisMonthFirstDayWeek != 0)
                {
                    int preMonthDays;
                    int preMonth;
                    int preYear;

                    // January's previous month is December of the year before. The year stays in
                    // Date form.
                    if (calendarday.getMonth() == 0)
                    {
                        preYear = calendarday.getYear() - 1;
                        preMonth = 11;
                    }
                    else
                    {
                        preYear = calendarday.getYear();
                        preMonth = calendarday.getMonth() - 1;
                    }

                    // 前一月在本页显示的第一天
                    preMonthDays = getDateNum(preYear, preMonth)
                            - thisMonthFirstDayWeek + 1;

                    for (int k = 0; k < thisMonthFirstDayWeek; ++k)
                    {

                        int date = preMonthDays + k;
                        RelativeLayout dateView = getDateView(i, k);
                        dateView.setGravity(Gravity.CENTER);

                        TextView textView = null;
                        // Reuses the day TextView from an earlier paint. Otherwise it creates the
                        // TextView as child 0, which setMarker and the marker clearing depend on.
                        if (dateView.getChildCount() > 0)
                        {
                            textView = (TextView) dateView.getChildAt(0);
                        }
                        else
                        {
                            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT,
                                    LayoutParams.FILL_PARENT);
                            textView = new TextView(getContext());
                            textView.setLayoutParams(textParams);
                            textView.setGravity(Gravity.CENTER_HORIZONTAL);

                            dateView.addView(textView);
                        }

                        textView.setText(Integer.toString(date));
                        textView.setTextColor(COLOR_TX_NO_SCHEDULE_DAY);

                        // Keys each leading cell with the previous month's real date, so clicks
                        // and map lookups resolve to that date.
                        dates[i][k] = format(new Date(preYear, preMonth, date));

                        // Clears the background only when dayBgColorMap has no entry for this
                        // date. A date with an entry keeps whatever background the view already
                        // had.
                        if(dayBgColorMap.get(dates[i][k])==null){
                            textView.setBackgroundColor(Color.TRANSPARENT);
                        }

                        // Out-of-month cells never get markers, so markers left from an earlier
                        // month are removed here. Type 1 removes every child after the text, types
                        // 2 and 3 remove one, and other types keep them.
                        int count = dateView.getChildCount();
                        if(count>1){
                            //清除之前的绿点标记
                            if (1 == type){
                                for (int size = 0; size <count-1; size++) {
                                    dateView.removeView(dateView.getChildAt(1));
                                }
                            }else if(2==type || 3==type){
                                dateView.removeView(dateView.getChildAt(1));
                            }
                        }
                    }

                    // Jumps the column to the first in-month cell. The loop's ++j makes the next
                    // iteration run at j = weekday.
                    j = thisMonthFirstDayWeek - 1;
                    continue;

                }

                RelativeLayout dateView = getDateView(i, j);
                dateView.setGravity(Gravity.CENTER);

                TextView textView = null;
                if (dateView.getChildCount() > 0)
                {
                    textView = (TextView) dateView.getChildAt(0);
                }
                else
                {
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT);
                    textView = new TextView(getContext());
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);

                    dateView.addView(textView);
                }

                // Cells up to the month's length show this month. The rest of the grid continues
                // into the next month from day 1.
                if (dateNum <= Num)
                {
                    dates[i][j] = format(new Date(calendarday.getYear(),
                            calendarday.getMonth(), dateNum));

                    textView.setText(Integer.toString(dateNum));
                    // 设置时间段灰色或白色
                    long keyTime = getLongDate(thisday.getYear() + 1900, // 当前时间转换成指定格式的毫秒
                            thisday.getMonth() + 1, thisday.getDate());
                    long dateTime = getLongDate(calendarday.getYear() + 1900, // 日历时间转换成指定格式的毫秒
                            calendarday.getMonth() + 1, dateNum);

                    // Type 3 shows today and later in the schedule colour. Type 2 forces gray text
                    // and a clear background. Every other case gets gray text but keeps its
                    // background until the checks below.
                    if (3 == type && dateTime >= keyTime) {
                        textView.setTextColor(COLOR_TX_SCHEDULE_DAY);
                        textView.setBackgroundColor(Color.TRANSPARENT);

                    }
                    else if (2 == type) {
                        textView.setTextColor(COLOR_TX_NO_SCHEDULE_DAY);
                        textView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        textView.setTextColor(COLOR_TX_NO_SCHEDULE_DAY);
                    }

                    // setMarker may change this cell's children and text colour. The background
                    // checks run after it, so they decide the background.
                    setMarker(dateView, dateNum, i, j);

                    // Background priority: the clicked date first, whose drawable depends on
                    // whether it is past, then a per-date drawable from dayBgColorMap, else
                    // transparent.
                    if(clickDayBgColorMap.get(dates[i][j])!=null){
                        textView.setTextColor(Color.WHITE);
                        if(dateTime >= keyTime){
                            textView.setBackgroundResource(R.drawable.calendar_marker);
                        } else {
                            textView.setBackgroundResource(R.drawable.calendar_gray_marker);
                        }
                    }else if(dayBgColorMap.get(dates[i][j])!=null){
                        textView.setTextColor(Color.WHITE);
                        textView.setBackgroundResource(dayBgColorMap.get(dates[i][j]));
                    }else {
                        textView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Stores the cell of the selected schedule date in this page in the shared
                    // static fields.
                    if (selectedScheduleMap.get(dates[i][j]) != null) {
                        clickI = i;
                        clickJ = j;
                    }

                    dateNum++;
                }
                else
                {

                    // December rolls over to January of the next year for trailing cells.
                    if (calendarday.getMonth() == 11)
                    {
                        dates[i][j] = format(new Date(
                                calendarday.getYear() + 1, 0, NextMonth));
                    }
                    else
                    {
                        dates[i][j] = format(new Date(calendarday.getYear(),
                                calendarday.getMonth() + 1, NextMonth));
                    }

                    textView.setText(Integer.toString(NextMonth));
                    textView.setTextColor(COLOR_TX_NO_SCHEDULE_DAY);
                    if(dayBgColorMap.get(dates[i][j])==null){
                        textView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Same clearing of leftover markers as for the leading cells.
                    int count = dateView.getChildCount();
                    if(count>1){
                        //清除之前的绿点标记
                        if (1 == type){
                            for (int size = 0; size <count-1; size++) {
                                dateView.removeView(dateView.getChildAt(1));
                            }
                        }else if(2==type || 3==type){
                            dateView.removeView(dateView.getChildAt(1));
                        }
                    }

                    NextMonth++;
                }
            }
        }
    }

    /**
     * 点击下面显示标记背景
     */
    public boolean ClickScheduleBg(String date,int drawableRes){
        // 没有管理标记的日期不可以点击，直接返回
        if(manageMarksMap.get(date) == null){
            return false;
        }
        // Only one clicked date is kept. The map is emptied before the new entry, so an earlier
        // clicked cell loses its highlight on the repaint.
        clickDayBgColorMap.clear();
        clickDayBgColorMap.put(date,drawableRes);

        setCalendarDate();
        return true;
    }
    /**
     * 清除点击显示背景标记
     */
    public void ClearBg(){

        // Removes only the clicked highlight; dayBgColorMap entries stay.
        clickDayBgColorMap.clear();
        setCalendarDate();
    }

    /**
     * Returns the field itself, so changes made through it show on the next repaint.
     */
    public Map<String, Integer> getSettingScheduleMap() {
        return settingScheduleMap;
    }

    /**
     * 设置找他约日历
     */
    public int setSchedule(String dateStr, int type){
        // 约以前的日期不能点击
        if(oldSettingScheduleMap.get(dateStr) != null){
            // Dates in the earlier-booking map refuse toggling and return -1, which callers can
            // tell apart from any size.
            return -1;
        }

        // Toggles the date, so a second call on the same key removes it. The parameter type, not
        // the field, is stored as the value. Example: on an empty map the first call returns 1 and
        // a repeat call returns 0.
        if (settingScheduleMap.get(dateStr) != null){
            settingScheduleMap.remove(dateStr);
        }else {
            settingScheduleMap.put(dateStr,type);
        }
        setCalendarDate();

        return settingScheduleMap.size();
    }

    public void setOldschedule(List<String> dates, int color) {
        // Replaces the earlier-booking set with the listed dates that are today or later. Earlier
        // dates and strings that fail to parse are dropped silently.
        oldSettingScheduleMap.clear();
        String dateStr;

        for (int i = 0; i < dates.size(); i++) {
            dateStr = dates.get(i);
            try {
                Calendar d = Calendar.getInstance();
                // Today is rebuilt on every loop pass from Calendar without zero padding. It is
                // parsed with the same pattern as the list entry.
                String TodayDate = d.get(Calendar.YEAR) + "-" + (d.get(Calendar.MONTH) + 1)
                        + "-" + d.get(Calendar.DATE);
                Long TodayDateLong = TimeUtils.stringToLong(TodayDate, "yyyy-MM-dd");
                Long dateLong = TimeUtils.stringToLong(dateStr, "yyyy-MM-dd");
                if (dateLong >= TodayDateLong) {
                    oldSettingScheduleMap.put(dateStr, color);
                }
            } catch (ParseException pe) {
            }
        }
        setCalendarDate();
    }

    public void setManageMarksMap(List<String> dates, List<Schedule> schedules,
                                  String yearMonth) {
        // Each date in dates gets an entry: 1 when some schedule on that day has event status 2,
        // otherwise 0. setMarker draws an image only for 1, but ClickScheduleBg accepts both
        // values.
        manageMarksMap.clear();
        for (String date : dates) {
            boolean hasMark = false;
            for (Schedule schedule : schedules) {
                // A schedule's date is built as yearMonth + '-' + getDay(), so the entries in
                // dates must be written in the same form for equals to match.
                String scheduleDate = yearMonth + "-" + schedule.getDay();
                if (date.equals(scheduleDate)) {
                    if (schedule.getEventStatus() == 2) {
                        hasMark = true;
                        break;
                    }
                }
            }
            if (hasMark) {
                manageMarksMap.put(date, 1);
            } else {
                manageMarksMap.put(date, 0);
            }
        }
        setCalendarDate();
    }

    /**
     * 获取选中位置
     */
    public int[] getSelectPostion() {
        // getHitRect gives the cell's bounds in its row's coordinates. If the lookup throws, the
        // exception is printed and the rectangle stays at zeros.
        Rect rect = new Rect();
        try {
            RelativeLayout dateview = getDateView(selectI, selectJ);
            dateview.getHitRect(rect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{rect.left, rect.top, rect.right, rect.top};
    }

    /**
     * 点月份分析器跳转到日历
     */

    public void showCalendar(int year, int month)
    {

        // month arrives 1-based and is stored 0-based. The current page is repainted in place,
        // with no flip or animation.
        this.calendarYear = year;
        this.calendarMonth = month - 1;

        calendarday = new Date(this.calendarYear - 1900, calendarMonth, 1);

        setCalendarDate();

        if (onCalendarDateChangedListener != null)
        {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear,
                    calendarMonth);
        }

    }

    /**
     * 跳转至今天
     */

    public void showCalendar()
    {
        // Uses a fresh Date, not thisday, to pick the month. It repaints the current page and
        // notifies no listener.
        Date date = new Date();

        this.calendarYear = date.getYear() + 1900;
        this.calendarMonth = date.getMonth();

        calendarday = new Date(this.calendarYear - 1900, calendarMonth, 1);

        setCalendarDate();

    }

    /**
     * 跳转下一个月
     */
    public synchronized void nextMonth()
    {
        // The hidden page becomes current before setCalendarDate, so the new month is painted off
        // screen and showNext then reveals that same page. With two children, showNext and
        // showPrevious both switch to the other page.
        if (currentCalendar == firstCalendar)
        {
            currentCalendar = secondCalendar;
        }
        else
        {
            currentCalendar = firstCalendar;
        }

        this.setInAnimation(push_left_in);
        this.setOutAnimation(push_left_out);
        // Example: December (11) of a year moves to January (0) of the next year.
        if (calendarMonth == 11)
        {
            calendarYear = calendarYear + 1;
            calendarMonth = 0;
        }
        else
        {
            calendarMonth = calendarMonth + 1;
        }

        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);

        setCalendarDate();

        showNext();

        // The listener receives the new month 1-based.
        if (onCalendarDateChangedListener != null)
        {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear,
                    calendarMonth + 1);
        }
    }

    /**
     * 跳转上一个月
     */
    public synchronized void lastMonth()
    {
        if (currentCalendar == firstCalendar)
        {
            currentCalendar = secondCalendar;
        }
        else
        {
            currentCalendar = firstCalendar;
        }

        this.setInAnimation(push_right_in);
        this.setOutAnimation(push_right_out);
        // January (0) steps back to December (11) of the previous year.
        if (calendarMonth == 0)
        {
            calendarYear = calendarYear - 1;
            calendarMonth = 11;
        }
        else
        {
            calendarMonth = calendarMonth - 1;
        }

        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);

        setCalendarDate();

        showPrevious();

        if (onCalendarDateChangedListener != null)
        {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear,
                    calendarMonth + 1);
        }
    }

    /**
     * 根据年月日得到毫秒数
     */
    public long getLongDate(int year, int month, int day)
    {
        // Month and day are 1-based and unpadded. The string is parsed by TimeUtils.stringToLong
        // with the 'yyyy-MM-dd' pattern, and a ParseException leaves the result 0.
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(month).append("-")
                .append(day);
        long datetime = 0;
        try
        {
            datetime = TimeUtils.stringToLong(builder.toString(), "yyyy-MM-dd");
        }
        catch (ParseException e)
        {
        }

        return datetime;
    }

    /**
     * 获取当前年
     */
    public int getCalendarYear()
    {
        // Derived from calendarday rather than calendarYear; gives the full year of the shown
        // month.
        return calendarday.getYear() + 1900;

    }

    /**
     * 获取当前月
     */

    public int getCalendarMonth()
    {
        // Gives the 1-based month of the shown page.
        return calendarday.getMonth() + 1;

    }

    public void addMark(Date date, int mark)
    {
        // Keys through format, the same zero-padded form stored in dates.
        putMark(format(date), mark);
    }

    void putMark(String date, int mark)
    {
        marksMap.put(date, mark);
        setCalendarDate();
    }

    public void addMarks(Date[] dates, int mark)
    {
        // All marks are added first, then the page is repainted once.
        for (int i = 0; i < dates.length; ++i)
        {
            //传值打点时可以在这里进行处理状态
            marksMap.put(format(dates[i]), mark);
        }
        setCalendarDate();
    }

    public void addMarks(List<Schedule> dateSchedules, String currentDate)
    {
        // Clears and repaints first, so cells with old marks lose their markers. It repaints again
        // after the map is filled.
        marksMap.clear();
        setCalendarDate();

        for (int i = 0; i < dateSchedules.size(); ++i)
        {
            Schedule schedule = dateSchedules.get(i);
            int scheduleState = schedule.getEventStatus();
            String schedleDate = schedule.getDay();

            // Keys by schedule.getDay() as given, so that value must match the 'yyyy-MM-dd' form
            // of dates. A later schedule on the same day overwrites the earlier status.
            marksMap.put(schedleDate, scheduleState);
            String maxDate = schedule.getLastScheduleDate();
            // Each schedule overwrites Maxtime, so the last one in the list sets the forward swipe
            // limit.
            setMaxCalendar(maxDate);
        }

        // An empty currentDate leaves the previous selected date in place.
        if(!StringUtils.isEmpty(currentDate)){
            selectedScheduleMap.clear();
            selectedScheduleMap.put(currentDate, 0);
        }
        setCalendarDate();

    }

    public String getMaxtime() {
        return Maxtime;
    }

    public void setMaxCalendar(String maxtime) {
        // Does not repaint; Maxtime only affects onFling.
        this.Maxtime = maxtime;
    }

    public void removeMark(Date date)
    {
        removeMark(format(date));

    }

    public void removeMark(String date)
    {
        marksMap.remove(date);
        setCalendarDate();

    }

    public void removeAllMarks()
    {
        marksMap.clear();
        setCalendarDate();

    }

    public void setCalendarDayBgColor(Date date, int resId)
    {
        setCalendarDayBgColor(format(date), resId);
    }

    public void setCalendarDayBgColor(String date, int resId)
    {
        // The value is a drawable resource id, which setCalendarDate applies as the background of
        // the day text.
        dayBgColorMap.put(date, resId);
        setCalendarDate();
    }

    public void setCalendarDaysBgColor(List<String> dates, int resId) {
        String schedleDate;
        for(int i=0;i<dates.size();i++){
            schedleDate = dates.get(i);

            dayBgColorMap.put(schedleDate, resId);
        }
        setCalendarDate();

    }

    public void setCalendarDayBgColor(String[] dates, int resId)
    {
        for (int i = 0; i < dates.length; ++i)
        {
            dayBgColorMap.put(dates[i], resId);
        }
        setCalendarDate();

    }

    public void removeCalendarDayBgColor(Date date)
    {
        removeCalendarDayBgColor(format(date));

    }

    public void removeCalendarDayBgColor(String date)
    {
        dayBgColorMap.remove(date);
        setCalendarDate();

    }

    public void removeAllBgColor()
    {
        // Also clears the clicked highlight, unlike removeCalendarDayBgColor.
        clickDayBgColorMap.clear();
        dayBgColorMap.clear();
        setCalendarDate();

    }

    public String getDate(int i, int j)
    {
        // Returns the key written by the latest repaint of the current page. i must be 0 to 5 and
        // j 0 to 6.
        return dates[i][j];
    }

    public boolean hasMarked(String date)
    {
        boolean isContained = marksMap.get(date) != null;
        return isContained;

    }

    /**
     * 清除所有数据
     */
    public void clearAll() {
        // Empties all seven state maps. Maxtime, type and the shown month stay unchanged.
        marksMap.clear();
        dayBgColorMap.clear();

        clickDayBgColorMap.clear();
        manageMarksMap.clear();
        oldSettingScheduleMap.clear();
        settingScheduleMap.clear();
        selectedScheduleMap.clear();
        setCalendarDate();
    }

    private void setMarker(RelativeLayout dateView, int dateNum, int i, int j)
    {
        // count is read before any change. Only the final branch uses it, to strip old markers.
        int count = dateView.getChildCount();
        // 设置标记
        Integer m = marksMap.get(dates[i][j]);
        // A cell draws from one source only, in this order: marksMap, manageMarksMap,
        // settingScheduleMap, oldSettingScheduleMap. A cell with none has its old markers cleared.
        if (m != null) {

            boolean showStateTxt = false;
            long keyTime = getLongDate(thisday.getYear() + 1900,
                    thisday.getMonth() + 1, thisday.getDate());

            long dateTime = 0;
            try {
                dateTime = TimeUtils.stringToLong(dates[i][j], "yyyy-MM-dd");
            } catch (ParseException pe) {
            }

            // && binds tighter than ||. So status text is drawn for marks other than 4 dated today
            // or later, and for mark 3 on past dates. Other cases get only the image below.
            if ((4 != m)
                    && keyTime <= dateTime
                    || (keyTime > dateTime && 3 == m))
            {
                // Child 0 of a cell is always the day TextView and markers sit from index 1 on, so
                // every child after it is replaced.
                while (dateView.getChildCount() > 1) {
                    dateView.removeView(dateView.getChildAt(1));
                }
                RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                imlp.addRule(RelativeLayout.CENTER_IN_PARENT);

                // 文字状态
                TextView tx_status_date = new TextView(getContext());
                tx_status_date.setTextSize(10);
                tx_status_date.setPadding(0, 4, 0, 0);
                // Mark 3 takes the gray text colour on a past date and the other colour on today
                // or later.
                if (3 == m) { // 已经约
                    tx_status_date.setText("已约");

                    if(keyTime > dateTime){
                        tx_status_date.setTextColor(0xFF565656);
                    }else {
                        tx_status_date.setTextColor(0xFF3BB880);
                    }

                } else if (1 == m) { // 可以约
                    tx_status_date.setText("可约");
                    tx_status_date.setTextColor(0xFFDAB866);
                } else if (2 == m) { // 已申请
                    tx_status_date.setText("申请中");
                    tx_status_date.setTextColor(0xFFDAB866);
                }

                // A date with a background drawable shows its status text in white.
                if(dayBgColorMap.get(dates[i][j]) != null){
                    tx_status_date.setTextColor(Color.WHITE);
                }

                tx_status_date.setBackgroundColor(Color.TRANSPARENT);
                tx_status_date.setLayoutParams(imlp);
                dateView.addView(tx_status_date);

                showStateTxt = true;
            }

            RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // With status text, the image sits at the bottom, 20 px up, below the centred text.
            // Without it, one old child is removed and the image is centred.
            if(showStateTxt){
                imlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                imlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imlp.setMargins(0, 0, 0, 20);
            }else {
                dateView.removeView(dateView.getChildAt(1));
                imlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            ImageView img = new ImageView(getContext());
            // Past dates always get the gray marker. For today or later, the day number takes the
            // schedule colour and marks 3, 1 or 2, and 4 each choose their own drawable.
            if (keyTime > dateTime) {
                img.setImageResource(R.drawable.calendar_gray_marker);
            } else {
                ((TextView)dateView.getChildAt(0)).setTextColor(COLOR_TX_SCHEDULE_DAY);
                if(3 == m){
                    img.setImageResource(R.drawable.calendar_green_marker);
                }else if(1 == m || 2 == m){
                    img.setImageResource(R.drawable.calendar_marker);
                }else if(4 == m){
                    img.setImageResource(R.drawable.calendar_red_marker);
                }
            }
            img.setLayoutParams(imlp);
            dateView.addView(img);
        }
        // 管理页面标记点设置
        else if ( manageMarksMap.get(dates[i][j]) != null) {
            // The image is built in every case but added only when the value is 1. A 0 entry just
            // removes one old child and sets the day colour by past or future.
            RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            imlp.addRule(RelativeLayout.CENTER_IN_PARENT);

            ImageView img = new ImageView(getContext());
            long keyTime = getLongDate(thisday.getYear() + 1900,
                    thisday.getMonth() + 1, thisday.getDate());
            long dateTime = 0;
            try {
                dateTime = TimeUtils.stringToLong(dates[i][j], "yyyy-MM-dd");
            } catch (ParseException pe) {
            }
            if(keyTime <= dateTime){
                img.setImageResource(R.drawable.calendar_marker);
                ((TextView)dateView.getChildAt(0)).setTextColor(COLOR_TX_SCHEDULE_DAY);
            }else {
                img.setImageResource(R.drawable.calendar_gray_marker);
                ((TextView)dateView.getChildAt(0)).setTextColor(COLOR_TX_NO_SCHEDULE_DAY);
            }
            img.setLayoutParams(imlp);
            dateView.removeView(dateView.getChildAt(1));
            if (manageMarksMap.get(dates[i][j]).equals(1)){
                dateView.addView(img);
            }
        }
        //找他约选择日期.点亮和其他点的显示不同
        else if (settingScheduleMap.get(dates[i][j]) != null) {
            // Both booking branches remove one old child and centre a single image. A pending
            // selection and an earlier booking use different drawables.
            dateView.removeView(dateView.getChildAt(1));
            RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            imlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView img = new ImageView(getContext());
            img.setImageResource(R.drawable.select_date_pic);
            img.setLayoutParams(imlp);
            dateView.addView(img);
        }
        //找他约之前选择完变红的日期.
        else if (oldSettingScheduleMap.get(dates[i][j]) != null) {
            dateView.removeView(dateView.getChildAt(1));
            RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            imlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView img = new ImageView(getContext());
            img.setImageResource(R.drawable.selected_date_pic);
            img.setLayoutParams(imlp);
            dateView.addView(img);
        } else {

            // No source covers this date. Types 1 and 3 strip every child after the text; type 2
            // strips only one.
            if(count>1){
                //清除之前的绿点标记
                if (1 == type
                        || 3 == type){
                    for (int size = 0; size <count-1; size++) {
                        dateView.removeView(dateView.getChildAt(1));
                    }
                }else if(2==type){
                    dateView.removeView(dateView.getChildAt(1));
                }
            }

            // dateNum is a day of the shown month, so matching it with today's day, month and year
            // finds today's cell.
            if (thisday.getDate() == dateNum
                    && (thisday.getMonth() == calendarday.getMonth())
                    && thisday.getYear() == calendarday.getYear() ) {

                TextView textView = (TextView) dateView.getChildAt(0);
                textView.setText("今");

                if (3 == type){
                    textView.setTextColor(COLOR_TX_SCHEDULE_DAY);
                }else {
                    textView.setTextColor(COLOR_TX_NO_SCHEDULE_DAY);
                }
            }

        }

        // 标记当前日期
        if (thisday.getDate() == dateNum
                && thisday.getMonth() == calendarday.getMonth()
                && thisday.getYear() == calendarday.getYear()) {
            // Runs whichever branch drew the cell, so today's number is always replaced by the
            // fixed label. The selection also returns to today's cell on every repaint of today's
            // month.
            TextView textView = (TextView) dateView.getChildAt(0);
            textView.setText("今");
            selectI = i;
            selectJ = j;

        }
    }

    /**
     * 根据年月得到该月第一天的毫秒数
     */
    private long getLongDate(int year, int month)
    {
        // Calendar is cleared first, so only year and month decide the result. onFling only
        // compares these results with one another.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year + 1900);
        cal.set(Calendar.MONTH,month);
        return cal.getTimeInMillis();
    }

    /**
     * 得到每个月总天数
     */
    private int getDateNum(int year, int month)
    {
        // year is Date-style (minus 1900) and month is 0-based, as read from a Date. Example:
        // month 1 (February) gives 29 in a leap year and 28 otherwise.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year + 1900);
        cal.set(Calendar.MONTH,month);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public RelativeLayout getDateView(int i, int j)
    {

        // Child 0 of the current page is the rows container built by drawFrame. i picks the row
        // and j the cell, with no bounds checks.
        LinearLayout rowLayout = (LinearLayout) currentCalendar.getChildAt(0);
        LinearLayout colLayout = (LinearLayout) rowLayout.getChildAt(i);
        RelativeLayout dateView = (RelativeLayout) colLayout.getChildAt(j);
        return dateView;
    }

    /**
     * 将日期格式化
     */
    private String format(Date date)
    {
        // Builds the zero-padded key used by every map; for example, month 3 becomes '03' and day
        // 7 becomes '07'.
        String y = addZero(date.getYear() + 1900, 4);
        String m = addZero(date.getMonth() + 1, 2);
        String d = addZero(date.getDate(), 2);

        return y + "-" + m + "-" + d;
    }

    private static String addZero(int val, int size)
    {
        // Pads to two digits for size 2 and to four for size 4. Any other size returns the plain
        // number.
        String result = Integer.toString(val);

        if (size == 2)
        {
            if (val < 10)
            {
                result = "0" + val;
            }
            else
            {
                result = Integer.toString(val);
            }
        }

        if (size == 4)
        {
            if (val < 10)
            {
                result = "000" + val;
            }
            else if (val < 100 && val > 10)
            {
                result = "00" + val;
            }
            else if (val < 1000 && val > 100)
            {
                result = "0" + val;
            }
            else
            {
                result = Integer.toString(val);
            }
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // The gesture detector sees each touch before the cells. Only a true result stops the
        // event; otherwise it reaches the child cells, so their click listeners still fire.
        if (gd != null)
        {
            if (gd.onTouchEvent(event))
            {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches that no cell consumes also go to the detector.
        return gd.onTouchEvent(event);
    }

    /**
     * 用于各个日历间切换
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY)
    {
        // A horizontal drag of more than 20 px to the left shows the next month, and one to the
        // right shows the previous month. Vertical motion is ignored.
        if (e1.getX() - e2.getX() > 20)
        {
            long date = 0;

            // If Maxtime is missing or not in 'year-month...' form, the parse throws and date
            // stays 0. Then only the emptiness check can allow the move.
            try {
                int year = Integer.valueOf(Maxtime.split("-")[0]).intValue();
                date = getLongDate(year, Integer.valueOf(Maxtime.split("-")[1]).intValue());
            } catch (Exception ex) {
            }
            if( getLongDate(getCalendarYear(),getCalendarMonth()) < date  || StringUtils.isEmpty(Maxtime)) {
                nextMonth();
            }
        }
        else if (e1.getX() - e2.getX() < -20)                     //左右滑动选择时间的
        {
            // Going back is allowed only while the shown month is later than the month recorded at
            // construction, so that month is the earliest reachable page.
            if( getLongDate(systemCurrentYear,systemCurrentMonth) < getLongDate(getCalendarYear(),getCalendarMonth()))
            lastMonth();
        }
        // Returning false leaves the event to normal dispatch, even after a page flip.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Returns false; none of the other gesture callbacks do anything.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    /**
     * 点击监听
     */
    public OnCalendarClickListener getOnCalendarClickListener()
    {
        return onCalendarClickListener;
    }

    public void setOnCalendarClickListener(
            OnCalendarClickListener onCalendarClickListener)
    {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    /**
     * row and col are the cell's indexes in the 6 by 7 grid; dateFormat is its 'yyyy-MM-dd' key.
     */
    public interface OnCalendarClickListener
    {
        public void onCalendarClick(int row, int col, String dateFormat);

    }

    /**
     * 日期变化监听
     */
    public OnCalendarDateChangedListener getOnCalendarDateChangedListener()
    {
        return onCalendarDateChangedListener;
    }

    public void setOnCalendarDateChangedListener(
            OnCalendarDateChangedListener onCalendarDateChangedListener)
    {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    public interface OnCalendarDateChangedListener
    {
        /**
         * nextMonth and lastMonth pass the month 1-based.
         */
        public void onCalendarDateChanged(int year, int month);
    }

    public Date getThisday()
    {
        // The reference day for all past and future tests and for the fixed label. setThisday does
        // not repaint, so a new value shows on the next call that repaints.
        return thisday;
    }

    public void setThisday(Date thisday)
    {
        this.thisday = thisday;
    }

    public Map<String, Integer> getDayBgColorMap()
    {
        return dayBgColorMap;
    }

    public void setDayBgColorMap(Map<String, Integer> dayBgColorMap)
    {
        // Replaces the map reference without repainting. Later setCalendarDayBgColor calls write
        // into the new map.
        this.dayBgColorMap = dayBgColorMap;
    }

}
