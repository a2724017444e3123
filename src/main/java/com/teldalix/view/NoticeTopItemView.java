/*
 * A single entry in the top area of a notice list, showing an icon, a title, an unread badge, a
 * time and a preview of the latest message. setMustLayout sets the fixed icon and title.
 * setItemLayout refreshes the changing parts and can be called again each time new data arrive.
 * Until it is called, the badge is hidden and the preview is empty.
 */
package com.teldalix.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;

public class NoticeTopItemView extends RelativeLayout {
	private RoundImageView notice_top_item_image;
	private TextView notice_top_item_title;
	private TextView notice_top_item_nuread_num_text;
	private TextView notice_top_item_time_text;
	private TextView notice_top_item_contact_text;
	
	public NoticeTopItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewInit();
	}

	public NoticeTopItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit();
	}

	public NoticeTopItemView(Context context) {
		super(context);
		viewInit();
	}
	
	private void viewInit() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.notice_top_item_layout, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		notice_top_item_image = (RoundImageView) view.findViewById(R.id.notice_top_item_image);
		notice_top_item_title = (TextView) view.findViewById(R.id.notice_top_item_title);
		notice_top_item_nuread_num_text = (TextView) view.findViewById(R.id.notice_top_item_nuread_num_text);
		// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when it
		// appears.
		notice_top_item_nuread_num_text.setVisibility(View.INVISIBLE);
		notice_top_item_time_text = (TextView) view.findViewById(R.id.notice_top_item_time_text);
		notice_top_item_contact_text = (TextView) view.findViewById(R.id.notice_top_item_contact_text);
		notice_top_item_contact_text.setText("");
	}
	
	public void setMustLayout(int resId, String title) {
		notice_top_item_image.setImageResource(resId);
		notice_top_item_title.setText(title);
	}
	
	/**
	 * 
	 * @param unReadNum 最新消息未读条数
	 * @param timeStr 时间戳
	 * @param content 最新消息内容
	 */
	public void setItemLayout(int unReadNum, String timeStr, String content) {
		// Zero or a negative count hides the badge. Otherwise the number is shown as text, for
		// example 5 becomes "5".
		if (unReadNum > 0) {
			notice_top_item_nuread_num_text.setVisibility(View.VISIBLE);
			notice_top_item_nuread_num_text.setText(unReadNum+"");
		} else {
			notice_top_item_nuread_num_text.setVisibility(View.INVISIBLE);
		}
		
		// An empty time string hides the time but keeps its space.
		if (!StringUtils.isEmpty(timeStr)) {
			notice_top_item_time_text.setVisibility(View.VISIBLE);
			String timeString;
			// A timestamp from today is shown as hour and minute, and any other day as month and
			// day, both formatted by FormatUtil.
			if (FormatUtil.isToday(timeStr)) {//今天
				timeString = FormatUtil.getHourAndMinute(timeStr);
			} else {
				timeString = FormatUtil.getMonthAndData(timeStr);
			}
			
			notice_top_item_time_text.setText(timeString+"");
		} else {
			notice_top_item_time_text.setVisibility(View.INVISIBLE);
		}
		
		if (!StringUtils.isEmpty(content)) {
			// The content is parsed as HTML and then turned into a plain string by the
			// concatenation, which drops styling. For example, "<b>Hi</b>" shows as an unbolded
			// "Hi".
			notice_top_item_contact_text.setText(Html.fromHtml(content)+"");
		} else {
			notice_top_item_contact_text.setText("");
		}
	}
}
