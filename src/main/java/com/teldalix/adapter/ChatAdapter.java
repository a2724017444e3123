/*
 * Shows a chat conversation in a ListView, one row per message with a time line and either the
 * other party's bubble or the user's own. Each row holds both bubbles, and the message's
 * isReceiver flag picks which one is visible. The other party's avatar comes from the message,
 * while the user's own avatar is read once from the application's avatar property when the adapter
 * is built.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.entry.PersionMessage;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends android.widget.BaseAdapter {

	private Context context = null;
	private List<PersionMessage> list = new ArrayList<>();
	private MyApplication app = null;
	/**
	 * Read only in the constructor, so a later avatar change is not shown by this adapter.
	 */
	private String userImageUrl  = "";
	public ChatAdapter(Context context,List<PersionMessage> list) {
		this.context = context;
		this.list = list;
		app = (MyApplication) context.getApplicationContext();
		userImageUrl = app.getProperty("avatar");
	}
	
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to change.
	 */
	public void setList(List<PersionMessage> list) {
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
		View view = null;
		// Recycled rows are reused as they are, so both bubble layouts get their visibility set
		// again below for each message.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.chat_item_layout, parent, false);
		}else {
			view = convertView;
		}
		//时间
		TextView timeText = ViewHolder.getViewById(view, R.id.chat_item_text);
		//对方发来的信息
		RelativeLayout receiverLayout = ViewHolder.getViewById(view, R.id.receiver_layout);
		RoundImageView receiverImage = ViewHolder.getViewById(view, R.id.receiverImage);
		TextView receiverText = ViewHolder.getViewById(view, R.id.receiverText);
		//自己发送的消息
		RelativeLayout senderLayout = ViewHolder.getViewById(view, R.id.sender_layout);
		RoundImageView senderImage = ViewHolder.getViewById(view, R.id.senderImage);
		TextView senderText = ViewHolder.getViewById(view, R.id.senderText);
		
		PersionMessage message = list.get(position);
		timeText.setText(message.getSendTime());
		
		// Received messages load the avatar from the message, and own messages use userImageUrl;
		// both fall back to the default user image.
		if (message.isReceiver()) {
			receiverLayout.setVisibility(View.VISIBLE);
			senderLayout.setVisibility(View.GONE);
			GlideCatchUtil.getInstance().ImageLoading(context, message.getAvatar(), receiverImage,R.drawable.user_default);
			receiverText.setText(""+message.getContent());
			
		}else {
			receiverLayout.setVisibility(View.GONE);
			senderLayout.setVisibility(View.VISIBLE);
			GlideCatchUtil.getInstance().ImageLoading(context, userImageUrl, senderImage,R.drawable.user_default);
			senderText.setText(""+message.getContent());
		}
		receiverImage.setOnClickListener(new MyOnClickListener(position));
		return view ;
	}

	
	
	class MyOnClickListener implements View.OnClickListener{

		private int position = 0;
		public MyOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			v.getId();
		}
		
	}
}
