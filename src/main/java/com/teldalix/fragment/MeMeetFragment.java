/*
 * Shows the user's meets in a pull-to-refresh list, with invited meets in a separate view above
 * it. A refresh cancels pending requests and asks the biz object for invited meets; the handler's
 * 101 case stores them and then requests page 1 of the user's own meets, whose 201 reply fills the
 * list behind the adapter. Load-more advances the list view's page counter and requests that page,
 * while failures arrive as 100 or 200 and toggle the no-network and empty placeholders. A
 * broadcast receiver registered when the view is first built restarts the refresh, and onDestroy
 * unregisters it.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.adapter.BoutiqueAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.MeMeetBiz;
import com.teldalix.biz.impl.MeMeetBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.InvitedMeet;
import com.teldalix.entry.Meet;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.MeMeetMainView;
import com.teldalix.view.NoOpenView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的见面
 * 
 **/
@SuppressLint("ValidFragment")
public class MeMeetFragment extends BaseFragment implements
		MeMeetMainView.IXListViewListener, View.OnClickListener {

	/**
	 * Kept across onCreateView calls so the inflated view and its setup are reused rather than
	 * rebuilt.
	 */
	private View contentView = null;// contentView

	private MeMeetMainView meMeetLV = null;// 我的见面ListView

	private ImageView no_net_image = null;// 没有网络

	private LinearLayout empty_layout = null;

	private ImageView go_found = null;// 快马上去附近发现

	private NoOpenView noOpenView = null;// Header待开启

	/**
	 * The same list object is given to the adapter; case 201 clears and fills it in place instead
	 * of replacing it.
	 */
	private List<Meet> myMeetList = new ArrayList<Meet>();// 我的见面list

	/**
	 * Replaced wholesale by each 101 reply; here it is only passed to noOpenView and checked for
	 * size.
	 */
	private List<InvitedMeet> invitedMeetList = new ArrayList<InvitedMeet>();// 被邀请list

	private BoutiqueAdapter adapter = null;

	private MeMeetBiz meetBiz = null;// myMeetBiz

	private MeMeetReceiver meetReceiver = null;// 接受通知刷新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString = "MeMeetFragment";
		Config.MeMeetFragment = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned again.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.me_meet_fragment_layout,
					container, false);
			viewInit();
		}

		// Runs on every call, so each view creation starts a refresh.
		defineUserState();

		return contentView;
	}

	private void dataInit() {
		// Results come back through handler as the what codes handled below.
		meetBiz = new MeMeetBizImpl(getActivity(), handler);
		meetReceiver = new MeMeetReceiver();
		if (meetReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.teldalix.activity.MeMeetActivity");
			// viewInit runs only while contentView is null, so this registration happens once per
			// fragment instance and pairs with the unregister in onDestroy.
			getActivity().registerReceiver(meetReceiver, intentFilter);
		}

	}

	private void viewInit() {
		// Runs first so meetBiz exists before any refresh callback can use it.
		dataInit();
		meMeetLV = (MeMeetMainView) contentView
				.findViewById(R.id.meMeetListView);

		no_net_image = (ImageView) contentView.findViewById(R.id.no_net_image);

		empty_layout = (LinearLayout) contentView
				.findViewById(R.id.empty_layout);

		go_found = (ImageView) contentView.findViewById(R.id.go_found);

		// Load-more stays off until a full page of 10 arrives in case 201.
		meMeetLV.setPullLoadEnable(false);
		meMeetLV.setPullRefreshEnable(true);
		meMeetLV.setXListViewListener(this);
		noOpenView = (NoOpenView) contentView.findViewById(R.id.noOpenMeetView);

		noOpenView.setNoOpenLayout(null);

		// The plain adapter is set on the list inside createListAdapter, then replaced right away
		// by the animation wrapper below.
		BaseAdapter mAdapter = createListAdapter();
		// 动画效果
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				mAdapter);
		swingBottomInAnimationAdapter.setListView(meMeetLV);
		meMeetLV.setAdapter(swingBottomInAnimationAdapter);

		go_found.setOnClickListener(this);

		meMeetLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The first two positions are not meet rows, so 2 is subtracted to index
				// myMeetList: position 3 opens myMeetList.get(1), and positions 0 and 1 do
				// nothing.
				if (position >= 2) {
					position -= 2;
					UIUtils.sysTemOut("position:" + position);
					Meet meet = myMeetList.get(position);
					Intent intent = new Intent(getActivity(),
							DetailsActivity.class);
					// The mid extra is added only when non-empty; otherwise DetailsActivity starts
					// without it.
					if (meet != null && !"".equals(meet.getMid())) {
						intent.putExtra("mid", meet.getMid());
					}
					startActivity(intent);
				}
			}
		});

	}

	protected BoutiqueAdapter createListAdapter() {
		adapter = new BoutiqueAdapter(getActivity(), myMeetList, 4);
		meMeetLV.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
		return adapter;

	}

	/**
	 * 自动下拉刷新
	 */
	private void byRefersh() {
		// The scroll to the top is posted to run after the current message, while the refresh view
		// is shown immediately.
		handler.post(new Runnable() {
			@Override
			public void run() {
				meMeetLV.setSelection(0);
			}
		});
		meMeetLV.showRefreshView();
	}

	private void defineUserState() {
		byRefersh();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Stops the refresh; the no-network image appears only when both lists are empty, and
			// the empty layout is hidden either way.
			case 100:// 返回网络请求错误信息
				String errorMsg2 = (String) msg.obj;
				UIUtils.ToastMessage(getActivity().getApplicationContext(),
						errorMsg2);
				meMeetLV.stopRefresh();
				empty_layout.setVisibility(View.GONE);
				if (myMeetList.size() == 0 && invitedMeetList.size() == 0) {
					no_net_image.setImageResource(R.drawable.no_net);
					no_net_image.setVisibility(View.VISIBLE);
				} else {
					no_net_image.setImageResource(R.drawable.no_net);
					no_net_image.setVisibility(View.GONE);
				}
				break;
			case 200:// 返回网络请求错误信息
				// A page above 1 means a load-more failed, so the counter is stepped back: a
				// failure on page 3 returns it to 2, and the next load-more asks for 3 again.
				if (meMeetLV.getCurrentPage() > 1) {
					meMeetLV.stopLoadMore();
					meMeetLV.reduceCurrentPage();
				} else if (meMeetLV.getCurrentPage() == 1) {
					meMeetLV.stopRefresh();
				}

				String errorMsg = (String) msg.obj;
				UIUtils.ToastMessage(getActivity().getApplicationContext(),
						errorMsg);
				empty_layout.setVisibility(View.GONE);
				if (myMeetList.size() == 0 && invitedMeetList.size() == 0) {
					no_net_image.setImageResource(R.drawable.no_net);
					no_net_image.setVisibility(View.VISIBLE);
				} else {
					no_net_image.setImageResource(R.drawable.no_net);
					no_net_image.setVisibility(View.GONE);
				}
				break;
			case 101:// 获取被邀请的Meet返回的List
				invitedMeetList = (List<InvitedMeet>) msg.obj;
				no_net_image.setVisibility(View.GONE);
				if (invitedMeetList.size() > 0) {
					empty_layout.setVisibility(View.GONE);
				}
				noOpenView.setNoOpenLayout(invitedMeetList);
				// Own meets are requested only after the invited reply arrives, chaining the two
				// requests; the 10 matches the full-page check in case 201.
				meetBiz.getMyselfMeet(1, 10, 0);// 获取我的见面
				break;
			case 201:// 获取我的见面Layout参数返回的List
				// On page 1 old rows are cleared first, so a refresh replaces the list and a
				// load-more appends to it.
				if (meMeetLV.getCurrentPage() == 1) {
					meMeetLV.stopRefresh();
					myMeetList.clear();
				}
				meMeetLV.stopLoadMore();
				List<Meet> tempList = (List<Meet>) msg.obj;
				// Fewer than 10 rows counts as the last page: 7 rows turn load-more off, exactly
				// 10 keep it on.
				if (tempList.size() < 10) {
					meMeetLV.setPullLoadEnable(false);
				} else {
					meMeetLV.setPullLoadEnable(true);
				}
				myMeetList.addAll(tempList);
				adapter.notifyDataSetChanged();
				no_net_image.setVisibility(View.GONE);
				// The empty layout shows only when neither own nor invited meets exist.
				if (myMeetList.size() == 0 && invitedMeetList.size() == 0) {
					empty_layout.setVisibility(View.VISIBLE);
				} else {
					empty_layout.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("meMeetFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending requests are cancelled whenever the fragment pauses; a later refresh issues them
		// again.
		if (meetBiz != null) {
			meetBiz.cancleAllHttp();
		}
		MobclickAgent.onPageEnd("meMeetFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (meetBiz != null) {
			meetBiz.cancleAllHttp();
		}
		// Non-null only if viewInit ran and registered it.
		if (meetReceiver != null) {
			getActivity().unregisterReceiver(meetReceiver);
		}
	}

	@Override
	public void onRefresh() {
		// Drops any in-flight request before starting the invited-then-own chain again.
		meetBiz.cancleAllHttp();
		meMeetLV.stopLoadMore();
		meMeetLV.resumeCurrentPage();
		meetBiz.getInvitedMeet(1);// 获取被邀请Meet
	}

	@Override
	public void onLoadMore() {
		meetBiz.cancleAllHttp();
		meMeetLV.stopRefresh();
		// The page is advanced before the request; case 200 steps it back if the request fails.
		meMeetLV.addCurrentPage();
		this.meetBiz.getMyselfMeet(meMeetLV.getCurrentPage(), 10, 0);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		// 快马上去附近发现
		switch (id) {
		case R.id.go_found:
			// Stores the goFound preference and broadcasts MeMeetFragmentToMain from the
			// application context.
			PreferencesUtils.putBoolean(
					getActivity().getApplicationContext(), "goFound", true);
			Intent receiverIntent = new Intent();
			receiverIntent.setAction("MeMeetFragmentToMain");
			getActivity().getApplicationContext().sendBroadcast(receiverIntent);
			break;
		default:
			break;
		}
	}

	class MeMeetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A refresh runs only once meetBiz exists.
			if (intent.getAction().equals("com.teldalix.activity.MeMeetActivity")) {
				if (meetBiz != null) {
					byRefersh();

				}

			}
		}
	}

}
