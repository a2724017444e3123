/*
 * Shows the user's followed items, grouped under three category keys, in a pull-to-refresh list
 * and lets items be removed. A pull calls attentionBiz.getAttentions, whose replies arrive as
 * Handler messages: code 200 replaces the grouped map and 301 drops one removed item from local
 * storage and from its category list. onActivityResult merges or replaces one category with a list
 * returned by another screen. All paths mutate the one hashMap instance and hand it to the
 * adapter. initData must run before initView because the adapter is built with the token loaded
 * there.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.adapter.AttentionListViewAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.AttentionBiz;
import com.teldalix.biz.impl.AttentionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.AttentionDao;
import com.teldalix.dao.impl.AttentionDaoImpl;
import com.teldalix.entry.Attention;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AttentionActivity extends BaseActivity implements
		View.OnClickListener, com.teldalix.view.XListView.IXListViewListener {

	/**
	 * Built once with this activity's handler, so its replies are handled by handleMessage below.
	 */
	private AttentionBiz attentionBiz = null;
	@ViewInject(R.id.left_common_text)
	private TextView leftCommonTV = null;
	@ViewInject(R.id.center_common_text)
	private TextView centerCommonTV = null;
	@ViewInject(R.id.attention_list_view)
	private XListView listView = null;
	private AttentionListViewAdapter attentionListViewAdapter = null;
	/**
	 * Keyed by category name; it is modified in place rather than replaced, so every setList call
	 * passes the same object.
	 */
	private HashMap<String, ArrayList<Attention>> hashMap;
	/**
	 * Set when a request starts and cleared by codes 200 and 201, so pulls made while a request is
	 * pending are ignored.
	 */
	private boolean isOnRefrsh = false;
	private String token = "";
	private AttentionDao attentionDao = null;  
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		initData();
		initView();
	}
	
	protected AttentionListViewAdapter createListAdapter() {
		attentionListViewAdapter = new AttentionListViewAdapter(this,handler, token);
		attentionListViewAdapter.notifyDataSetInvalidated();
		return attentionListViewAdapter;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				isOnRefrsh  = false;
				listView.stopRefresh();
				HashMap<String, ArrayList<Attention>> tempHashMap = (HashMap<String, ArrayList<Attention>>) msg.obj;
				// An empty reply leaves the current list on screen; clear plus putAll keeps the
				// map object the adapter already holds.
				if (tempHashMap.size() > 0) {
					hashMap.clear();
					hashMap.putAll(tempHashMap);
					attentionListViewAdapter.setList(hashMap);
					attentionListViewAdapter.notifyDataSetChanged();
				}
				break;
				
			case 201:
				isOnRefrsh  = false;
				listView.stopRefresh();
				UIUtils.ToastMessage(AttentionActivity.this,"网络异常，获取关注失败!");
				break;
			case 10015:
				DialogUtil.showDialog(progressDialog, "取消关注中..");
				break;
			case 301:
				Config.Dynamic_Fragment = true;
				Attention attention = (Attention) msg.obj;
				if(null!=attention)
				{
					String categoryName = attention.getTag();
					int tagId = attention.getTagId();					
					// The local record for the current user is updated before the in-memory list
					// is changed.
					attentionDao.updataAttion(app.getProperty("user"), tagId, categoryName);
					if(null!=hashMap)
					{
						ArrayList<Attention> tempList = hashMap.get(categoryName);
						if(null!=tempList&&tempList.size()>0)
						{
							// The break right after remove stops the for-each before its iterator
							// advances, so only the first item with a matching tagId is removed.
							for(Attention tempAttention : tempList)
							{
								if(tempAttention.getTagId() == tagId)
								{
									tempList.remove(tempAttention);
									// Removing and re-putting stores the same, already shortened
									// list under the same key.
									hashMap.remove(categoryName);
									hashMap.put(categoryName, tempList);
									attentionListViewAdapter.setList(hashMap);
									attentionListViewAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
					
				}
				// The dialog is closed even when msg.obj is null and nothing was removed.
				DialogUtil.dismissDialog(progressDialog);		
				break;
			case 302:
				UIUtils.ToastMessage(AttentionActivity.this,"网络异常,取消关注失败!");
				DialogUtil.dismissDialog(progressDialog);
				break;
			}
		}
	};

	private void initData() {
		attentionDao = new AttentionDaoImpl(this);
		token = app.getProperty("token");
		if (null == attentionBiz) {
			attentionBiz = new AttentionBizImpl(this, handler);
		}
		
		// Seeds the three category keys with empty lists, so get(tag) returns a list rather than
		// null before the first load.
		if (null == hashMap) {
			hashMap = new HashMap<String, ArrayList<Attention>>();
			ArrayList<Attention> list1 = new ArrayList<Attention>();
			ArrayList<Attention> list2 = new ArrayList<Attention>();
			ArrayList<Attention> list3 = new ArrayList<Attention>();
			hashMap.put("meetTags", list1);
			hashMap.put("industryTags",list2);
			hashMap.put("company",list3);
		}
	}

	private void initView() {
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, false, false);
		leftCommonTV.setText("我");
		leftCommonTV.setOnClickListener(this);
		centerCommonTV.setText("我的关注");
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		BaseAdapter mAdapter = createListAdapter();
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		swingBottomInAnimationAdapter.setListView(listView);
		listView.setAdapter(swingBottomInAnimationAdapter);
		// The refresh header is shown 200 ms after the list and adapter are set up.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				listView.showRefreshView();
			}
		}, 200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			attentionBiz.cancleHttp(100);
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 101 with RESULT_OK; other results leave the map unchanged.
		if(resultCode == RESULT_OK && requestCode == 101)
		{
			@SuppressWarnings("unchecked")
			ArrayList<Attention> list = (ArrayList<Attention>) data.getSerializableExtra("list");
			String tag = data.getStringExtra("tag");
			// For "company", existing and returned items go through a HashSet, so duplicates
			// collapse by Attention's equals and hashCode and order is lost; existing [A, B] plus
			// returned [B, C] gives {A, B, C}. Any other tag is replaced by the returned list
			// outright.
			if ("company".equals(tag)) {
				Set<Attention> set = new HashSet<Attention>();
				set.addAll(hashMap.get(tag));
				set.addAll(list);
				list = new ArrayList<Attention>(set);
			}
			hashMap.remove(tag);
			hashMap.put(tag, list);
			attentionListViewAdapter.setList(hashMap);
			attentionListViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		if(!isOnRefrsh)
		{
			isOnRefrsh = true;
			attentionBiz.getAttentions(token);
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels through attentionBiz before finishing; every key returns false, and
		// super.onKeyDown is not called here.
		if(keyCode ==KeyEvent.KEYCODE_BACK)
		{
			attentionBiz.cancleHttp(100);
			finish();
		}
		return false;
	}
}
