/*
 * Lists the meets the user has joined, under a NoOpenView header that shows invitations not yet
 * opened. A refresh first asks MeMeetBiz for the invitations. The handler stores them on message
 * 101 and then asks for page 1 of the meets, which arrive as 201 in pages of 10, while 100 and 200
 * report the two failures. Pull-up loading is enabled only after a full page, and a broadcast
 * whose action is this class's full name refreshes the list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.adapter.BoutiqueAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.MeMeetBiz;
import com.teldalix.biz.impl.MeMeetBizImpl;
import com.teldalix.entry.InvitedMeet;
import com.teldalix.entry.Meet;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.NoOpenView;

import java.util.ArrayList;
import java.util.List;

public class MeMeetActivity extends BaseSwipeBackActivity implements
		View.OnClickListener, CommomXListView.IXListViewListener {
	/**
	 * 头部返回文字
	 */
	private TextView leftCommonTV = null;

	/**
	 * 头部文字显示
	 */
	private TextView centerCommonTV = null;

	/**
	 * 展示我的足迹的信息列表
	 */
	private CommomXListView meMeetLV = null;

	/**
	 * 访问网络成功与否标识
	 */
	private ImageView no_net_image = null;

	/**
	 * 没有内容时显示的布局
	 */
	private LinearLayout empty_layout = null;

	/**
	 * 去发现（足迹）
	 */
	private ImageView go_found = null;
	/**
	 * 邀请未开启的
	 */
	private NoOpenView noOpenView = null;

	/**
	 * 我参加的（我的足迹）信息列表
	 */
	private List<Meet> myMeetList = new ArrayList<Meet>();

	/**
	 * 保存邀请未开启数据集合
	 */
	private List<InvitedMeet> invitedMeetList = new ArrayList<InvitedMeet>();

	/**
	 * 展示UI的适配器
	 */
	private BoutiqueAdapter adapter = null;

	/**
	 * 我参加(发布）的足迹
	 */
	private MeMeetBiz meetBiz = null;

	/**
	 * 接收来自其他地方的广播，刷新足迹列表
	 */
	private MeMeetReceiver meMeetReceiver = null;

	/**
	 * handler处理用户请求的结果
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 足迹失败
			case 100:
				// Invitation failure: the text is toasted, and the no-network image is shown only
				// when both lists are empty, so data already on screen stays visible.
				String str = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), str);
				meMeetLV.stopRefresh();
				empty_layout.setVisibility(View.GONE);
				if (myMeetList.size() == 0 && invitedMeetList.size() == 0) {
					no_net_image
							.setImageResource(R.drawable.no_net);
					no_net_image.setVisibility(View.VISIBLE);
				} else {
					no_net_image
							.setImageResource(R.drawable.no_net);
					no_net_image.setVisibility(View.GONE);
				}
				break;
			// 我参加的足迹（你的足迹）
			case 201:
				// Page 1 replaces the rows and later pages are appended. The load-more indicator
				// is stopped in both cases because either gesture may have started this request.
				if (meMeetLV.getCurrentPage() == 1) {
					meMeetLV.stopRefresh();
					myMeetList.clear();
				}
				meMeetLV.stopLoadMore();
				List<Meet> temp_list = (List<Meet>) msg.obj;
				// Fewer than 10 rows means the last page was reached, so pull-up loading is turned
				// off. For example, a page of 10 leaves it on, and a following page of 3 turns it
				// off.
				if (temp_list.size() < 10) {
					meMeetLV.setPullLoadEnable(false);
				} else {
					meMeetLV.setPullLoadEnable(true);
				}
				myMeetList.addAll(temp_list);
				adapter.notifyDataSetChanged();
				no_net_image.setVisibility(View.GONE);
				// The empty layout shows only when neither meets nor invitations exist.
				if(myMeetList.size() == 0 && invitedMeetList.size() ==0){
					empty_layout.setVisibility(View.VISIBLE);
				}else{
					empty_layout.setVisibility(View.GONE);
				}
				break;
			// 邀请未开启的足迹
			case 101:
				// The field is replaced by the received list rather than filled from it. The
				// header is rebuilt from that list before page 1 of the meets is requested.
				invitedMeetList = (List<InvitedMeet>) msg.obj;
				no_net_image.setVisibility(View.GONE);
				if(invitedMeetList.size() > 0) {
					empty_layout.setVisibility(View.GONE);
				}
				noOpenView.setNoOpenLayout(invitedMeetList);
				meetBiz.getMyselfMeet(1, 10, 0);
				break;

			// 我参加的足迹加载失败
			case 200:
				// A failed later page undoes the page counter raised in onLoadMore, so the next
				// pull-up asks for the same page again.
				if (meMeetLV.getCurrentPage() > 1) {
					meMeetLV.stopLoadMore();
					meMeetLV.reduceCurrentPage();
				} else if (meMeetLV.getCurrentPage() == 1) {
					meMeetLV.stopRefresh();
				}
				String errorMsg = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), errorMsg);
				empty_layout.setVisibility(View.GONE);
				if (myMeetList.size() == 0 && invitedMeetList.size() == 0) {
					no_net_image
							.setImageResource(R.drawable.no_net);
					no_net_image.setVisibility(View.VISIBLE);
				} else {
					no_net_image
							.setImageResource(R.drawable.no_net);
					no_net_image.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 实例化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_meet_activity_layout);
		viewInit();
	}

	/**
	 * 数据初始化
	 */
	private void dataInit() {
		// The biz object and receiver are set up before any view is found. The receiver is
		// unregistered in onDestroy only if it was created.
		meetBiz = new MeMeetBizImpl(MeMeetActivity.this, handler);
		if (meMeetReceiver == null) {
			meMeetReceiver = new MeMeetReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.teldalix.activity.MeMeetActivity");
		registerReceiver(meMeetReceiver, filter);
	}

	/**
	 * View初始化
	 */
	private void viewInit() {
		dataInit();
		leftCommonTV = (TextView) findViewById(R.id.left_common_text);
		centerCommonTV = (TextView) findViewById(R.id.center_common_text);
		leftCommonTV.setOnClickListener(this);
		leftCommonTV.setText("");
		centerCommonTV.setText("我的足迹");
		meMeetLV = (CommomXListView) findViewById(R.id.meMeetListView);
		noOpenView=new NoOpenView(this);
		// The NoOpenView is handed to the list view and starts with no invitations.
		meMeetLV.initWithContext(noOpenView);
		noOpenView.setNoOpenLayout(null);

		no_net_image = (ImageView) findViewById(R.id.no_net_image);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		go_found = (ImageView) findViewById(R.id.go_found);

		meMeetLV.setPullLoadEnable(false);
		meMeetLV.setPullRefreshEnable(true);
		meMeetLV.setXListViewListener(this);

		// createBoutiqueAdapter stores the adapter in the field the handler notifies. The list is
		// then given an animating wrapper around it, which replaces the adapter set inside
		// createBoutiqueAdapter.
		BoutiqueAdapter adapter = createBoutiqueAdapter();
		SwingBottomInAnimationAdapter swingRightInAnimationAdapter = new SwingBottomInAnimationAdapter(
				adapter);
		swingRightInAnimationAdapter.setListView(meMeetLV);
		meMeetLV.setAdapter(swingRightInAnimationAdapter);

		go_found.setOnClickListener(this);

		meMeetLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two positions hold no meet, so position N maps to myMeetList index
				// N-2; e.g. position 5 opens the fourth meet. The mid extra is added only when it
				// is not empty.
				if (position < 2) {
					return;
				} else {
					Meet meet = myMeetList.get(position - 2);
					Intent intent = new Intent(MeMeetActivity.this,
							RoadShowDetailActivity.class);
					if (meet != null && !"".equals(meet.getMid())) {
						intent.putExtra("mid", meet.getMid());
					}
					startActivity(intent);
				}

			}
		});

		byRefersh();

	}

	protected BoutiqueAdapter createBoutiqueAdapter() {
		adapter = new BoutiqueAdapter(MeMeetActivity.this, myMeetList,
				4);
		meMeetLV.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
		return adapter;
	}

	/**
	 * 通过刷新刷新
	 */
	private void byRefersh() {
		// The scroll to the top is posted, so it runs after the current work on the main thread,
		// while showRefreshView runs at once.
		handler.post(new Runnable() {
			@Override
			public void run() {
				meMeetLV.setSelection(0);
			}
		});
		meMeetLV.showRefreshView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (meetBiz != null) {
			meetBiz.cancelAll();
		}
		if (meMeetReceiver != null) {
			unregisterReceiver(meMeetReceiver);
		}
	}

	/**
	 * 下拉刷新，无限加载更多
	 */
	@Override
	public void onRefresh() {
		meetBiz.cancelAll();
		meMeetLV.stopLoadMore();
		meMeetLV.resumeCurrentPage();
		// The invited-meet header loads first; its answer (101) then loads the meets.
		meetBiz.getInvitedMeet(1);
	}

	@Override
	public void onLoadMore() {
		// Pending requests are cancelled and the page counter raised before that page is asked
		// for, 10 rows at a time. A failure answer (200) lowers the counter again.
		meetBiz.cancelAll();
		meMeetLV.stopRefresh();
		meMeetLV.addCurrentPage();
		meetBiz.getMyselfMeet(meMeetLV.getCurrentPage(), 10, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_found:
			// The goFound preference is saved as true before the screen closes.
			PreferencesUtils
					.putBoolean(getApplicationContext(), "goFound", true);
			finish();
			break;
		case R.id.left_common_text:
			finish();
			break;
		}
	}

	/**
	 * 接收来自其他地方的广播，刷新足迹列表
	 */
	class MeMeetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts refresh the list only while meetBiz is set. The refresh scrolls to the
			// top and shows the refresh view.
			if (intent.getAction().equals("com.teldalix.activity.MeMeetActivity")
					&& meetBiz != null) {
				byRefersh();
			}
		}
	}

}
