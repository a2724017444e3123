/*
 * Shows the user's fans in a pull-to-refresh list, under a header that shows the follow counts.
 * viewInit builds the list and a request object tied to the handler; request results come back as
 * Messages, which fill fansList and update the header. onRefresh and onLoadMore request pages of
 * 10. The static Config.Contacts_Fragment flag is set by the constructor and cleared by the first
 * refresh, so onResume auto-refreshes only until a refresh has started. A broadcast receiver,
 * registered in viewInit and unregistered in onDestroy, updates the follow count.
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
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.activity.UserDetailActivity;
import com.teldalix.adapter.UserShowAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.User;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.MailListHeadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements CommomXListView.IXListViewListener {

	/**
	 * Kept across onCreateView calls, so the list and its data survive the view being recreated.
	 */
	private View contentView = null;

	private CommomXListView mailListLv = null;
	private MailListHeadView mailListHeadView = null;
	private UserShowAdapter adapter = null;
	private FanAndAttentionBiz fanAndAttentionBiz = null;
	private List<User> fansList = new ArrayList<User>();

	private AttionCntReceiver receiver = null;
	private MyApplication app;

	/**
	 * Turns the auto-refresh flag back on for every new instance.
	 */
	public ContactsFragment() {
		Config.Contacts_Fragment = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reused view must be removed from its old parent before it is returned, because a view
		// can have only one parent; viewInit runs only on the first inflate.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.contacts_fragment_layout, container, false);
			viewInit();
		}
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void viewInit() {
		fanAndAttentionBiz = new FanAndAttentionBizImpl(getActivity() , handler);		
		mailListLv = contentView.findViewById(R.id.mailListLv);
		mailListHeadView = new MailListHeadView(getActivity());
		mailListLv.initWithContext(mailListHeadView);
		adapter = new UserShowAdapter(getActivity(), fansList, 1);
		mailListLv.setAdapter(adapter);
		mailListLv.setPullLoadEnable(false);
		mailListLv.setPullRefreshEnable(true);
		mailListLv.setXListViewListener(this);

		mailListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first two rows of the list come before the data, so position 2 maps to
				// fansList index 0, and taps on positions 0 or 1 are ignored.
				position = position - 2;
				if (position < 0) {
					return;
				}
				User user = fansList.get(position);
				if(user == null){
					return;
				}
				// Talent users open through Config.startIntelligent; everyone else opens
				// UserDetailActivity with type 1 and their uid.
				if(user.getTalent()) {
					//大V用户
					Config.startIntelligent(getActivity() , user.getHisUid() , user.getAvatar());
				}else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), UserDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("uidOrOrgId", user.getHisUid());
					startActivity(intent);
				}
				
			}
		});

		// The receiver object is reused, but it is registered again on each viewInit call.
		if (receiver == null) {
			receiver = new AttionCntReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("Contacts_Fragment_Filter");
		getActivity().registerReceiver(receiver, filter);
		app = (MyApplication) getActivity().getApplicationContext();
	}
	/**
	 * The scroll to the top is posted so it runs after pending layout, and the refresh view is
	 * shown right away.
	 */
	private void byRefersh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mailListLv.setSelection(0);
			}
		});
		mailListLv.showRefreshView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When app is already set, the header shows the counts stored under "attention" and "fans"
		// before any network reply arrives.
		if(app==null){
			app = (MyApplication) getActivity().getApplicationContext();
		}else{
			String attentionCnt = app.getProperty("attention");
			mailListHeadView.setMyCarePeople(attentionCnt);
			String fanscnt = app.getProperty("fans");
			mailListHeadView.setCareMePeople(fanscnt);
		}

		if (Config.Contacts_Fragment) {
			byRefersh();
		}
		MobclickAgent.onPageStart("contactsFragment");
	}
	
	/**
	 * Only does anything once viewInit has created the request object; it stops both indicators so
	 * none keeps spinning after its request is cancelled.
	 */
	public void cancelHttpAll() {
		if(fanAndAttentionBiz != null) {
			fanAndAttentionBiz.cancelAll();
			mailListLv.stopRefresh();
    		mailListLv.stopLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("contactsFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelHttpAll();
		Activity activity = getActivity();
		if (activity != null) {
			if (receiver != null) {
				activity.unregisterReceiver(receiver);
			}
		}
	}

	/**
	 * Runs on the looper of the thread that creates the fragment and turns request results into
	 * list and header updates.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A page-1 result replaces the list and later pages are appended. Fewer than 10 items
			// means no more pages: 7 items turns load-more off, 10 turns it on.
			case 701:
				if (mailListLv.getCurrentPage() == 1) {
					mailListLv.stopRefresh();
					fansList.clear();
				}
				mailListLv.stopLoadMore();

				List<User> fansList1 = (List<User>) msg.obj;
				if (fansList1.size() < 10) {
					mailListLv.setPullLoadEnable(false);
				} else {
					mailListLv.setPullLoadEnable(true);
				}
				fansList.addAll(fansList1);
				adapter.notifyDataSetChanged();
				break;
			// On failure, a page above 1 is rolled back so the next load-more asks for the same
			// page again; load-more is then turned off either way.
			case 702:
				if (mailListLv.getCurrentPage() > 1) {
					mailListLv.stopLoadMore();
					mailListLv.reduceCurrentPage();
				} else if (mailListLv.getCurrentPage() == 1) {
					mailListLv.stopRefresh();
				}
				String errorMsg = (String) msg.obj;
				UIUtils.toastMessage(getActivity(), errorMsg);
				mailListLv.stopLoadMore();
				mailListLv.setPullLoadEnable(false);
				break;
			// The count is saved to the app only when the key is present, and a null value becomes
			// "". The header is updated in every case, and shows "" when the key is absent.
			case 704:
				JSONObject jsonLis = JSONObject.parseObject((String) msg.obj);

				String myAttentionCnt = "";
				if (jsonLis.containsKey("myAttentionCnt")) {
					myAttentionCnt = jsonLis.getString("myAttentionCnt");
					if(myAttentionCnt==null){
						myAttentionCnt = "";
					}
					app.setProperty("attention", myAttentionCnt);
				}
				mailListHeadView.setMyCarePeople(myAttentionCnt);

				break;
			case 705:
				String attetionCnt = (String) msg.obj;
				mailListHeadView.setCareMePeople(attetionCnt);
				break;
			}
		};
	};

	/**
	 * Cancels any pending load-more, resets the page counter and asks for page 1 with 10 items;
	 * clearing the flag stops later onResume calls from refreshing again.
	 */
	@Override
	public void onRefresh() {
		Config.Contacts_Fragment = false;
		fanAndAttentionBiz.cancelAll();
		mailListLv.stopLoadMore();
		mailListLv.resumeCurrentPage();
		fanAndAttentionBiz.getFanList(1, 10 , "");;
	}

	/**
	 * Cancelling first keeps a slower refresh reply from landing after this page; the page counter
	 * moves up before the request so the reply handler sees the new page.
	 */
	@Override
	public void onLoadMore() {
		fanAndAttentionBiz.cancelAll();
		mailListLv.stopRefresh();
		mailListLv.addCurrentPage();
		fanAndAttentionBiz.getFanList(mailListLv.getCurrentPage(), 10 , "");;
	}

	/**
	 * Updates only the first user whose uid matches and then returns; it does nothing when logged
	 * out or before viewInit has built the adapter.
	 */
	public void setGuanZhuText(String hisUid, String textTitle) {
		if(!Config.isLogin) {
			return;
		}
		if(adapter == null) {
			return;
		}
		if (fansList != null && fansList.size() != 0) {
			for (int i = 0; i < fansList.size(); i++) {
				User user = fansList.get(i);
				String hisUid2 = user.getHisUid();
				if (hisUid2.equals(hisUid)) {
					user.setHasAttention2ThisFan(textTitle);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * 接收广播并更新通讯录头部的关注人数
	 */
	class AttionCntReceiver extends BroadcastReceiver {
		/**
		 * Only the Contacts_Fragment_Filter action is handled; unlike message 704, the count is
		 * shown in the header but not saved to the app properties.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("Contacts_Fragment_Filter")) {
				String myAttentionCnt = intent.getStringExtra("myAttentionCnt");// 关注人数
				if (mailListHeadView != null) {
					mailListHeadView.setMyCarePeople(myAttentionCnt);
				}
			}
		}
	}

}
