/*
 * Lists a month's booking schedule, one row per Schedule, showing day, requester, job title and
 * organization. The constructor stores today's date in milliseconds. Each row compares that with
 * its own date, built from the year and month given to setYear and setMonth plus the schedule's
 * day, and picks grey text for past days and dark text otherwise. The event status then chooses
 * between a result line with an icon and the action buttons, and the schedule type picks the
 * communication-method label. Taps on the three action views go to one listener with a code that
 * names the action.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Schedule;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.ViewHolder;

import java.util.Calendar;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 我的预约日历
 */
public class MyCalendarAdapter extends android.widget.BaseAdapter {

    private Context context=null;
    private List<Schedule> list =null;
    /**
     * Year and month must be set before rows are drawn. While they are empty, the row date string
     * does not parse and sTime stays 0; with a valid today value, every row is then styled as
     * past.
     */
    private String month="";
    private String year="";
    /**
     * Today's date in milliseconds, or 0 if parsing it failed.
     */
    private long currentTimeLong;

    private OnItemClickListener onItemClickListener=null;

    public MyCalendarAdapter(Context context, List<Schedule> list) {
        this.context = context;
        this.list = list;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get the calendar month. The parts are joined
        // without zero-padding.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DATE);
        String s=year+"-"+month+"-"+day;
        long currentTime=0;
        // If parsing fails, the value stays 0. Since 0 > sTime is false for any non-negative
        // sTime, every row is then drawn as current rather than past.
        try {
            currentTime= TimeUtils.stringToLong(s,"yyyy-MM-dd");
        } catch (ParseException e) {
            // 解析失败时按0处理
        }
        currentTimeLong=currentTime;
    }



