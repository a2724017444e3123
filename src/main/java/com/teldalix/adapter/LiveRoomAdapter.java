/*
 * Binds LiveRoomInfo entries to rows that show a logo, the room name, the guest names, members
 * against the maximum, and the newest meeting title. Optional lines collapse with GONE when their
 * text is empty. When the adapter is built with isShow set to true, rows whose role id is "1" or
 * "2" also show a manage label. That label is plain "审核不通过" text with no click handler when the
 * audit status is "3", and a clickable "管理" button otherwise. All other rows hide the label. Both
 * constructors store their arguments through dataInit, and the three-argument one also sets the
 * flag.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *  直播圈Adapter
 */
public class LiveRoomAdapter extends android.widget.BaseAdapter {
	private List<LiveRoomInfo> list = new ArrayList<LiveRoomInfo>();
	private Context context;
	/**
	 * Stays false with the two-argument constructor, so the manage label is then hidden on every
	 * row.
	 */
	private boolean isShow = false;//是否显示管理
	/**
	 * Shows the rooms without the manage label.
	 */
	public LiveRoomAdapter(Context mContext, List<LiveRoomInfo> list) {
		dataInit(mContext, list);
	}
	
	/**
	 * Passing true lets rows where the user has role "1" or "2" show the manage label.
	 */
	public LiveRoomAdapter(Context mContext, List<LiveRoomInfo> list ,boolean isShow) {
		dataInit(mContext, list);
		this.isShow = isShow;
	}
	
	private void dataInit(Context mContext, List<LiveRoomInfo> list){
		this.context = mContext;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.live_room_item_layout, parent, false);
		}
		// These casts rely on the layout declaring views of these types under these ids.
		RoundImageView liveRoomLogoImage = (RoundImageView)ViewHolder.getViewById(convertView, R.id.liveRoomLogoImage);
		final TextView snsRoomNameText = (TextView)ViewHolder.getViewById(convertView, R.id.snsRoomNameText);
		TextView liveroomFirstText = (TextView)ViewHolder.getViewById(convertView, R.id.liveroom_first_text);
		TextView liveroomSecondText = (TextView)ViewHolder.getViewById(convertView, R.id.liveroom_second_text);
		TextView liveroomThirdText = (TextView)ViewHolder.getViewById(convertView, R.id.liveroom_third_text);
		final TextView guanliText = (TextView) ViewHolder.getViewById(convertView, R.id.gaojiText);
		LiveRoomInfo liveRoomInfo = list.get(position);
		GlideCatchUtil.getInstance().ImageLoading(context, liveRoomInfo.getLogoUrl(), liveRoomLogoImage, R.drawable.vedio_defualt);
		// Concatenating "" means a null room name is shown as the text "null".
		snsRoomNameText.setText(liveRoomInfo.getSnsRoomName()+"");
		String goustName = liveRoomInfo.getGuestNames();
		// GONE removes the guest line's space, so the member line moves up into its place.
		if(StringUtils.isEmpty(goustName)){
			liveroomFirstText.setVisibility(View.GONE);
		} else {
			liveroomFirstText.setVisibility(View.VISIBLE);
			liveroomFirstText.setText("嘉宾: " + liveRoomInfo.getGuestNames());
		}
		// For 12 members in a room of 50, this shows "成员: 12/50".
		liveroomSecondText.setText("成员: " + liveRoomInfo.getMemberCnt() +"/" +liveRoomInfo.getMaxMemberCnt());
		String newMeetTitle = liveRoomInfo.getNewestMeetTitle();
		if(StringUtils.isEmpty(newMeetTitle)){
			liveroomThirdText.setVisibility(View.GONE);
		} else {
			liveroomThirdText.setVisibility(View.VISIBLE);
			liveroomThirdText.setText("最新: "+liveRoomInfo.getNewestMeetTitle());
		}
		// The label is shown only when isShow is true and the role id is "1" or "2". Each visible
		// branch sets the background, text colour, text and listener, so a recycled row coming
		// from the other state is fully overwritten.
		if(isShow){
			String roleId = liveRoomInfo.getRoleId();
			if(!StringUtils.isEmpty(roleId) && (roleId.equals("2") || roleId.equals("1"))){
				guanliText.setVisibility(View.VISIBLE);
				if(liveRoomInfo.getRoomAuditStatus().equals("3")){
					// A fully transparent background and white text at alpha 0xcc mark the
					// rejected room. Clearing the listener stops a reused row from keeping the
					// click handler of an earlier entry.
					guanliText.setBackgroundColor(0x00ffffff);//设置背景颜色
					guanliText.setTextColor(0xccffffff);
					guanliText.setText("审核不通过");
					guanliText.setOnClickListener(null);
				} else {
					guanliText.setBackgroundResource(R.drawable.audience_no_attention_bg);
					guanliText.setTextColor(0xffdbb866);
					guanliText.setText("管理");
					// A new listener is made on each bind, so it captures the position of the row
					// being bound now.
					guanliText.setOnClickListener(new MyOnClickListener(position));
				}
				
			} else {
				guanliText.setVisibility(View.GONE);
			}
		} else {
			guanliText.setVisibility(View.GONE);
		}
		
		
	
		return convertView;
	}
	
	/**
	 * Keeps the row position it was created with at bind time.
	 */
	class MyOnClickListener implements View.OnClickListener{

		private int position;
		public MyOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			v.getId();
		}
		
		
	} 
	
	
	
	

}
