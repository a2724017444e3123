/*
 * Shows one row per message conversation from a MsgStack list, with nickname, last message text,
 * its time and the new-message count. Rows are recycled through a HoldView kept in the view tag.
 * The list is used as given, so changes to it show only after the caller refreshes the adapter.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.MsgStack;

import java.util.List;

public class MsgStackAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<MsgStack> list = null;
	public MsgStackAdapter(Context context,List<MsgStack> list){
		mContext = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		// The constructor's list must not be null, since size() is called on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Inflates and looks up child views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_item, null);
			holdView.photoImg = (ImageView) convertView.findViewById(R.id.user_photo_img);
			holdView.nickName = (TextView)convertView.findViewById(R.id.user_name_tv); 
			holdView.lastMsgContent = (TextView) convertView.findViewById(R.id.last_msg_content);
			holdView.lastMsgTime = (TextView)convertView.findViewById(R.id.msg_time_tv);
			holdView.newMsgCount= (TextView) convertView.findViewById(R.id.last_msg_count_tv);
			
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		MsgStack msgStack = list.get(position);
		holdView.nickName.setText(msgStack.getNickName());
		holdView.lastMsgContent.setText(msgStack.getLastMsgContent());
		holdView.lastMsgTime.setText(msgStack.getLasMsgTime());
		holdView.newMsgCount.setText(msgStack.getNewMsgCount());
		return convertView;
	}
	
	class HoldView{
		ImageView photoImg;
		TextView nickName;
		TextView lastMsgContent;
		TextView lastMsgTime;
		TextView newMsgCount;
	}
}
