/*
 * Shows the users the current user follows, sorted with PinyinComparator, with a letter side bar
 * for jumping through the list. A pull-down refresh asks FanAndAttentionBiz for page 1 of 40
 * users. Answers come back to innerHandler as message 706 (a user list) or 707 (an error text),
 * and each full page makes the handler request the next one, so all pages load in one chain. A
 * broadcast receiver removes users unfollowed elsewhere, and the list size is written to the app's
 * "attention" property on pause and on destroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.adapter.UserShowAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.User;
import com.teldalix.utils.PinyinComparator;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeCareListActivity extends BaseSwipeBackActivity implements
		View.OnClickListener, CommomXListView.IXListViewListener {
	/**
	 * 头部返回文字
	 */
	private TextView leftCommonTV = null;
	/**
	 * 头部标题文字
	 */
	private TextView centerCommonTV = null;
	/**
	 * 没有内容时显示的布局
	 */
	private RelativeLayout empty_layout = null;
	/**
	 * 展示我关注的人列表
	 */
	private CommomXListView me_care_listView = null;
	/**
	 * 填充listview的数据list
	 */
	private List<User> list = new ArrayList<User>();
	/**
	 * 关注与取消关注业务接口
	 */
	private FanAndAttentionBiz fanAndAttentionBiz = null;
    private PinyinComparator pinyinComparator;
    
	/**
	 * 字母列表
	 */
	private SideBar sideBar = null;
	/**
	 * 拼音显示
	 */
	private TextView dialog = null;
	  /**
     * 展示UI的适配器
     */
	private UserShowAdapter adapter;

	/**
	 * 访问网络成功与否标识
	 */
	private ImageView not_net_image = null;

	/**
	 * 我关注的人页面根布局
	 */
	private RelativeLayout me_care_layout = null;
	
	/**
	 * 这里获取的数据大小
	 */
	private static final int  getNum = 40;
	/**
	 * innerHandler数据处理
	 */
	private Handler innerHandler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success: the new page is merged into list, which the adapter shares, so the adapter
			// must be notified after each change.
			case 706:
				me_care_layout.setVisibility(View.VISIBLE);
				not_net_image.setVisibility(View.GONE);
				// Page 1 means a fresh refresh, so the old rows are cleared before the first page
				// is added.
				if (me_care_listView.getCurrentPage() == 1) {
					list.clear();
				}
				List<User> temp_list = (List<User>) msg.obj;
				// A full page suggests more remain, so the next page is requested at once instead
				// of waiting for a pull-up, which is disabled. For 95 followed users the chain
				// gets 40, 40 and then 15, and only the short last page stops the refresh
				// indicator.
				if(temp_list.size() >= getNum){
					me_care_listView.addCurrentPage();
					fanAndAttentionBiz.getMyAttentionLsit(me_care_listView.getCurrentPage(),getNum);
				}else{
					me_care_listView.stopRefresh();
				}
				list.addAll(temp_list);
				//调用,操作数据排序
				Collections.sort(list, pinyinComparator);
				adapter.notifyDataSetChanged();
				// The side bar appears only when there is at least one user, and the empty layout
				// covers the zero case.
				if (list != null && list.size() != 0) {
					empty_layout.setVisibility(View.GONE);
					if (sideBar.getVisibility() != View.VISIBLE) {
						sideBar.setVisibility(View.VISIBLE);
					}
				} else {
					empty_layout.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.GONE);
				}
				break;
			// Failure: rows already loaded stay visible, and the no-network image replaces the
			// list only when nothing has been loaded.
			case 707:
				me_care_listView.stopRefresh();
				String str = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), str);
				empty_layout.setVisibility(View.GONE);
				if (list != null && list.size() != 0) {
					me_care_layout.setVisibility(View.VISIBLE);
					not_net_image.setVisibility(View.GONE);
				} else {
					me_care_layout.setVisibility(View.GONE);
					not_net_image.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_care_list_activity_layout);
		viewInit();
	}

	/**
	 * 页面view控件初始化
	 */
	private void viewInit() {
		pinyinComparator=new PinyinComparator();
		// The biz object is given innerHandler, which handles its 706 and 707 answers.
		fanAndAttentionBiz = new FanAndAttentionBizImpl(this, innerHandler);
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
		empty_layout.setVisibility(View.GONE);
		me_care_layout = (RelativeLayout) findViewById(R.id.me_care_layout);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setVisibility(View.GONE);
		dialog = (TextView) findViewById(R.id.dialog);
		not_net_image = (ImageView) findViewById(R.id.not_net_image);
		leftCommonTV = (TextView) findViewById(R.id.left_common_text);
		leftCommonTV.setOnClickListener(this);
		centerCommonTV = (TextView) findViewById(R.id.center_common_text);
		centerCommonTV.setText("我关注的人");
		me_care_listView = (CommomXListView) findViewById(R.id.me_care_listView);
		me_care_listView.initWithContext(null);
		// Pull-up loading stays off because the handler chains page requests itself, so onLoadMore
		// is left empty.
		me_care_listView.setPullLoadEnable(false);
		me_care_listView.setPullRefreshEnable(true);
		me_care_listView.setXListViewListener(this);
		adapter=new UserShowAdapter(this, list,2);
		me_care_listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首字母出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no user starts with the touched letter.
				// Otherwise one is added because list positions are shifted one row ahead of the
				// users, as the item click also assumes.
				if (position != -1) {
					me_care_listView.setSelection(position + 1);
				}
			}
		});
		
		me_care_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is not a user row, so a click there is ignored and position N maps to
				// list index N-1.
				if (position < 1) {
					return;
				}
				User user = list.get(position-1);
				if (user == null) {
					return;
				}
				// Talent users open through Config.startIntelligent, and all others open
				// UserDetailActivity, flagged as coming from this list.
				if (user.getTalent()) {
					Config.startIntelligent(MeCareListActivity.this,user.getHisUid(),user.getAvatar());
				} else {
					Intent intent = new Intent();
					intent.setClass(MeCareListActivity.this,UserDetailActivity.class);
					intent.putExtra("formMyCare", true);
					intent.putExtra("type", 1);
					intent.putExtra("uidOrOrgId", user.getHisUid());
					startActivity(intent);
				}
			}
		});

		//广播接收到其他地方状态变化，刷新我关注的人的列表
		if(receiver==null){
			receiver=new MeCareReceiver();
		}
        IntentFilter fitter=new IntentFilter();
        fitter.addAction("ME_CARE_LIST_ACTIVITY_FITER");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(receiver, fitter);
        
		me_care_listView.showRefreshView();
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The current count is stored as text, e.g. "12", under "attention" each time the screen
		// pauses as well as on destroy.
		app.setProperty("attention",list.size()+"");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fanAndAttentionBiz.cancelAll();
		unregisterReceiver(receiver);
		app.setProperty("attention",list.size()+"");
	}

	/**
	 * 下拉刷新，从新获取数据
	 */
	@Override
	public void onRefresh() {
		// Pending requests are cancelled first, so a page chain from an earlier refresh cannot add
		// rows to the new result.
		fanAndAttentionBiz.cancelAll();
		me_care_listView.stopLoadMore();
		me_care_listView.resumeCurrentPage();
		fanAndAttentionBiz.getMyAttentionLsit(1,getNum);
	}

	@Override
	public void onLoadMore() {
	}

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
	
	private MeCareReceiver receiver = null;
	class MeCareReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("ME_CARE_LIST_ACTIVITY_FITER")){
				String  uid=intent.getStringExtra("uid");
				String isFollow=intent.getStringExtra("isFollow");
				if (StringUtils.isEmpty(uid)) {
					return;
				}
				if (StringUtils.isEmpty(isFollow)) {
					return;
				}
				// Only an isFollow of "0" changes the list. Every user whose uid matches is
				// collected first and then removed, so the list is not modified while it is being
				// iterated.
				if(isFollow.equals("0")){
					
					List<User> deleteList=new ArrayList<User>();
					for(User user:list){
						if(user.getHisUid().equals(uid)){
							deleteList.add(user);
						}
					}
					if(deleteList.size()>0){
						list.removeAll(deleteList);
					}
					// Removing the last user shows the refresh view instead of leaving an empty
					// adapter.
					if(list.size()==0){
						me_care_listView.showRefreshView();
					}else{
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
