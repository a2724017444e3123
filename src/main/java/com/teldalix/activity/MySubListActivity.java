/*
 * Shows the user's subscriptions in a pull-to-refresh list, where each entry is either an
 * organisation (type 1) or some other subscribed item (type 2). viewInit wires the views and hands
 * the one `handler` to FollowUtil, InstitutionBizImpl and SubListAdapter. Results and row actions
 * come back to `handler` as messages. It rebuilds the shared `list`, pushes it into the adapter,
 * toggles the empty and no-network views, and keeps the local SubClassDao records in step. A
 * broadcast receiver is registered in viewInit and unregistered in onDestroy. Every request goes
 * through `institutionBiz`, and its pending work is cancelled before each refresh, on dialog
 * cancel and on destroy.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.adapter.SubListAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.SubClassDao;
import com.teldalix.dao.impl.SubClassDaoImpl;
import com.teldalix.entry.SubClass;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MySubListActivity extends BaseSwipeBackActivity implements DialogInterface.OnCancelListener,View.OnClickListener,CommomXListView.IXListViewListener {
	
	private TextView left_common_text = null;
	private TextView center_common_text = null;
	private ImageView title_search_image = null;
	private CommomXListView lv = null;
	private List<SubClass> list = new ArrayList<>();
	private SubListAdapter adapter = null;
	private InstitutionBiz institutionBiz = null;
	private SubClassDao subClassDao = null;
	private ProgressDialog progressDialog = null;
	private FollowUtil followUtil = null;
	private ImageView not_net_image;
	private LinearLayout emptyLayout;
	private String uid = "";
	/**
	 * Read from the launching intent's "subType" extra, defaulting to 1. It picks the title and is
	 * passed as the first argument of every subscription request; only type 1 clears unread marks
	 * after a load.
	 */
	private int subType = 1;
	
	private SubReceicer receiver;  //本类的内部类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_institution_list_layout);		
		viewInit();
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog,this);	
	}
	
	/**
	 * Runs from onCreate before the progress dialog exists. It can already use `handler` because
	 * field initializers run when the activity is constructed, before onCreate.
	 */
	private void viewInit(){
		followUtil = new FollowUtil(this,handler);
		uid = app.getProperty("uid");
		subClassDao = new SubClassDaoImpl(this);
		institutionBiz = new InstitutionBizImpl(this,handler);
		left_common_text = (TextView)findViewById(R.id.left_common_text);
		left_common_text.setOnClickListener(this);
		center_common_text = (TextView)findViewById(R.id.center_common_text);
		TextView emptyView = (TextView) this.findViewById(R.id.emptyText);
        emptyView.setText("你很懒，什么都没有订阅哦~");
      	TextView emptySecondView = (TextView) this.findViewById(R.id.emptySecondText);
        emptySecondView.setVisibility(View.VISIBLE);
        emptySecondView.setText("快去看看感兴趣的内容吧");
        ImageView emptyImageView = (ImageView)this.findViewById(R.id.emptyImage);
        emptyImageView.setImageResource(R.drawable.sub_empty);
		
		subType = getIntent().getIntExtra("subType", 1);
		if(subType == 2){
			center_common_text.setText("订阅的机构");
		}else{
			center_common_text.setText("我的订阅");
		}
		title_search_image = (ImageView) findViewById(R.id.title_search_image);
		title_search_image.setVisibility(View.INVISIBLE);
		not_net_image = (ImageView)this.findViewById(R.id.not_net_image);
		emptyLayout = (LinearLayout)this.findViewById(R.id.emptyLayout);
		lv = (CommomXListView) this.findViewById(R.id.lv);
		lv.initWithContext(null);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		adapter = new SubListAdapter(this, handler);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv.showRefreshView();
        
        if(receiver==null){
		    receiver = new SubReceicer();
        }
		IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.teldalix.sub.filter");
        registerReceiver(receiver, intentFilter);//注册接收器
        
        lv.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id)->{
	       		// Item positions are offset by one from `list` indexes, so position 3 maps to
	       		// index 2. The range check ignores taps outside the data rows.
	       		int p = position-1;
	       		if (p >= 0 && p < list.size()) {
	       			final SubClass sc = list.get(p);
	       			if(sc.getType() == 1){
	       				Config.startOrgDetail(this,sc.getOrgUrl());
	       			}else{
	       				Config.startIntelligent(this,sc.getOidOrUid(),sc.getImage());
	       			}
	       			// The local record is deleted 500 ms later on the main thread, after the
	       			// detail screen has been started. The entry itself stays in `list`.
	       			handler.postDelayed(()->{
	       				subClassDao.deleteSubClass(uid, sc.getOidOrUid(), sc.getType());
						adapter.notifyDataSetChanged();
	       			}, 500L);
	    		}
        });
        
	}
	
	/**
	 * Message dispatcher for everything posted by the business object, FollowUtil and the adapter.
	 * All mutations of `list` and of the adapter happen here on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111:// 订阅列表加载成功
				lv.stopRefresh();
				list.clear();
				List<SubClass> rows = (List<SubClass>)msg.obj;
				list.addAll(rows);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				not_net_image.setVisibility(View.GONE);
				// On success the no-network image is always hidden, and the empty layout shows
				// only when the server returned zero rows.
				if (list.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					emptyLayout.setVisibility(View.GONE);
				}
				// Only the default subscription type clears the stored unread markers for the rows
				// just loaded.
				if(subType == 1){
					subClassDao.deleteUnReadInListByUser(uid, list);
				}
				break;
			case 110:// 订阅列表加载失败
				lv.stopRefresh();
				String errorMsg = (String) msg.obj;
				UIUtils.toastMessage(MySubListActivity.this.getApplicationContext(), errorMsg);
				emptyLayout.setVisibility(View.GONE);
				// A failed load keeps already shown rows and only shows the no-network image when
				// there is nothing left to display.
				if(list.size() == 0){
					not_net_image.setImageResource(R.drawable.no_net);
					not_net_image.setVisibility(View.VISIBLE);
				}else{
					not_net_image.setImageResource(R.drawable.no_net);
					not_net_image.setVisibility(View.GONE);
				}
				break;
			case 108:// 操作结果提示
				String successMsg = (String) msg.obj;
				DialogUtil.dismissDialog(progressDialog);
				UIUtils.toastMessage(MySubListActivity.this.getApplicationContext(), "" + successMsg);
				break;
			case 1000:// 取消订阅
				// `msg.obj` carries a row index into `list`. Organisations are cancelled through
				// `institutionBiz` with a progress dialog, which stays up until a 108 or 107
				// message dismisses it or the user cancels it. Other types are unfollowed through
				// FollowUtil.
				final int position = (Integer) msg.obj;
				SubClass sc = list.get(position);
				if(sc.getType() == 1){
					DialogUtil.showDialog(progressDialog, "操作中...");
					institutionBiz.subscribeOrg(sc.getOidOrUid(), "cancel");
				}else{
					followUtil.setFollow(1, sc.getOidOrUid(),"1", app.getProperty("token"));
				}
			break;
			case 1001:
				int position1 = (Integer) msg.obj;
				final SubClass sc2 = list.get(position1);
				subClassDao.deleteSubClass(uid, sc2.getOidOrUid(),sc2.getType());
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			break;
			case 549:// 取消关注后移除
				String rscId = (String)msg.obj;
				String rscIdForDb = (String)msg.obj;
				// Only the first type-2 entry with the matching id is removed. Breaking right
				// after remove(i) keeps the shifted indexes from being walked.
				for(int i=0;i<list.size();i++){
					SubClass sci = list.get(i);
					if(sci.getOidOrUid().equals(rscId) && sci.getType() == 2){
						subClassDao.deleteSubClass(uid, rscIdForDb,sci.getType());
						list.remove(i);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				if (list == null || list.size() == 0) {
					lv.showRefreshView();
				}
				break;
			case 107:// 取消机构订阅后移除
				rscId = (String)msg.obj;
				for(int i=0;i<list.size();i++){
					sc = list.get(i);
					if(sc.getOidOrUid().equals(rscId) && sc.getType() == 1){
						subClassDao.deleteSubClass(uid, sc.getOidOrUid(),sc.getType());
						list.remove(i);
						// Sets a shared flag in Config whenever an organisation row is removed
						// here.
						Config.Mechanism_Fragment = true;
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				DialogUtil.dismissDialog(progressDialog);
				// When the last row is gone, the list's refresh view is shown again.
				if (list == null || list.size() == 0) {
					lv.showRefreshView();
				}
				break;
			default:
				break;
			}
		};
	};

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
		// Stops outstanding requests so no result message reaches this destroyed screen. The
		// receiver is always non-null here because viewInit created it.
		institutionBiz.cancelAll();
		if(receiver!=null){
			unregisterReceiver(receiver);//取消广播
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			this.finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Cancelling first means a new pull drops any earlier request, so only one list load is in
		// flight. The second argument is passed as -1.
		institutionBiz.cancelAll();
		institutionBiz.getMySubscription(this.subType,-1);;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		institutionBiz.cancelAll();
	}
	
	/**
	 * Left empty because pull-to-load-more is disabled in viewInit.
	 */
	@Override
	public void onLoadMore() {
	}
	
	class SubReceicer extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.teldalix.sub.filter")){
				// Broadcasts are ignored while logged out, or when the "data" JSON lacks a
				// non-empty `oidOrUid` or an integer `type`. A match only re-sets the adapter with
				// the current list and redraws it.
				if(!Config.isLogin){
					return;
				}
				String data = intent.getStringExtra("data");
				if(StringUtils.isEmpty(data)){
					return;
				}
				JSONObject jsonObject = JSON.parseObject(data);
        		String oidOrUid = jsonObject.getString("oidOrUid");
        		Integer type = jsonObject.getInteger("type");
        		if(StringUtils.isEmpty(oidOrUid) || type==null){
        			return;
        		}
        		for(int i=0;i<list.size();i++){
            		if(list.get(i).getOidOrUid().equals(oidOrUid) && list.get(i).getType() == type){
            			adapter.setList(list);
    					adapter.notifyDataSetChanged();
    					break;
            		}
            	}
			}
		}
	}
}
