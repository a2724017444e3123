/*
 * Shows a list of star organizations fetched from the server and opens an organization's detail
 * page on tap. onRefresh cancels earlier requests and asks RoadAndOrgStarBiz for page 1 of 10, and
 * the result comes back through handler as 546 (success) or 547 (failure). The list is handed to
 * OrgStarAdapter by reference, so clearing and refilling it and then notifying updates the view.
 * Config.OrgStarActivityFlag is set in onCreate and cleared by the first refresh, so onResume
 * scrolls to the top and refreshes only until then. setGuanzhuState lets other code update one
 * organization's favorite state.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.adapter.OrgStarAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.OrgStar;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示明星机构activity
 */

public class OrgStarActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	private RoadAndOrgStarBiz roadAndOrgStarBiz;
	private TextView leftCommonTV = null;// 返回

	private TextView centerCommonTV = null;// 显示标题信息

	private XListView starListView = null;// 存放明星机构一个listView

	private ImageView sc_empty_image = null;// 显示机构没有数据的时候所显示的图片

	private List<OrgStar> list = new ArrayList<OrgStar>();

	private OrgStarAdapter adapter = null;

	/**
	 * 处理事务类
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取明星机构成功
			case 546:
				// 停止下拉刷新
				starListView.stopRefresh();
				// Only page 1 is ever requested, so the result replaces the list instead of being
				// appended.
				List<OrgStar> templist = (List<OrgStar>) msg.obj;
				list.clear();
				list.addAll(templist);
				adapter.notifyDataSetChanged();
				sc_empty_image.setVisibility(View.GONE);
				break;
			// 获取明星机构失败
			case 547:
				sc_empty_image.setVisibility(View.VISIBLE);
				// 停止下拉刷新
				starListView.stopRefresh();
				String msgStr = (String) msg.obj;
				// With data already shown, the failure becomes a toast and the empty image is
				// hidden again.
				if (list.size() == 0) {
					sc_empty_image.setImageResource(R.drawable.no_net);
					sc_empty_image.setVisibility(View.VISIBLE);
				} else {
					sc_empty_image.setImageResource(R.drawable.no_net);
					sc_empty_image.setVisibility(View.GONE);
					UIUtils.ToastMessage(getApplicationContext(), msgStr);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.OrgStarActivityFlag=true;
		setContentView(R.layout.road_show_star_activity_layout);
		viewInit();
	}
	
	/**
	 * Config.OrgStarActivityFlag为true时（首次刷新之前）滚动到顶部并刷新数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(Config.OrgStarActivityFlag){
			// Posted so the scroll runs on a later pass of the main looper instead of inside
			// onResume.
			handler.post(new Runnable() {
		        @Override
		        public void run() {
		        	starListView.setSelection(0);
		        }
		    });
	        starListView.showRefreshView();
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化页面控件
	 */
	private void viewInit() {
		roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(this, handler);
		leftCommonTV = (TextView) this.findViewById(R.id.left_common_text);
		leftCommonTV.setText("发现");
		leftCommonTV.setOnClickListener(this);

		centerCommonTV = (TextView) this.findViewById(R.id.center_common_text);
		centerCommonTV.setText("明星机构");

		sc_empty_image = (ImageView) this.findViewById(R.id.sc_empty_image);
		starListView = (XListView) this.findViewById(R.id.starListView);
		// Load-more stays off because onLoadMore does nothing.
		starListView.setPullLoadEnable(false);
		starListView.setPullRefreshEnable(true);
		starListView.setXListViewListener(this);
		OrgStarAdapter animatMeetListAdapter = createAdapter();
		// The animation adapter wraps the one createAdapter stores in adapter, which handler and
		// setGuanzhuState notify.
		SwingBottomInAnimationAdapter mAnimatAdapter = new SwingBottomInAnimationAdapter(
				animatMeetListAdapter);
		mAnimatAdapter.setListView(starListView);
		starListView.setAdapter(mAnimatAdapter);
		starListView.setOnItemClickListener(this);
		starListView.showRefreshView();
	}

	/**
	 * 创建适配器
	 * 
	 * @return
	 */
	protected OrgStarAdapter createAdapter() {
		adapter = new OrgStarAdapter(this, list);
		adapter.notifyDataSetInvalidated();
		return adapter;
	}

	/**
	 * 处理返回键调用的方法
	 */
	private void goBack() {
		finish();
	}

	/**
	 * 监听事件,目前只有点击返回
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			goBack();
			break;
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Clearing the flag stops later onResume calls from forcing another scroll and refresh.
		Config.OrgStarActivityFlag=false;
		// Cancels any running request so that only this fetch delivers a result.
		roadAndOrgStarBiz.canlceAll();
		starListView.resumeCurrentPage();
		roadAndOrgStarBiz.getOrgStar(1, 10);
	}

	/**
	 * 上拉加载更多
	 */

	@Override
	public void onLoadMore() {

	}

	/**
	 * 进入机构详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list header and has no item behind it.
		if (position < 1) {
			return;
		}
		OrgStar orgStar = list.get(position - 1);
		if (orgStar != null) {
			Intent intent = new Intent();
			// Type 2 with the organization id selects the organization view of the shared detail
			// activity.
			intent.putExtra("type", 2);
			intent.putExtra("uidOrOrgId", orgStar.getOid());
			intent.setClass(this, RoadStarOrOrgDetialActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled when the activity is destroyed.
		roadAndOrgStarBiz.canlceAll();
	}

	public void setGuanzhuState(String id, String isFavorite) {
		// Does nothing when the user is logged out or the list is empty; only the first
		// organization whose id matches is updated.
		if(Config.isLogin&&list != null && list.size() != 0 && adapter != null) {
			for (int i =0; i < list.size(); i++) {
				OrgStar orgStar = list.get(i);
				if (orgStar.getOid().equals(id)) {
					orgStar.setIsFavorite(isFavorite);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
