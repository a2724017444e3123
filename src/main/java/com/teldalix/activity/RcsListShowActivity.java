/*
 * Loads the chosen list in pages of LIMIT through GetSpecialTopicBiz, whose replies arrive at
 * handler on the main thread. The handler merges each reply into list, which the adapter shows,
 * and decides whether reaching the bottom may fetch another page. The flags loading and
 * canLoadMore keep the scroll listener from sending a second request while one is pending or after
 * a short page. A Config.SC_ISEMPTY broadcast forces the empty view on.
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalix.adapter.BoutiqueAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.GetSpecialTopicBiz;
import com.teldalix.biz.impl.GetSpecialTopicBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed roadshow list (extra "type"): 0 the user's favourites (unfavouring removes the row),
 * 1 to 4 the topic lists of the old home page (company, organization, hall, new third board).
 * A tap opens the roadshow.
 */
public class RcsListShowActivity extends BaseActivity implements View.OnClickListener {

	private static final int LIMIT = 20;
	/**
	 * Indexed by type; a type outside 0 to 4 gets a blank title.
	 */
	private static final String[] TITLES = {"我的收藏", "上市公司", "机构", "路演厅", "新三板"};

	private int type;
	private final List<Meet> list = new ArrayList<>();
	private BoutiqueAdapter adapter;
	private GetSpecialTopicBiz getSpecialTopicBiz;
	private View emptyView;
	private int page = 1;
	private boolean canLoadMore = false;
	private boolean loading = false;
	private EmptyReceiver emptyReceiver;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared on every reply, success or failure, so the next scroll to the bottom may
			// request again.
			loading = false;
			switch (msg.what) {
				case GetSpecialTopicBizImpl.GET_LIST_SUCCESS: {
					List<Meet> meets = (List<Meet>) msg.obj;
					// Page 1 replaces the rows; later pages append to them.
					if (page == 1) {
						list.clear();
					}
					list.addAll(meets);
					// A full page means more may follow: 20 rows move page from 1 to 2, while 13
					// rows stop paging and leave page as it is.
					canLoadMore = meets.size() >= LIMIT;
					if (canLoadMore) {
						page++;
					}
					adapter.notifyDataSetChanged();
					emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					break;
				}
				case GetSpecialTopicBizImpl.GET_LIST_FAIL:
					UIUtils.toastMessage(RcsListShowActivity.this, String.valueOf(msg.obj));
					// On failure page is not advanced, so a later load asks for the same page
					// again.
					emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rcs_list_show);
		type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.center_common_text)).setText(type >= 0 && type < TITLES.length ? TITLES[type] : "");
		findViewById(R.id.left_common_text).setOnClickListener(this);
		emptyView = findViewById(R.id.rcs_list_empty_tv);
		ListView listView = (ListView) findViewById(R.id.rcs_list_view);
		// Favourites use adapter mode 5, every other type mode 2; the values are passed as they
		// stand.
		adapter = new BoutiqueAdapter(this, list, type == 0 ? 5 : 2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> Config.startRoadshow(this, list.get(position).getMid()));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Loads when the last row is visible, e.g. first 15 and visible 5 of 20 rows;
				// total > 0 keeps an empty list from triggering it.
				if (canLoadMore && !loading && total > 0 && first + visible >= total) {
					getData();
				}
			}
		});
		emptyReceiver = new EmptyReceiver();
		// Unregistered in onDestroy, so the receiver lives only as long as the screen.
		registerReceiver(emptyReceiver, new IntentFilter(Config.SC_ISEMPTY));
		getSpecialTopicBiz = new GetSpecialTopicBizImpl(this, handler);
		getData();
	}

	/**
	 * The favourites are paged by the id of the last roadshow shown, the topics by page number.
	 */
	private void getData() {
		loading = true;
		String order = "";
		// For page 2 of the favourites, order is the mid of the last row shown; the first page and
		// the topic lists send an empty order.
		if (type == 0 && page > 1 && !list.isEmpty()) {
			order = list.get(list.size() - 1).getMid();
		}
		getSpecialTopicBiz.getSpecialTopic("", type, page, LIMIT, order, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_common_text) {
			finish();
		}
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

	@Override
	protected void onDestroy() {
		unregisterReceiver(emptyReceiver);
		// Cancels outstanding requests before the screen goes away.
		getSpecialTopicBiz.cancelAll();
		super.onDestroy();
	}

	private class EmptyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
