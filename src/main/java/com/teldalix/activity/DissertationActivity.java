/*
 * Lists the activity entries of the recommend operation data in a pull-to-refresh list, titled by
 * the title extra. Loading starts in onCreate with the refresh spinner already on, and every reply
 * message stops the spinner. Message 601 replaces the whole list; 602 toasts the text it carries
 * and keeps the old list. The list field is shared with MultiTypeAdapter, so it is changed in
 * place and followed by notifyDataSetChanged, and pending requests are cancelled in onDestroy.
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
import com.teldalix.biz.RecommendBiz;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.PutIn;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity topics (plate "activity" of the recommend page, extra title): the "activity" entries of
 * the operation data; a tap opens the entry like the other recommend entries (roadshow,
 * organization, collection, web page or person).
 */
public class DissertationActivity extends BaseActivity implements View.OnClickListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private MultiTypeAdapter adapter;
	/**
	 * Only PutIn entries ever enter this list, which is what lets the item click cast without a
	 * check.
	 */
	private final List<Visitable> list = new ArrayList<>();
	private RecommendBiz recommendBiz;
	private View emptyView;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 601: {
					list.clear();
					// msg.obj is read as a map of lists; a missing activity key leaves the list
					// empty, so the empty view shows.
					List<Object> activities = (List<Object>) ((Map<String, Object>) msg.obj).get("activity");
					if (activities != null) {
						for (Object o : activities) {
							if (o instanceof PutIn) {
								list.add((PutIn) o);
							}
						}
					}
					adapter.notifyDataSetChanged();
					emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					break;
				}
				case 602:
					UIUtils.toastMessage(DissertationActivity.this, String.valueOf(msg.obj));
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
		setContentView(R.layout.activity_simple_list);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.center_common_text)).setText(title == null ? "" : title);
		findViewById(R.id.left_common_text).setOnClickListener(this);
		emptyView = findViewById(R.id.simple_list_empty_tv);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simple_list_swipe_layout);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.simple_list_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter holds this same list instance, so the handler must clear and refill it
		// rather than assign a new one.
		adapter = new MultiTypeAdapter(list);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((view, position) -> open((PutIn) list.get(position)));
		recommendBiz = new RecommendBizImpl(this, handler);
		// A pull asks for the same data again; the handler's reply stops the spinner.
		swipeRefreshLayout.setOnRefreshListener(this::getData);
		swipeRefreshLayout.setRefreshing(true);
		getData();
	}

	private void getData() {
		recommendBiz.getOpData("activity");
	}

	/**
	 * 1 roadshow, 2 organization, 3 collection, 4 web page, 5 person.
	 */
	private void open(PutIn putIn) {
		switch (putIn.getType()) {
			case 1:
				Config.startRoadshow(this, putIn.getMid());
				break;
			case 2:
				Config.startOrgDetail(this, putIn.getOrgUrl());
				break;
			case 3: {
				Intent intent = new Intent(this, RoadShowListActivity.class);
				intent.putExtra("id", putIn.getCid());
				intent.putExtra("title", putIn.getTitle());
				// Collection entries open the roadshow list with the collection id, title,
				// collection type and cover as extras.
				intent.putExtra("collectionType", putIn.getCollectionType());
				intent.putExtra("coverUrl", putIn.getGatherCoverUrl());
				startActivity(intent);
				break;
			}
			case 4:
				Config.startWebView(this, putIn.getUrl());
				break;
			case 5:
				Config.startIntelligent(this, putIn.getUid(), putIn.getAvatar());
				break;
			default:
				break;
		}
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
		recommendBiz.cancleAll();
		super.onDestroy();
	}
}
