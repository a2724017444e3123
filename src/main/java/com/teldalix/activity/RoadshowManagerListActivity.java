/*
 * Lists an organization's roadshows page by page and, for a chosen one, opens its details, shares
 * it or opens its report. getData asks WorkbenchBiz for the current page. The biz answers on the
 * handler with 1014 and the page's rows, or with 1015 and an error text. On 1014 the handler
 * merges the rows into the list the adapter shows, moves the page on and shows or hides the empty
 * view. The loading and canLoadMore flags are shared by the scroll listener and the handler: they
 * keep one request in flight and stop paging after a short page.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.entry.RoadshowManager;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Roadshows of an organization for its managers (from the workbench page, extras oid and
 * orgName): pages of WorkbenchBiz.getMeets; a tap opens the roadshow's manager view.
 */
public class RoadshowManagerListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page size sent with each request; a page with fewer rows than this ends paging.
	 */
	private static final int LIMIT = 20;

	private int oid;
	private SwipeRefreshLayout swipeRefreshLayout;
	private MultiTypeAdapter adapter;
	private final List<Visitable> list = new ArrayList<>();
	private WorkbenchBiz workbenchBiz;
	private View emptyView;
	/**
	 * Next page to ask for, counting from 1. Pull-to-refresh resets it to 1, and it only moves on
	 * after a full page.
	 */
	private int page = 1;
	private boolean canLoadMore = false;
	/**
	 * True from getData until the handler's reply, so the scroll listener can't ask for the same
	 * page twice.
	 */
	private boolean loading = false;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply, success or error, ends the request and the spinner, so paging and refresh
			// can run again.
			loading = false;
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 1014: {
					List<RoadshowManager> managers = (List<RoadshowManager>) msg.obj;
					// Page 1 means a first load or a refresh, so the old rows are dropped before
					// the new ones go in; later pages append.
					if (page == 1) {
						list.clear();
					}
					if (managers != null) {
						list.addAll(managers);
						// Example: with LIMIT 20, a page of 20 rows sets canLoadMore and moves
						// page from 1 to 2; a page of 7 rows clears it and page stays where it is.
						canLoadMore = managers.size() >= LIMIT;
						if (canLoadMore) {
							page++;
						}
					}
					adapter.notifyDataSetChanged();
					emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					break;
				}
				case 1015:
					UIUtils.toastMessage(RoadshowManagerListActivity.this, String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_list);
		oid = getIntent().getIntExtra("oid", 0);
		// A missing orgName falls back to the fixed title 路演管理.
		String orgName = getIntent().getStringExtra("orgName");
		((TextView) findViewById(R.id.center_common_text)).setText(orgName == null ? "路演管理" : orgName);
		findViewById(R.id.left_common_text).setOnClickListener(this);
		emptyView = findViewById(R.id.simple_list_empty_tv);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simple_list_swipe_layout);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.simple_list_recycler_view);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MultiTypeAdapter(list);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((view, position) -> {
			// Rows are cast to RoadshowManager, which holds because the handler only ever adds
			// RoadshowManager rows to the list.
			Meet meet = ((RoadshowManager) list.get(position)).getMeet();
			if (meet == null) {
				return;
			}
			Intent intent = new Intent(this, RoadshowManagerDetailsActivity.class);
			intent.putExtra("mid", meet.getMid());
			intent.putExtra("oid", oid);
			intent.putExtra("title", meet.getMeetTitle());
			startActivity(intent);
		});
		// the row's buttons: 2 shares the roadshow, 4 opens its report (3 and the drafts' 1 have no screen here)
		adapter.setOnItemChildViewClickListener((what, position) -> {
			Meet meet = ((RoadshowManager) list.get(position)).getMeet();
			if (meet == null) {
				return;
			}
			if (2 == what) {
				// For meet type 1 the last argument is the roadshow's mid as an Integer; every
				// other type passes 3.
				UmengUtils.share(this, meet.getShareLink(), meet.getShareImgUrl(), meet.getShareTitle(), meet.getShareDesc(),
						meet.getMeetType() != 1 ? 3 : Integer.valueOf(meet.getMid()));
			} else if (4 == what) {
				Config.workbenchReport(this, meet.getMid(), meet.getMeetTitle(), meet.getStartTime(), meet.getEndTime(),
						meet.isTextLive(), meet.isReport());
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				// Loads the next page once the last row is on screen; with 20 rows, position 19
				// becoming visible triggers it.
				if (canLoadMore && !loading && layoutManager.findLastVisibleItemPosition() >= list.size() - 1) {
					getData();
				}
			}
		});
		// Created before the first getData, which needs it; its replies come to handler.
		workbenchBiz = new WorkbenchBizImpl(handler);
		swipeRefreshLayout.setOnRefreshListener(() -> {
			page = 1;
			getData();
		});
		// setRefreshing(true) only shows the spinner and does not call the refresh listener, so
		// the first load of page 1 is started by hand.
		swipeRefreshLayout.setRefreshing(true);
		getData();
	}

	private void getData() {
		loading = true;
		workbenchBiz.getMeets(oid, app.getProperty("token"), page, LIMIT);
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
		// Cancels the biz's pending requests, so no reply reaches the handler of a closed screen.
		workbenchBiz.cancelAll();
		super.onDestroy();
	}
}