    @Override
    public int getCount() {
        return null==list?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if(null==row){
            row= LayoutInflater.from(context).inflate(R.layout.my_calendar_item,parent,false);
        }


        TextView modeTv=(TextView)ViewHolder.getViewById(row,R.id.mode_tv);
        TextView typeTv=(TextView)ViewHolder.getViewById(row,R.id.type_tv);
        TextView reservePersonTv=(TextView)ViewHolder.getViewById(row,R.id.reserve_person_tv);
        TextView positionTv=(TextView)ViewHolder.getViewById(row,R.id.position_tv);
        TextView orgTv=(TextView)ViewHolder.getViewById(row,R.id.org_tv);
        TextView dayTv=(TextView)ViewHolder.getViewById(row,R.id.day_tv);
        TextView monthTv=(TextView)ViewHolder.getViewById(row,R.id.month_tv);
        RelativeLayout resultExplainLayout=(RelativeLayout)ViewHolder.getViewById(row,R.id.result_explain_layout);
        TextView resultExplainTv=(TextView)ViewHolder.getViewById(row,R.id.result_explain_tv);
        LinearLayout operationLayout=(LinearLayout)ViewHolder.getViewById(row,R.id.operation_layout);
        TextView noArrangeTv=(TextView)ViewHolder.getViewById(row,R.id.no_arrange_tv);
        TextView arrangeTv=(TextView)ViewHolder.getViewById(row,R.id.arrange_tv);

        Schedule schedule = list.get(position);

        // The month label comes from the adapter-wide month, not from the schedule, so all rows
        // show the same month.
        monthTv.setText(month+"月");
        reservePersonTv.setText("预约人："+schedule.getUserName());
        positionTv.setText(schedule.getJobTitle());
        orgTv.setText(schedule.getOrgName());

        int type=schedule.getType();
        int eventStatus=schedule.getEventStatus();
        String day=schedule.getDay();
        dayTv.setText(schedule.getDay());

        long sTime=0;
        // The row date is built with the same pattern as today's value, so the two compare at day
        // precision.
        try {
            sTime= TimeUtils.stringToLong(year+"-"+month+"-"+day,"yyyy-MM-dd");
        } catch (ParseException e) {
            // 解析失败时按0处理
        }
        Drawable rightDrawbale=null;
        ////////////////////////日期文字颜色、预约状态提示图标、预约状态/////////////
        if (currentTimeLong>sTime){//日期比当前日期小
            dayTv.setTextColor(0xFF999999);
            typeTv.setTextColor(0xFF999999);
            reservePersonTv.setTextColor(0xFF999999);
            positionTv.setTextColor(0xFF999999);
            orgTv.setTextColor(0xFF999999);
            resultExplainTv.setTextColor(0xFF999999);
            // Past and current rows use different icons for the same status. Statuses 4 and 3
            // always receive a drawable in both branches, which the block below relies on when it
            // sets bounds.
            if (4==eventStatus){//预约未通过
                rightDrawbale=context.getResources().getDrawable(R.drawable.no_pass_pic);
            }else if (3==eventStatus){//已逾期
                rightDrawbale=context.getResources().getDrawable(R.drawable.overdue_pic);
            }
        }else {//日期不早于当前日期
            dayTv.setTextColor(0xFF313131);
            typeTv.setTextColor(0xFF313131);
            reservePersonTv.setTextColor(0xFF313131);
            positionTv.setTextColor(0xFF313131);
            orgTv.setTextColor(0xFF313131);
            resultExplainTv.setTextColor(0xFF313131);
            if (4==eventStatus){//预约未通过
                rightDrawbale=context.getResources().getDrawable(R.drawable.pass_no_pic);
            }else if (3==eventStatus){//无安排
                rightDrawbale=context.getResources().getDrawable(R.drawable.pass_pic);
            }
        }

        // Status 4 shows a fixed declined text and status 3 shows the schedule body; any other
        // status hides the result line and shows the action buttons. Bounds are set explicitly
        // because setCompoundDrawables draws nothing for a drawable without bounds.
        if (4==eventStatus){//预约未通过
            resultExplainLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.GONE);
            resultExplainTv.setText("已婉拒");
            rightDrawbale.setBounds(0,0,rightDrawbale.getMinimumWidth(),rightDrawbale.getMinimumHeight());
            resultExplainTv.setCompoundDrawables(rightDrawbale,null,null,null);
        }else if (3==eventStatus){//无安排
            resultExplainLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.GONE);
            resultExplainTv.setText(schedule.getBody());
            rightDrawbale.setBounds(0,0,rightDrawbale.getMinimumWidth(),rightDrawbale.getMinimumHeight());
            resultExplainTv.setCompoundDrawables(rightDrawbale,null,null,null);
        }else {
            resultExplainLayout.setVisibility(View.GONE);
            operationLayout.setVisibility(View.VISIBLE);
        }


        //////////////////////沟通方式///////////////////
        if (1==type){
            // For a phone meeting with status 3 dated today or later, the mode view replaces the
            // type label so the user can confirm the communication method (action code 3). Past
            // rows just show the label.
            if (3==eventStatus&&currentTimeLong<=sTime){//无安排
                typeTv.setVisibility(View.GONE);
                modeTv.setVisibility(View.VISIBLE);
            }else {
                modeTv.setVisibility(View.GONE);
                typeTv.setVisibility(View.VISIBLE);
                typeTv.setText("电话会议");
            }
        }else if (2==type){
            modeTv.setVisibility(View.GONE);
            typeTv.setVisibility(View.VISIBLE);
            typeTv.setText("现场调研");
        }else{
            modeTv.setVisibility(View.GONE);
            typeTv.setVisibility(View.VISIBLE);
            typeTv.setText("视频会议");
        }

        ////////////////////////操作///////////////////////

        final View row1=row;
        // Listeners are reattached on every getView so a recycled row reports its current
        // position. The codes 1, 2 and 3 match the OnItemClickListener contract, and taps are
        // ignored while no listener is set.
        noArrangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=onItemClickListener){
                    onItemClickListener.onItemClick(row1,position,1);
                }
            }
        });

        arrangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=onItemClickListener){
                    onItemClickListener.onItemClick(row1,position,2);
                }
            }
        });

        modeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=onItemClickListener){
                    onItemClickListener.onItemClick(row1,position,3);
                }
            }
        });


        return row;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the row view along with the position, so the caller can reach the tapped row
     * directly.
     */
    public interface OnItemClickListener{
        /*
        *@paras 1：暂未安排
        *       2：日程安排
        *       3：确认沟通方式
        */
        void onItemClick(View view,int position,int type);
    }
}
