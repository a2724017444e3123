/*
 * Binds message-center notices to list rows with one row layout and two modes chosen by the type
 * field. Mode 1 shows a system message with its send type, sender and content; any other value
 * shows a booking approval with booking type and date. setList must be given a non-null list
 * before the list view asks for rows, because getCount and getView read it directly. Each getView
 * call sets the visibility of every optional view in whichever branch it takes, so a recycled row
 * never keeps visibility from an earlier bind.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.entry.MeetNotice;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;

import java.util.List;

/**
 * 消息中心 电话面试通知，现场面试通知， 系统消息， 预约请求
 */
public class MsgNoticeAdapter extends android.widget.BaseAdapter {

    private Context mContext = null;
    private List<MeetNotice> list = null;
    //type 1：系统消息   其他：预约审批
    private int type;

    public MsgNoticeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps the given list as-is; a later change to it shows only after the list view redraws.
     */
    public void setList(List<MeetNotice> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sys_msg_item, parent, false);
        }

        TextView sysMsgContentTv = (TextView) ViewHolder.getViewById(convertView, R.id.sys_msg_content_tv);
        TextView sysMsgTimeTv = (TextView) ViewHolder.getViewById(convertView, R.id.sys_msg_time_tv);
        TextView msgClassTv = (TextView) ViewHolder.getViewById(convertView,R.id.msgClassTv);
        TextView sendNameTv=(TextView) ViewHolder.getViewById(convertView,R.id.sendNameTv);
        //面试人姓名和面试人职位
        TextView nameAndPositionTv=(TextView) ViewHolder.getViewById(convertView,R.id.name_and_position_tv);
        //预约类型  预约时间
        TextView typeTv=(TextView) ViewHolder.getViewById(convertView,R.id.type_tv);
        TextView bookDateTv=(TextView) ViewHolder.getViewById(convertView,R.id.time_tv);

        MeetNotice notice = list.get(position);

        int msgClass = notice.getMsgClass();

        sysMsgTimeTv.setText(notice.getSendTime());

        String msgTypeStr="";
        String msgContentStr="";
        // System-message mode: the send type becomes the title line, the sender name fills the
        // sender line, and the booking-only views are hidden.
        if (1==type) {
            msgTypeStr=notice.getSendType();
            msgContentStr = notice.getSendName();
            typeTv.setVisibility(View.GONE);
            bookDateTv.setVisibility(View.GONE);
            //面试人姓名，面试人职位
            if (2002== msgClass || 2003==msgClass){
                nameAndPositionTv.setVisibility(View.VISIBLE);
                String name=notice.getDisplayName();
                String jobTitle=notice.getJobTitle();
                if (StringUtils.isEmpty(name)||StringUtils.isEmpty(jobTitle)){
                    nameAndPositionTv.setText(name+jobTitle);
                }else {
                    nameAndPositionTv.setText(name+" · "+jobTitle);
                }
            }else {
                nameAndPositionTv.setVisibility(View.GONE);
            }
            sysMsgContentTv.setVisibility(View.VISIBLE);
            // Class 704 content is JSON whose "content" field holds HTML. If parsing fails, or the
            // parsed value is not a JSON object and the cast throws, the catch renders the raw
            // content as HTML instead.
            if(msgClass==704){
                try {
                    JSONObject object= (JSONObject) JSON.parse(notice.getContent());
                    String contentStr=object.getString("content");
                    sysMsgContentTv.setText(Html.fromHtml(""+contentStr));
                }catch (Exception e){
                    sysMsgContentTv.setText(Html.fromHtml(notice.getContent()));
                }
            }else if (3002 == msgClass || 3003 == msgClass){
                sysMsgContentTv.setText(notice.getContent());
            }else {
                sysMsgContentTv.setText(Html.fromHtml(notice.getContent()));
            }

        }else {
            // Booking-approval mode: the title is fixed, the notice content moves to the sender
            // line, and the body view is hidden.
            msgTypeStr="预约审批";
            msgContentStr=notice.getContent();
            nameAndPositionTv.setVisibility(View.GONE);

            typeTv.setVisibility(View.VISIBLE);
            bookDateTv.setVisibility(View.VISIBLE);
            //预约类型
            int bookType=notice.getBookType();
            // bookType 1 is a phone meeting and 2 an on-site visit; any other value, including 0,
            // falls through to video meeting.
            if (1==bookType){
                typeTv.setText("沟通方式：电话会议");
            }else if (2==bookType){
                typeTv.setText("沟通方式：现场调研");
            }else {
                typeTv.setText("沟通方式：视频会议");
            }
            //预约时间
            bookDateTv.setText("预约时间："+ notice .getBookDate());
            sysMsgContentTv.setVisibility(View.GONE);
        }
        // Both branches assign these two strings, so the title and sender lines are refreshed for
        // every row.
        msgClassTv.setText(msgTypeStr);
        sendNameTv.setText(msgContentStr);
        return convertView;
    }

}
