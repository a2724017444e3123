/*
 * Lists one row per message thread (PushComment) and keeps each row's unread count in step with
 * other screens. onRefresh fetches the whole list through PushCommentBizImpl. The handler replaces
 * the rows on 801, or empties them and shows the no-network image on 802. A receiver, registered
 * in dataInit and unregistered in onDestroy, handles two broadcasts: one carries a mid whose count
 * is set to zero, and the other re-reads the user's first stored PushComment and copies its count
 * onto the matching row. Tapping a row opens CommentDetailActivity for that row's mid.
 */
package com.teldalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.adapter.CommentTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.PushCommentBiz;
import com.teldalix.biz.impl.PushCommentBizImpl;
import com.teldalix.dao.PushCommentDao;
import com.teldalix.dao.impl.PushCommentDaoImpl;
import com.teldalix.entry.PushComment;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.CommomXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentTypeActivity extends BaseSwipeBackActivity implements
		View.OnClickListener,CommomXListView.IXListViewListener{

	private TextView leftCommonTV = null ;
	private TextView centerCommonTV = null ;
	
	private CommomXListView comment_type_listview ;
	private ImageView not_net_image ;
	private List<PushComment> list = new ArrayList<PushComment>();
	
	private PushCommentBiz pushCommentBiz = null ; 
	private PushCommentDao pushCommentDao = null ;
	private CommentTypeAdapter adapter;

	private CommentClearReceicer receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_type_main_layout);
		dataInit();
		viewInit();
	}
	
	private void dataInit(){
		pushCommentBiz = new PushCommentBizImpl(this,handler);
		receiver = new CommentClearReceicer();
		IntentFilter filter = new IntentFilter();
		// This is the same action string that CommentDetailActivity sends after loading its first
		// page, and the two must match exactly.
		filter.addAction("com.teldalix.activity.CommentTypeActivity.fiter");
		filter.addAction("com.teldalix.reciver.messageActivity.meetNotice");
		registerReceiver(receiver, filter);
	}
	
	private void viewInit(){
		leftCommonTV = (TextView)findViewById(R.id.left_common_text);
		leftCommonTV.setOnClickListener(this);
		centerCommonTV = (TextView)findViewById(R.id.center_common_text);
		centerCommonTV.setText("问答消息");
		comment_type_listview = (CommomXListView)findViewById(R.id.comment_type_listview);
		comment_type_listview.initWithContext(null);
		// Load-more is never turned on here: the whole list arrives in one request, and onLoadMore
		// does nothing.
		comment_type_listview.setPullLoadEnable(false);
		comment_type_listview.setPullRefreshEnable(true);
		comment_type_listview.setXListViewListener(this);
		adapter = new CommentTypeAdapter(this,list);
		comment_type_listview.setAdapter(adapter);

		comment_type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id ) {
				// Subtracts one because list-view position 0 is not a data row.
				// goCommentDetailActivity ignores the resulting -1.
				goCommentDetailActivity(position-1);
			}
		});
		not_net_image = (ImageView)findViewById(R.id.not_net_image);
		not_net_image.setVisibility(View.INVISIBLE);
		comment_type_listview.showRefreshView();
	}

	private void goCommentDetailActivity(int position) {
		if(position>=0){
			PushComment pushComment = list.get(position);
			Intent intent = new Intent();
			intent.setClass(CommentTypeActivity.this, CommentDetailActivity.class); 
			intent.putExtra("mid", pushComment.getMid());
			startActivity(intent);
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(CommentTypeActivity.this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(CommentTypeActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		if(pushCommentBiz != null){
			pushCommentBiz.canlceAll();
		}
		if(receiver != null){
			// Balances the registerReceiver call in dataInit.
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}


	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            case 801://消息列表获取成功
				// Every success replaces all rows, so repeated refreshes never duplicate entries.
				list.clear();
				@SuppressWarnings("unchecked")
				final List<PushComment> current_list = (List<PushComment>)msg.obj;
				list.addAll(current_list);
				adapter.notifyDataSetChanged();
				comment_type_listview.stopRefresh();
				if(list.size() == 0){
					not_net_image.setVisibility(View.VISIBLE);
					not_net_image.setImageResource(R.drawable.no_message_icon);
				}else{
					not_net_image.setVisibility(View.INVISIBLE);	
				}
				break;
            case 802:
				comment_type_listview.stopRefresh();
				// On failure the old rows are dropped as well, so the no-network image is never
				// shown on top of stale data.
				list.clear();
				adapter.notifyDataSetChanged();
				not_net_image.setVisibility(View.VISIBLE);
        		not_net_image.setImageResource(R.drawable.no_net);
            	break;
			default:
				break;
			}
		}
		
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pushCommentBiz.canlceAll();
		pushCommentBiz.getBbsMsgList();
	}

	@Override
	public void onLoadMore() {
	}

	class CommentClearReceicer extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.teldalix.activity.CommentTypeActivity.fiter")){
				String mid = intent.getStringExtra("mid");
				PushComment pushComment = null ;
				// A linear scan that stops at the first row with that mid. A mid that is not in
				// the list changes nothing.
				for(int position = 0;position<list.size();position++){
					pushComment = list.get(position);
					if(pushComment.getMid().equals(mid)){
						pushComment.setMeetCommentUnReadCnt(0);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} else if(intent.getAction().equals("com.teldalix.reciver.messageActivity.meetNotice")){
				// Created lazily on the first notice broadcast, using the application context.
				if(pushCommentDao == null){
					pushCommentDao = new PushCommentDaoImpl(getApplicationContext());
				}
				String user = app.getProperty("user");
				// Only the first stored PushComment for the user is read, so one notice updates at
				// most one row. A null result or an empty mid is ignored.
				PushComment message = pushCommentDao.getFirstPushComment(user);
				if(message!=null&& !StringUtils.isEmpty(message.getMid())){
					String mid = message.getMid();
					int count = message.getMeetCommentUnReadCnt();
					PushComment temp;
					for(int i = 0; i<list.size(); i ++){
						temp = list.get(i);
						if(temp.getMid().equals(mid)){
							temp.setMeetCommentUnReadCnt(count);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}

		}
		
	}
}
