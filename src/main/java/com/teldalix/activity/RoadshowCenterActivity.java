/*
 * Requests the filter options once in onCreate; handler receives the reply on the main thread and
 * builds the tabs in initTabs, falling back to one 全部 tab when no class list comes back. classIds,
 * titles and fragments are parallel lists indexed by tab position. Each tab's fragment reloads on
 * a local broadcast whose action is Config.roadShowFiltrate plus that tab's class id. The industry
 * row's meetClassIds follows the selected tab, so its broadcast reaches only that tab. Receivers
 * are kept so onDestroy can unregister them.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.RecommendBiz;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Filtrate;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Visitable;
import com.teldalix.fragment.FiltrateRoadShowListFragment;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Roadshow centre (plate "roadshow" of the recommend page, extras title and choiceData): one tab
 * per roadshow class from the filter options (RecommendBiz.getRoadShowOptions), each a filtered
 * roadshow list, and an industry filter row above them whose choice reloads the current tab.
 */
public class RoadshowCenterActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private RecyclerView filtrateRecyclerView;
	private MultiTypeAdapter filtrateAdapter;
	/**
	 * Backs the filter row; it holds at most the single industryFiltrate item.
	 */
	private final List<Visitable> filtrateItems = new ArrayList<>();
	/**
	 * Null when no industry options came back, in which case tab changes skip the filter reset.
	 */
	private Filtrate industryFiltrate;

	private RecommendBiz recommendBiz;
	private List<ItemRoadShow> choiceData;
	/**
	 * classIds, titles and fragments share indices: entry i of each belongs to tab i.
	 */
	private final List<String> classIds = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	private final List<FiltrateRoadShowListFragment> fragments = new ArrayList<>();
	private final List<BroadcastReceiver> receivers = new ArrayList<>();

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// what 801 carries the options map; 802 carries an error text.
				case 801:
					initTabs((Map<String, Object>) msg.obj);
					break;
				case 802:
					UIUtils.toastMessage(RoadshowCenterActivity.this, String.valueOf(msg.obj));
					// Failure still builds tabs, from null options, so the pager shows at least
					// the 全部 tab.
					initTabs(null);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roadshow_center);
		// May be null; it is handed only to the first tab's fragment.
		choiceData = (List<ItemRoadShow>) getIntent().getSerializableExtra("choiceData");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.center_common_text)).setText(title == null ? "" : title);
		findViewById(R.id.left_common_text).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.roadshow_center_view_pager);
		tabLayout = (TabLayout) findViewById(R.id.roadshow_center_tab_layout);
		filtrateRecyclerView = (RecyclerView) findViewById(R.id.roadshow_center_filtrate_view);
		filtrateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		filtrateAdapter = new MultiTypeAdapter(filtrateItems);
		filtrateRecyclerView.setAdapter(filtrateAdapter);

		recommendBiz = new RecommendBizImpl(this, handler);
		// The keys are requested as one comma-separated string; initTabs reads only meetClass and
		// industry from the reply.
		recommendBiz.getRoadShowOptions("meetClass,industry,hot");
	}

	private void initTabs(Map<String, Object> options) {
		List<Filtrate> meetClass = options == null ? null : (List<Filtrate>) options.get("meetClass");
		List<Filtrate> industry = options == null ? null : (List<Filtrate>) options.get("industry");
		if (meetClass == null || meetClass.isEmpty()) {
			classIds.add("");
			titles.add("全部");
		} else {
			for (Filtrate filtrate : meetClass) {
				// Id -1 becomes "", the same class id the fallback tab uses; id 3 becomes "3".
				classIds.add(filtrate.getId() == -1 ? "" : "" + filtrate.getId());
				titles.add(filtrate.getTitle());
			}
		}
		for (int i = 0; i < classIds.size(); i++) {
			final String classId = classIds.get(i);
			final FiltrateRoadShowListFragment fragment =
					FiltrateRoadShowListFragment.newInstance(classId, "", i == 0 ? choiceData : null);
			fragments.add(fragment);
			// The industry row of the tab broadcasts the chosen ids; the tab's list reloads with them.
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					fragment.setIds(classId, intent.getStringExtra("ids"));
					// A new filter restarts the list at page 1 before it refreshes.
					fragment.setPage(1);
					fragment.refreshData();
				}
			};
			receivers.add(receiver);
			// A tab whose class id is "" listens on Config.roadShowFiltrate alone; the action must
			// match what the filter row sends for that id.
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
					new IntentFilter(Config.roadShowFiltrate + classId));
		}
		if (industry != null && !industry.isEmpty()) {
			industryFiltrate = new Filtrate();
			industryFiltrate.setFiltrateList(industry);
			// The row starts out aimed at the first tab, matching the pager's initial page.
			industryFiltrate.setMeetClassIds(classIds.get(0));
			filtrateItems.add(industryFiltrate);
			filtrateAdapter.notifyDataSetChanged();
		}
		// The adapter is set only after fragments is complete, and it hands back those same
		// instances by position.
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Changing tab clears every industry choice and retargets the row to the new tab's
				// class id, so a choice is not carried from one tab to another.
				if (industryFiltrate != null) {
					for (Filtrate f : industryFiltrate.getFiltrateList()) {
						f.setSelect(false);
					}
					industryFiltrate.setMeetClassIds(classIds.get(position));
					filtrateAdapter.notifyDataSetChanged();
				}
			}
		});
		// Run after the adapter is set, so the tabs take their labels from getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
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
		// Each receiver was registered with LocalBroadcastManager, so it is removed there too.
		for (BroadcastReceiver receiver : receivers) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
		// Cancels outstanding option requests before the screen goes away.
		recommendBiz.cancleAll();
		super.onDestroy();
	}
}
