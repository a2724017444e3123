/*
 * Shows a pull-to-refresh list of institutions for one class id, taken from the "orgClass" intent
 * extra, and asks InstitutionBiz for pages of 10. Replies come back through the handler: what 104
 * carries a page of results and what 105 carries an error message. onRefresh restarts the paging
 * and onLoadMore moves to the next page. Both cancel any request still in flight first. The
 * handler replaces the list on page 1 and appends on later pages, turns load-more on only after a
 * full page, and switches between the empty view and the no-network image. Tapping a row opens the
 * institution's detail page by its URL.
 */
package com.teldalix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.adapter.InstitutionListAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表(投资機構，研究机构...)
 */
public class InstitutionListActivity extends BaseSwipeBackActivity 
	implements View.OnClickListener,CommomXListView.IXListViewListener{
	/** 返回按钮 */
	private TextView left_common_text = null;
	/** 标题 */
	private TextView center_common_text = null;
	/** 搜索按钮 */
	private ImageView title_search_image = null;
	/** 下拉刷新控件模型 */
	private CommomXListView lv = null;
	/** 机构分类列表数据集合 */
	private List<InstitutionClass> list = new ArrayList<InstitutionClass>();
	/** 机构分类列表适配器 */
	private InstitutionListAdapter adapter = null;
	/** 网络请求 */
	private InstitutionBiz institutionBiz = null;
	/** 机构分类 */
	private int orgClass = 0;
	/** 机构的标题 */
	private String section = "";
	/** 网络出错显示图片 */
	private ImageView not_net_image;
	/** 空页面 */
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_institution_list_layout);
		viewInit();
	}
	
	/**
	 * 方法：视图的初始化
	 */
	private void viewInit(){
		//网络请求
		institutionBiz = new InstitutionBizImpl(this, handler);
		//获取机构分类
		orgClass = this.getIntent().getIntExtra("orgClass", 0);
		//获取机构的名称
		section = this.getIntent().getStringExtra("section");
		// A missing extra gives 0, so the screen closes unless a positive class id was passed in.
		if (orgClass <= 0) {
			finish();
			return;
		}
		//返回按钮
		left_common_text = (TextView)findViewById(R.id.left_common_text);
		left_common_text.setOnClickListener(this);
		//标题显示
		center_common_text = (TextView)findViewById(R.id.center_common_text);
		center_common_text.setText("" + section);
		//搜索按钮
		title_search_image = (ImageView)findViewById(R.id.title_search_image);
		title_search_image.setOnClickListener(this);
		
		//空数据的页面 网络失败的页面
		not_net_image = (ImageView) findViewById(R.id.not_net_image);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		
		//下拉刷新控件的初始化
		lv = (CommomXListView)findViewById(R.id.lv);
		lv.initWithContext(null);
		// Load-more stays off until the first reply shows a full page of 10 items.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		
		//初始化列表数据及adapter
		adapter = new InstitutionListAdapter(this, list);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		//打开页面后，开始刷新列表
		lv.showRefreshView();
		//列表项点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted by one: position 1 maps to list.get(0), and position
				// 0 is ignored.
				if (position > 0) {
					InstitutionClass ic = list.get(position - 1);
					Config.startOrgDetail(InstitutionListActivity.this,ic.getOrgUrl());
				}
			}			
		});
	}
	
	/**
	 *接受机构列表消息
	 */
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 104:
				//更新列表数据
				if (lv.getCurrentPage() == 1) {
					lv.stopRefresh();
					list.clear();
				}
				lv.stopLoadMore();
				List<InstitutionClass> each = (List<InstitutionClass>) msg.obj;
				// Fewer than 10 items marks the last page. For example, 7 items turn load-more
				// off, while exactly 10 leave it on even if the next page turns out to be empty.
				if (each.size() < 10) {
					lv.setPullLoadEnable(false);
				} else {
					lv.setPullLoadEnable(true);
				}
				list.addAll(each);
				adapter.notifyDataSetChanged();
				// A successful reply always hides the no-network image; the empty layout is shown
				// only when no rows are left.
				not_net_image.setVisibility(View.GONE);
				if (list.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				break;
			case 105:
				//处理加载失败
				if (lv.getCurrentPage() > 1) {
					lv.stopLoadMore();
					lv.reduceCurrentPage();
				} else if (lv.getCurrentPage() == 1) {
					lv.stopRefresh();
				}
				String message = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), message);
				emptyLayout.setVisibility(View.GONE);
				// Rows that are already loaded stay on screen; the no-network image appears only
				// when there is nothing else to show.
				if (list.size() == 0){
					not_net_image.setImageResource(R.drawable.no_net);
					not_net_image.setVisibility(View.VISIBLE);
				}else{
					not_net_image.setImageResource(R.drawable.no_net);
					not_net_image.setVisibility(View.GONE);
				}
				break;
			}
		}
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
		// Cancelling pending requests here stops replies from reaching the handler after the
		// screen is gone.
		institutionBiz.cancelAll();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
			case R.id.left_common_text:
				//返回事件
				finish();
				break;
			case R.id.title_search_image:
				//搜索页面
				Config.startSearch(this, 0);
				break;
		}
		
	}

	@Override
	public void onRefresh() {
		// Any in-flight load-more is cancelled first, so a late reply cannot be appended to the
		// refreshed list.
		institutionBiz.cancelAll();
		lv.stopLoadMore();
		lv.resumeCurrentPage();
		institutionBiz.institutionByClass(lv.getCurrentPage(),10, orgClass);
	}

	@Override
	public void onLoadMore() {
		institutionBiz.cancelAll();
		lv.stopRefresh();
		lv.addCurrentPage();
		// The page size of 10 must stay equal to the 10 used in the handler to decide whether more
		// pages exist.
		institutionBiz.institutionByClass(lv.getCurrentPage(),10, orgClass);
	}

}
