/*
 * Lists meeting invitations with a count header and one row per meeting, each offering open, agree
 * and disagree actions. setNoOpenLayout copies the caller's meetings into the view's own list and
 * rebuilds every row. Agree and disagree are passed to AgreeUtils, which holds this view's
 * handler. When a handler message with what 100 arrives, that meeting is removed, the rows are
 * rebuilt and a refresh broadcast goes out. Row listeners index into the shared list by position,
 * so both paths rebuild the rows whenever the list changes.
 */
package com.teldalix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.app.R;
import com.teldalix.entry.InvitedMeet;
import com.teldalix.utils.AgreeUtils;
import com.teldalix.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class NoOpenView extends RelativeLayout {
	private LinearLayout notice_layout = null;
	private TextView num_text = null;
	/**
	 * The view's own copy of the meetings, so later changes to the caller's list have no effect
	 * here.
	 */
	private List<InvitedMeet> list = new ArrayList<InvitedMeet>();
	private LinearLayout noOpenLinear = null;
	private AgreeUtils agreeUtils = null;
	/**
	 * what == 100 carries the mid of a meeting that was answered. It is removed locally, then a
	 * broadcast with action com.teldalix.activity.MeMeetActivity tells listeners to refresh.
	 */
	private Handler	handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				String mid = (String) msg.obj;
				removeInvitedMeet(mid);
				Intent intent = new Intent();
                intent.setAction("com.teldalix.activity.MeMeetActivity");
                getContext().sendBroadcast(intent);
			}
		}
	};
	/**
	 * 刪除指定會議
	 * @param mid
	 */
	private void removeInvitedMeet(String mid) {
		if (mid == null) {
			return;
		}
		int i;
		// -1 means no meeting with this mid was found.
		int pos = -1;
		// Only the first meeting with a matching mid is removed. The break also stops the loop
		// before the indices shift after removal.
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).getMid().equals(mid)) {
				list.remove(i);
				pos = i;
				break;
			}
		}
		// An unknown mid leaves the list and the rows untouched.
		if (pos >=0) {
			addNoOpenView();
		}
	}
	
	public NoOpenView(Context context) {
		super(context);
		viewInit(context);
	}

	public NoOpenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit(context);
	}

	public NoOpenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewInit(context);
	}

	private void viewInit(Context context) {
		// The handler is already assigned here, because field initializers run after super() and
		// before this call.
		agreeUtils = new AgreeUtils(getContext(), handler);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.no_open_layout, null);
		noOpenLinear = (LinearLayout)layout.findViewById(R.id.noOpenLinear); 
		num_text = (TextView)layout.findViewById(R.id.num_text);
		notice_layout = (LinearLayout)layout.findViewById(R.id.notice_layout);
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public void setNoOpenLayout(List<InvitedMeet> list) {
		// A null list hides the whole notice area but keeps the previous contents of the view's
		// own list.
		if (list == null) {
			notice_layout.setVisibility(View.GONE);
			return;
		}
		this.list.clear();
		this.list.addAll(list);
		addNoOpenView();
	}
	
	/**
	 * 显示会议
	 */
	private void addNoOpenView() {
		// Old rows are removed first, so a rebuild never shows duplicates.
		noOpenLinear.removeAllViews();
		// The count is set before the empty check. For example, 3 meetings show "3个", and 0 shows
		// "0个" inside the hidden area.
		num_text.setText(list.size()+"个");
		if(list.size() == 0){
			notice_layout.setVisibility(View.GONE);
			return;
		} else{
			notice_layout.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.me_meet_layout, null);
			LinearLayout noOpenViewLayout = (LinearLayout) view.findViewById(R.id.noOpenViewLayout);
			TextView meetTitle = (TextView) view.findViewById(R.id.item_title_text);
			TextView date = (TextView) view.findViewById(R.id.item_date_text);
			TextView byText = (TextView) view.findViewById(R.id.by_text);
			TextView itemAgree = (TextView) view.findViewById(R.id.item_agree);
			TextView itemDisagree = (TextView) view.findViewById(R.id.item_disagree);
			InvitedMeet invitedMeet = list.get(i);
			// Meetings starting today get a gold title; all others get a white one.
			if (FormatUtil.isToday(invitedMeet.getStartTime())) {
				meetTitle.setTextColor(0xffc78e34);
			} else {
				meetTitle.setTextColor(0xffffffff);
			}
			// One listener class serves the agree button, the disagree button and the row itself,
			// and it tells them apart by view id.
			itemAgree.setOnClickListener(new MyOnclickListener(i));
			itemDisagree.setOnClickListener(new MyOnclickListener(i));
			view.setBackgroundColor(0x00000000);


			// Newlines become spaces so that the title and organiser each stay on one line.
			meetTitle.setText(invitedMeet.getMeetTitle().replace("\n", " "));
			date.setText("路演时间 : "+FormatUtil.timeChange(invitedMeet.getStartTime(), invitedMeet.getEndTime()));
			date.setSelected(true);
			byText.setText("发会方 : "+invitedMeet.getOrgName().replace("\n", " "));
			noOpenViewLayout.setOnClickListener(new MyOnclickListener(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			noOpenLinear.addView(view, params);
		}
	}
	
	/**
	 * Holds the row's index at build time. The index stays valid because every change to the list
	 * rebuilds all rows.
	 */
	class MyOnclickListener implements OnClickListener {
		private InvitedMeet invitedMeet = null;
		private int position;
		public MyOnclickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.noOpenViewLayout:
				InvitedMeet meet = list.get(position);
				Intent intent = new Intent(getContext(), RoadShowDetailActivity.class);
				// The mid extra is added only when the meeting is non-null and its mid is not
				// empty. The detail activity starts either way.
				if (meet != null && !"".equals(meet.getMid())) {
					intent.putExtra("mid", meet.getMid());
				}
				getContext().startActivity(intent);
				break;
			case R.id.item_agree:
				invitedMeet = list.get(position);
				// The same call covers both answers: true for agree and false for disagree, each
				// keyed by the meeting's mid.
				agreeUtils.setAgreeOption(true, invitedMeet.getMid());
				break;
			case R.id.item_disagree:
				invitedMeet = list.get(position);
				agreeUtils.setAgreeOption(false, invitedMeet.getMid());
				break;
			default:
				break;
			}
		}
	}
}
