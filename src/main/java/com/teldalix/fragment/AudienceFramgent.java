/*
 * Shows a paged list of the audience of one meet and keeps each row's follow state current. The
 * meet comes from the fragment arguments, or later from the host through refreshData. initView
 * wires the list, the adapter and a broadcast receiver. onRefresh and onLoadMore then call
 * getAudiences, which asks MeetDetailsBiz for one page. Replies and other events arrive on the
 * shared handler, which changes audienceList, the same list the adapter and the receiver read and
 * update. The host must be a DetailsActivity, because several methods cast getActivity() to it.
 */
package com.teldalix.fragment;

import android.app.Activity;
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.activity.NewLoginActivity;
import com.teldalix.activity.UserDetailActivity;
import com.teldalix.adapter.AudienceAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.Meet;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.NotchUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 读者列表
 *
 */
public class AudienceFramgent extends BaseFragment implements XListView.IXListViewListener {
	@BindView(R.id.other_listview)
	XListView otherListView;
	@BindView(R.id.empty_data_img)
	ImageView emptyDataImg;
	@BindView(R.id.no_network_img)
	ImageView noNetworkImg;

	/**
	 * Inflated once and kept for the fragment's life, so the list and its rows survive when
	 * onCreateView runs again.
	 */
	private View view = null;
	private MeetDetailsBiz meetDetailsBiz = null;
	private Meet meet = null;
	private String mid = null;
	/**
	 * Only a starting value: getAudiences overwrites it from the host before every request.
	 */
	private String audiencesDataType = "detail";
	private String token = "";
	/**
	 * Page size sent with each request; a reply shorter than this is taken as the last page and
	 * turns pull-up loading off.
	 */
	private static final int AUDIENCE_LIMIT = 20;
	/**
	 * Passed to the adapter in initView and changed in place by the handler and the receiver; page
	 * 1 clears it and later pages append.
	 */
	private List<Audience> audienceList = new ArrayList<Audience>();
	private AudienceAdapter audienceAdapter = null;
	private Audience audience = null;
	private AudienceUserReceiver audienceUserReceiver = null;

