/*
 * Renders system notice rows with the send time, type, sender name and HTML content. For message
 * class 704, the content is parsed as JSON and its "content" field is rendered. If parsing or
 * casting fails, the raw content is rendered as HTML instead. The list stays null until setList is
 * called, so setList must run before the adapter is attached or asked for its count.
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
import com.teldalix.utils.ViewHolder;

import java.util.List;

/**
 * 类名称：MeetNoticeAdatper
 * 类描述：系统消息
 */
public class MeetNoticeAdatper extends android.widget.BaseAdapter {

    private Context mContext = null;
    /**
     * Null until setList is called; getCount, getItem and getView all dereference it.
     */
    private List<MeetNotice> list = null;

    public MeetNoticeAdatper(Context mContext) {
        this.mContext = mContext;
    }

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

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sys_msg_item, parent, false);
        }
        TextView content = ViewHolder.getViewById(convertView, R.id.sys_msg_content_tv);
        TextView sendTime = ViewHolder.getViewById(convertView, R.id.sys_msg_time_tv);
        TextView sysType = ViewHolder.getViewById(convertView, R.id.msgClassTv);
        TextView sendName = ViewHolder.getViewById(convertView, R.id.sendNameTv);
        MeetNotice smsg = list.get(position);
        sendTime.setText(smsg.getSendTime());
        sysType.setText(smsg.getSendType());
        sendName.setText(smsg.getSendName());
        // message class 704 carries its text inside a JSON "content" field
        if (smsg.getMsgClass() == 704) {
            try {
                // If the top-level JSON is not an object, the cast throws. The catch below handles
                // that as well as parse errors.
                JSONObject jo = (JSONObject) JSON.parse(smsg.getContent());
                String c = jo.getString("content");
                // If the field is missing, c is null and the concatenation renders the literal
                // text "null".
                content.setText(Html.fromHtml(""+c));
            } catch (Exception e) {
                // Any exception falls back to rendering the stored content as HTML.
                content.setText(Html.fromHtml(smsg.getContent()));
            }
        } else {
            content.setText(Html.fromHtml(smsg.getContent()));
        }

        return convertView;
    }

}
