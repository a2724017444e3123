/*
 * Shows the user's friends as an alphabetically sorted list for inviting them to a live room, with
 * a side letter bar for jumping through it. onCreate reads the room info and the fromCreator flag
 * from the intent, builds the header and list, then shows the refresh view; onRefresh asks
 * FanAndAttentionBizImpl for page 1, and results come back to the handler as message 715 or 716.
 * While full pages arrive the handler keeps requesting the next one, appending each to the shared
 * list, re-sorting it and updating the adapter.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.adapter.InviteFriendAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.entry.ShareData;
import com.teldalix.entry.User;
import com.teldalix.utils.PinyinComparator;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.UmengUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * 邀请好友显示好友列表
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, CommomXListView.IXListViewListener{
	//头部公共部分变量
	private TextView leftCommonTV=null;
	private TextView centerCommonTV=null;
	/**
	 * Shared with the adapter, which was given this same list, so the handler changes it in place
	 * and then calls notifyDataSetChanged instead of replacing it.
	 */
	private List<User> list=new ArrayList<User>();
	private boolean fromCreator=false;
	private InviteFriendAdapter adapter;
	/**
	 * Page size of each request and the threshold for asking for another page: a response of 40 or
	 * more entries triggers the next page.
	 */
	private int getNum=40;//一次，获取的粉丝数量
	private PinyinComparator pinyinComparator;
	private CommomXListView listView;
	private FanAndAttentionBiz fanAndAttentionBiz=null;
	private LiveRoomInfo liveRoomInfo=null;
	private TextView dialog=null;
	private SideBar sideBar=null;
	private LinearLayout empty_layout = null;
	private LinearLayout invite_layout;
	private LinearLayout search_item;
	private TextView hintText;
	private LinearLayout phone_weixin_layout;
	private RelativeLayout phone_contacts_item;
	private RelativeLayout weixin_contacts_item;
	private TextView myFriendTagText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend_activity_layout);
		dataInit();
		viewInit();
	}

	/* 数据初始化
	 */
	private void dataInit() {
		pinyinComparator = new PinyinComparator();
		// The handler field is initialised when the activity is constructed, before onCreate, so
		// it is already non-null when passed here.
		fanAndAttentionBiz=new FanAndAttentionBizImpl(InviteFriendActivity.this, handler);
		Intent intent=getIntent();
		fromCreator=intent.getBooleanExtra("fromCreator", false);
		liveRoomInfo=(LiveRoomInfo)intent.getSerializableExtra("liveRoomInfo");
	}
	
	/**
	 *页面组件初始化
	 */
	private void viewInit() {
		leftCommonTV=(TextView) findViewById(R.id.left_common_text);
		leftCommonTV.setOnClickListener(this);
		centerCommonTV=(TextView) findViewById(R.id.center_common_text);	
		centerCommonTV.setText("邀请好友");
		invite_layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.invite_layout, null);
		search_item = (LinearLayout)invite_layout.findViewById(R.id.search_item);
		search_item.setVisibility(View.GONE);
		hintText = (TextView)invite_layout.findViewById(R.id.hintText);
		hintText.setText(" 邀请好友");
		phone_weixin_layout = (LinearLayout)invite_layout.findViewById(R.id.phone_weixin_layout);
		phone_contacts_item = (RelativeLayout)invite_layout.findViewById(R.id.phone_contacts_item);
		phone_contacts_item.setOnClickListener(this);
		weixin_contacts_item = (RelativeLayout)invite_layout.findViewById(R.id.weixin_contacts_item);
		weixin_contacts_item.setOnClickListener(this);
		myFriendTagText = (TextView)invite_layout.findViewById(R.id.myFriendTagText);
		// With fromCreator true, the phone and WeChat entries and the friend tag are hidden,
		// leaving only the friend list.
		if (!fromCreator) {
			myFriendTagText.setVisibility(View.VISIBLE);
		}else {
			phone_weixin_layout.setVisibility(View.GONE);
			myFriendTagText.setVisibility(View.GONE);
		}
		empty_layout = (LinearLayout)invite_layout.findViewById(R.id.empty_layout);
		empty_layout.setVisibility(View.GONE);

		listView=(CommomXListView)findViewById(R.id.inviteListView);	
		listView.initWithContext(invite_layout);
		// Only pull-to-refresh is on; further pages are requested by the handler itself after each
		// full page.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter=new InviteFriendAdapter(this,list,liveRoomInfo.getSnsRoomId());
		listView.setAdapter(adapter);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});
		// Called last, once the adapter, listener and side bar all exist.
		listView.showRefreshView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	/*
	 * 重写父类handler方法
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 715://获取邀请好友列表返回结果
				List<User> responseList=(List<User>) msg.obj;
				// Page 1 means a fresh load, so old entries are dropped; responses for later pages
				// are appended.
				if (listView.getCurrentPage()==1) {
					list.clear();
				}
				// Example: page 1 returns 40, so the page counter moves to 2 and page 2 is
				// requested; page 2 returns 15, so the refresh indicator stops and the list ends
				// with 55 entries.
				if (responseList.size()>=getNum) {
					listView.addCurrentPage();
					fanAndAttentionBiz.getFriendsListForInvite(liveRoomInfo.getSnsRoomId(), listView.getCurrentPage(), getNum);
				}else{
					listView.stopRefresh();
				}
				list.addAll(responseList);
				//列表项按字母排序
				Collections.sort(list, pinyinComparator);
				adapter.notifyDataSetChanged();
				if (list == null ||list.size() == 0){
					empty_layout.setVisibility(View.VISIBLE);
				}else {
					empty_layout.setVisibility(View.GONE);
				}
				break;
			case 716://获取邀请好友列表失败
				// On failure the refresh indicator stops, the error text carried in msg.obj is
				// shown, and entries already loaded stay in the list.
				listView.stopRefresh();
				String failMsg=(String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), failMsg);
				if (list == null ||list.size() == 0){
					empty_layout.setVisibility(View.VISIBLE);
				}else {
					empty_layout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.left_common_text:
			InviteFriendActivity.this.finish();
			break;
		case R.id.search_item:
			UIUtils.toastMessage(getApplicationContext(), "搜索");
			break;
		case R.id.phone_contacts_item:
			if (liveRoomInfo != null) {
				intent = new Intent(InviteFriendActivity.this,PhoneContactsActivity.class);
				// The contacts screen gets the room id and name from the same room info used for
				// the list.
				intent.putExtra("snsRoomId",liveRoomInfo.getSnsRoomId());
				intent.putExtra("snsRoomName", liveRoomInfo.getSnsRoomName());
				startActivity(intent);
			} else {
				UIUtils.toastMessage(InviteFriendActivity.this,"网络异常,暂不可邀请");
			}
			break;
		case R.id.weixin_contacts_item:
			if (liveRoomInfo != null) {
				// The WeChat share uses the room's logo, share URL, name and summary as image,
				// link, title and text.
				ShareData data = new ShareData();
				data.setShareImg(liveRoomInfo.getNetLogoImgUrl());
				data.setShareUrl(liveRoomInfo.getLiveRoomShareUrl());
				data.setShareTitle(liveRoomInfo.getSnsRoomName());
				data.setShareContent(liveRoomInfo.getSummary());
				UmengUtils.share(InviteFriendActivity.this, data,2);
			} else {
				UIUtils.toastMessage(InviteFriendActivity.this,"网络异常,暂不可邀请");
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// Earlier requests are cancelled first, so the handler's chain of page requests starts
		// over from page 1 rather than continuing.
		fanAndAttentionBiz.cancelAll();
		listView.stopLoadMore();
		// The handler clears the list only when getCurrentPage() reports 1, so the list view's
		// page counter has to be back there before the new page-1 response arrives.
		listView.resumeCurrentPage();
		fanAndAttentionBiz.getFriendsListForInvite(liveRoomInfo.getSnsRoomId(), 1, getNum);
	}
	@Override
	public void onLoadMore() {
	}

}