	/**
	 * The meet travels as a Serializable under "meet", which onCreateView reads back.
	 */
	public static AudienceFramgent newInstance(Meet meet) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("meet", meet);
		AudienceFramgent fragment = new AudienceFramgent();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A kept view must leave its old parent first, because Android throws
		// IllegalStateException when a view that already has a parent is added again.
		if (null != view) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (null != p) {
				p.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.audience_fragment, container, false);
		}
		// Bound on every call so the annotated fields point at the kept view.
		ButterKnife.bind(this, view);
		boolean hasNotchInScreen = NotchUtils.hasNotchAtHuawei(getActivity());// 是否有刘海屏
		boolean isVivoNotch = NotchUtils.hasNotchAtVivo(getActivity());// vivo是否有刘海屏
		boolean isOPPONotch = NotchUtils.hasNotchAtOPPO(getActivity());
		boolean inXiaomi = NotchUtils.hasNotchXiaoMi();
		// Screens reported as having a notch get a different no-network image; all others get the
		// default image, cropped to fill.
		if (hasNotchInScreen || isVivoNotch || isOPPONotch || inXiaomi) {
			noNetworkImg.setImageResource(R.drawable.not_network_audience1);
		} else {
			noNetworkImg.setImageResource(R.drawable.not_network_audience);
			noNetworkImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Bundle bundle = getArguments();
		// With no arguments or no meet, initView never runs and the list stays unset.
		if (bundle != null) {
			meet = (Meet) bundle.getSerializable("meet");
			if (meet != null) {
				mid = meet.getMid();
				initView();
			}
		}
		return view;
	}

	/**
	 * Can run more than once, from onCreateView and from refreshData. The biz, the adapter and the
	 * receiver are created only on first use, while the adapter and the listener are attached
	 * again each time. Pull-up stays off until a full page arrives.
	 */
	private void initView() {
		if (meetDetailsBiz == null) {
			meetDetailsBiz = new MeetDetailsBizImpl(handler);
		}
		if (audienceAdapter == null) {
			audienceAdapter = new AudienceAdapter(getActivity(), audienceList,handler);
		}
		otherListView.setAdapter(audienceAdapter);
		otherListView.setPullLoadEnable(false);
		otherListView.setXListViewListener(this);
		if (audienceUserReceiver == null) {
			audienceUserReceiver = new AudienceUserReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("SEND_BROCAST_TO_CONTACTS");
			getActivity().registerReceiver(audienceUserReceiver, filter);
		}
		if (meet != null && NetUtil.isNetworkAvailable(getActivity())) {
			otherListView.showRefreshView();
		}
	}

	/**
	 * Takes the current meet from the host activity (DetailsActivity, the one screen that adds this
	 * fragment), then reloads when online.
	 */
	public void refreshData() {
		if (getActivity() != null) {
			DetailsActivity details = (DetailsActivity) getActivity();
			if (details != null) {
				meet = details.getMeet();
			}

		}
		// When offline the meet is still replaced, but no reload starts.
		if (meet != null && NetUtil.isNetworkAvailable(getActivity())) {
			mid = meet.getMid();
			initView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when the handler opens the login screen. After a successful
		// login the host reloads its data, and the list refresh starts 1000 ms later.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			((DetailsActivity) getActivity()).getData();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					otherListView.showRefreshView();
				}
			}, 1000);
		}
	}

	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it reloads with the host's current meet.
        if (!hidden) {
        	refreshData();
        }
    }
	@Override
	public void onResume() {
		super.onResume();
		((DetailsActivity) getActivity()).hidePad();
		MobclickAgent.onPageStart("audienceFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("audienceFragment");
	}

	/**
	 * Pull-down path: cancels any request still running so its reply cannot land after this one,
	 * ends a load-more in progress, and asks for the page that resumeCurrentPage returns. Without
	 * a meet it only ends the refresh indicator.
	 */
	@Override
	public void onRefresh() {
		if (meet != null) {
			token = ((MyApplication) this.getActivity().getApplication()).getProperty("token");
			meetDetailsBiz.cancelAll();
			otherListView.stopLoadMore();
			getAudiences(otherListView.resumeCurrentPage());
		} else {
			otherListView.stopRefresh();
		}
	}

	/**
	 * Pull-up path: ends any refresh, cancels pending requests and asks for the list's current
	 * page, which the handler advanced after the last full page.
	 */
	@Override
	public void onLoadMore() {
		if (meet != null) {
			otherListView.stopRefresh();
			meetDetailsBiz.cancelAll();
			if (meet == null) {
				return;
			} else {
				getAudiences(otherListView.getCurrentPage());
			}
		}
	}

	/**
	 * Reads the token and the data type fresh on each call, so a later login or a data-type change
	 * on the host applies to the next page. Needs meetDetailsBiz from initView and a non-null
	 * meet.
	 */
	public void getAudiences(int currentPage) {
		token = ((MyApplication) this.getActivity().getApplication()).getProperty("token");
		audiencesDataType = ((DetailsActivity) getActivity()).getAudiencesDataType();
		meetDetailsBiz.getAudiences(token, mid, audiencesDataType, meet.getPlayStatus(), currentPage, AUDIENCE_LIMIT);
	}

	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 701: {
				Map<Integer, List<Audience>> map = (Map<Integer, List<Audience>>) msg.obj;
				Integer totalCount = null;
				List<Audience> list = null;
				// Only the first map entry is read: its key is the total count and its value is
				// the page of rows.
				for (Integer key : map.keySet()) {
					totalCount = key;
					list = map.get(key);
					break;
				}
				audienceAdapter.setTotalCount(totalCount);
				// Page 1 is a fresh load, so the old rows are dropped before the new ones are
				// added.
				if (otherListView.getCurrentPage() == 1) {
					otherListView.stopRefresh();
					audienceList.clear();
				}
				otherListView.stopLoadMore();
				// With a limit of 20, a 20-row reply advances the page and keeps pull-up on; a
				// 7-row reply leaves the page unchanged and turns pull-up off.
				if (list.size() < AUDIENCE_LIMIT) {
					otherListView.setPullLoadEnable(false);
				} else {
					otherListView.addCurrentPage();
					otherListView.setPullLoadEnable(true);
				}
				audienceList.addAll(list);
				audienceAdapter.notifyDataSetChanged();
				// After the merge, the empty image shows only when no rows are left; any
				// successful reply hides the no-network image.
				if (audienceList != null && audienceList.size() == 0) {
					emptyDataImg.setVisibility(View.VISIBLE);
				} else {
					emptyDataImg.setVisibility(View.GONE);
				}
				noNetworkImg.setVisibility(View.GONE);
				break;
			}
			case 702: {
				// The counter moves on only when a page arrives, so a failed load-more keeps it
				// and the same page is requested again next time.
				if (otherListView.getCurrentPage() > 1) {
					otherListView.stopLoadMore();
				} else if (otherListView.getCurrentPage() == 1) {
					otherListView.stopRefresh();
				}
				// When nothing has loaded at all, pull-up is turned off so an empty list asks for
				// no further pages.
				if (audienceList.size() == 0) {
					otherListView.stopLoadMore();
					otherListView.setPullLoadEnable(false);
				}
				UIUtils.toastMessage(getActivity(), msg.obj.toString());
				break;
			}
			// Marks every row whose contact uid equals the given uid as followed, redraws the
			// list, and passes the change on through UIUtils.sendMainFollowFiter.
			case 549: {
				UIUtils.toastMessage(getActivity(), "关注成功");
				String uid = (String) msg.obj;
				if (audienceList != null) {
					for (Audience a : audienceList) {
						if (a.getContactUid().equals(uid)) {
							a.setIsAttention(true);
						}

					}
				}
				audienceAdapter.setData(audienceList);
				audienceAdapter.notifyDataSetChanged();
				UIUtils.sendMainFollowFiter(getActivity().getApplicationContext(), 1, uid, "1");
				break;
			}
			// Clears Config.isLogin and opens login with request code 100, which onActivityResult
			// watches so it can reload after a successful login.
			case 110:
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				Config.isLogin = false;
				intent.putExtra("isDetailsUserAttention", true);
				startActivityForResult(intent, 100);
				Config.isJumpActivity = true;
				break;
			// Opens the tapped person: rows with getIsTalent() == 1 go through
			// Config.startIntelligent, all others to UserDetailActivity. isMe is true only when
			// the stored nickname is non-empty and equals the row's nickname.
			case 1111: {
				audience = (Audience) msg.obj;
				MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
				String curUserName = myApplication.getProperty("nickerName");
				boolean isMe = false;
				if (!StringUtils.isEmpty(curUserName) && curUserName.equals(audience.getNickName())) {
					isMe = true;
				}
				if (audience.getIsTalent() == 1) {
					Config.startIntelligent(getActivity(), audience.getContactUid(), audience.getHeadPortrait());
				} else {
					final Intent intent1 = new Intent();
					intent1.setClass(getActivity(), UserDetailActivity.class);
					intent1.putExtra("isMe", isMe);
					intent1.putExtra("isPhoneContacts", true);
					intent1.putExtra("type", 1);
					intent1.putExtra("uidOrOrgId", audience.getContactUid());
					startActivity(intent1);
				}

				Config.isJumpActivity = true;
				break;
			}
			}
		}
	};

	/**
	 * Removes the receiver that initView registered; it is registered at most once, while the
	 * field is still null.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (audienceUserReceiver != null) {
			getActivity().unregisterReceiver(audienceUserReceiver);
		}

	}

	/**
	 * Applies follow changes broadcast from other screens. The first row with a matching uid is
	 * set to unfollowed when isFollow is "0" and to followed for any other value, a missing extra
	 * included. The adapter redraws after every broadcast.
	 */
	class AudienceUserReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String uid = intent.getStringExtra("uid");
			String isFollow = intent.getStringExtra("isFollow");
			if (intent.getAction().equals("SEND_BROCAST_TO_CONTACTS")) {
				for (Audience a : audienceList) {
					if (a.getContactUid().equals(uid)) {
						if ("0".equals(isFollow)) {
							a.setIsAttention(false);
						} else {
							a.setIsAttention(true);
						}
						break;
					}
				}
			}
			audienceAdapter.setData(audienceList);
			audienceAdapter.notifyDataSetChanged();

		}
	}
}
