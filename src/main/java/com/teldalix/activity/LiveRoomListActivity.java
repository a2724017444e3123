/*
 * Shows a page-by-page list of live rooms with pull-to-refresh, a search header row, and buttons
 * to go back or create a room. onRefresh and onLoadMore cancel pending work, adjust the list
 * view's current page and call getLivingRooms for 10 rooms. The handler merges each reply into
 * list and notifies the adapter. Tapping a row opens either the card or the details screen, chosen
 * by login state and the row's roleId. list is the one store read by the adapter, the handler and
 * the tap methods, and listView's current page is the paging state they share.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.adapter.LiveRoomAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener , CommomXListView.IXListViewListener{
	private TextView leftCommonTV = null;
	private TextView centerCommonTV = null;
	private TextView rightCommonTV = null;
	private CommomXListView listView = null;
	/**
	 * Handed to the adapter, so rows appear only after items are added here and
	 * notifyDataSetChanged is called.
	 */
	private List<LiveRoomInfo> list = new ArrayList<LiveRoomInfo>();
	private LiveRoomAdapter adapter = null;
	private View liveRoomListHeadView = null;
	
	private LinearLayout live_room_search_item = null;
	private ImageView not_net_image = null;
	private LiveRoomBiz liveRoomBiz;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_show_liverooms_list_layout);
		viewInit();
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
	
	/**
	 * view初始化
	 */
	private void viewInit(){
		// The header is passed to initWithContext, and the search item and no-network image below
		// are looked up inside it, not in the activity layout.
		liveRoomListHeadView = LayoutInflater.from(this).
				inflate(R.layout.live_room_search_layout, null);
		liveRoomBiz = new LiveRoomBizImpl(LiveRoomListActivity.this, handler);
		leftCommonTV = (TextView) findViewById(R.id.left_common_text);
		leftCommonTV.setText("发现");
		leftCommonTV.setOnClickListener(this);
		centerCommonTV = (TextView) findViewById(R.id.center_common_text);
		centerCommonTV.setText(getString(R.string.live_room_name));
		rightCommonTV = (TextView) findViewById(R.id.right_common_text);
		rightCommonTV.setText("创建" + getString(R.string.live_room_name));
		rightCommonTV.setVisibility(View.VISIBLE);
		rightCommonTV.setOnClickListener(this);
		listView = (CommomXListView) findViewById(R.id.liveRoomListView);
		listView.initWithContext(liveRoomListHeadView); 
		// Load-more starts off; the handler turns it on only after a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		LiveRoomAdapter adapter = createAdapter();
		SwingBottomInAnimationAdapter swingLefeInAnimationAdapter;
		// The wrapper is what the list view displays, but the handler notifies the inner adapter
		// kept in the adapter field.
		swingLefeInAnimationAdapter = new SwingBottomInAnimationAdapter( adapter) ;
		swingLefeInAnimationAdapter.setListView(listView);
		listView.setAdapter(swingLefeInAnimationAdapter);
		listView.setOnItemClickListener(this);
		listView.showRefreshView();
		live_room_search_item = (LinearLayout) liveRoomListHeadView.
				findViewById(R.id.live_room_search_item);
		live_room_search_item.setOnClickListener(this);
        not_net_image = (ImageView) liveRoomListHeadView.
        		findViewById(R.id.not_net_image);
        not_net_image.setVisibility(View.GONE);
	}
	
	/**
	 * Stores the adapter in the field as well as returning it, which is how the handler reaches it
	 * later.
	 */
	protected LiveRoomAdapter createAdapter() {
		adapter = new LiveRoomAdapter(this, list);
		adapter.notifyDataSetInvalidated();
		return adapter;
	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 633:
					not_net_image.setVisibility(View.GONE);
					// This local list shadows the field; the field is reached through
					// LiveRoomListActivity.this.
					List<LiveRoomInfo> list = (List<LiveRoomInfo>) msg.obj;
					// Page 1 means a refresh, so old rows are dropped before the new ones are
					// added; later pages append.
					if(listView.getCurrentPage() == 1){
						listView.stopRefresh();
						LiveRoomListActivity.this.list.clear();
					}
					listView.stopLoadMore();
					// A short page ends paging: with 10 requested, receiving 7 turns load-more
					// off, while receiving 10 leaves it on in case more exist.
					if(list.size() < 10){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					LiveRoomListActivity.this.list.addAll(list);
					adapter.notifyDataSetChanged();
					break;
				case 634:
					// On failure after page 1, the page counter steps back so the next load-more
					// asks for the same page again; failing on page 3 leaves the counter at 2.
					if(listView.getCurrentPage()>1){
						listView.stopLoadMore();
						listView.reduceCurrentPage();
					}else if(listView.getCurrentPage()==1){
						listView.stopRefresh();
					}
					String error = (String) msg.obj;
					// With no rows at all, the no-network image replaces the list and paging
					// stops; with rows already shown, only a toast reports the error.
					if(LiveRoomListActivity.this.list.size() == 0){
						listView.stopLoadMore();
						listView.setPullLoadEnable(false);
						not_net_image.setVisibility(View.VISIBLE);
					}else{
						not_net_image.setVisibility(View.GONE);
						UIUtils.ToastMessage(getApplicationContext(), error);
					}
					break;
			}
		};
	};
	
	private void goBack(){
		LiveRoomListActivity.this.finish();
	}
	
	private void goLiveRoomSearchActivity(){
		Intent intent = new Intent();
		intent.setClass(LiveRoomListActivity.this, LiveSearchActivity.class);
		this.startActivity(intent);
	}
	
	private void goCreatLiveRoomActivity(){
		// Creating a room requires login; otherwise the login screen opens instead.
		if(Config.isLogin){
			Intent intent = new Intent();
			intent.setClass(LiveRoomListActivity.this, ApplyLivingRoomActivity.class);
			this.startActivity(intent);
		}else{
			app.goLoginActivity(this, false, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_common_text:
				goBack();
				break;
			case R.id.right_common_text:
				goCreatLiveRoomActivity();
				break;
			case R.id.live_room_search_item:
				goLiveRoomSearchActivity();
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Pending requests are cancelled before the reset, and the request always asks for page 1
		// with an empty first argument.
		liveRoomBiz.canlceAll();
		listView.stopLoadMore();
		listView.resumeCurrentPage();
		liveRoomBiz.getLivingRooms("", 10, 1);
	}

	@Override
	public void onLoadMore() {
		liveRoomBiz.canlceAll();
		listView.stopRefresh();
		// The page is advanced before the request, so the request and the handler both read the
		// new page number from listView.
		listView.addCurrentPage();
		liveRoomBiz.getLivingRooms("", 10, listView.getCurrentPage());
	}
	
	private void goLiveRoomCardActivity(int position){
		LiveRoomInfo liveRoomInfo = list.get(position);
		if(liveRoomInfo != null){
			Intent intent = new Intent();
			intent.setClass(LiveRoomListActivity.this, LiveRoomCardActivity.class);
			intent.putExtra("snsRoomId", liveRoomInfo.getSnsRoomId());
			startActivity(intent);
		}
	}
	
	private void goLivingRoomDetailsActivity(int position){
		LiveRoomInfo liveRoomInfo = list.get(position);
		if(liveRoomInfo != null){
			Intent intent = new Intent();
			intent.setClass(LiveRoomListActivity.this, LivingDetailsActivity.class);
			intent.putExtra("roomAuditStatus", liveRoomInfo.getRoomAuditStatus());
			intent.putExtra("snsRoomName", liveRoomInfo.getSnsRoomName());
			intent.putExtra("snsRoomId", liveRoomInfo.getSnsRoomId());
			startActivity(intent);
		}
	}
	
	/**
	 * 进入直播间
	 */
	private void goActivity(int position){
		// Logged-out users, rooms with an empty roleId and rooms with roleId "0" go to the card;
		// any other roleId opens the details screen with the room's audit status, name and id.
		LiveRoomInfo liveRoomInfo = list.get(position);
		if(liveRoomInfo != null){
			if(!Config.isLogin){
				goLiveRoomCardActivity(position);
			}else{
				String roleId = liveRoomInfo.getRoleId();
				if(StringUtils.isEmpty(roleId)){
					goLiveRoomCardActivity(position);
				}else{
					if(roleId.equals("0")){
						goLiveRoomCardActivity(position);
					}else{
						goLivingRoomDetailsActivity(position);
					}
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The first two positions are not data rows, so position 2 maps to list index 0 and taps
		// above it are ignored.
		int pos = position - 2;
		if(pos>=0){
			goActivity(pos);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		liveRoomBiz.canlceAll();
	}
}
