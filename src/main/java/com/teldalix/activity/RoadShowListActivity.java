/*
 * Picks one of two fragments from the intent and adds it to road_show_list_frame_layout;
 * everything else the screen shows comes from that fragment.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.teldalix.app.R;
import com.teldalix.entry.ShareData;
import com.teldalix.fragment.CollectionListFragment;
import com.teldalix.fragment.RoadShowListFragment;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Roadshow list screen. With a collection (extras id, collectionType, title, coverUrl) it shows
 * the collection page with its header; otherwise the plain list for the title ("与我相关",
 * "猜你喜欢", …) or for a search (searchContent, searchType 1 roadshows, 2 people, 3 orgs).
 */
public class RoadShowListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_show_list);
		Intent intent = getIntent();
		// The branch is chosen only by a non-empty collectionType; the collection fragment reads
		// everything else from the whole intent.
		if (!StringUtils.isEmpty(intent.getStringExtra("collectionType"))) {
			CollectionListFragment collectionListFragment = new CollectionListFragment();
			collectionListFragment.setIntent(intent);
			// commitAllowingStateLoss lets the add go through even after the activity's state has
			// been saved.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.road_show_list_frame_layout, collectionListFragment).commitAllowingStateLoss();
		} else {
			// Here collectionType is empty or null and is passed as it is; searchType falls back
			// to 1 when absent.
			RoadShowListFragment roadShowListFragment = RoadShowListFragment.newInstance(intent.getStringExtra("id"),
					intent.getStringExtra("collectionType"), intent.getIntExtra("searchType", 1),
					intent.getStringExtra("searchContent"), intent.getStringExtra("title"));
			getSupportFragmentManager().beginTransaction()
					.add(R.id.road_show_list_frame_layout, roadShowListFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Shares the collection (asked by the list's share button).
	 */
	public void share(ShareData shareData) {
		// The value 3 is passed to UmengUtils.share as it stands.
		UmengUtils.share(this, shareData, 3);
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
}
