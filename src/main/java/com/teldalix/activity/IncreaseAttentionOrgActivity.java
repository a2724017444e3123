/*
 * Shows two fragments in a ViewPager, a listed-company page and a recommended page, and changes a
 * caption and its bottom drawable whenever the selected page changes. A broadcast receiver is
 * registered in initView and unregistered in onDestroy. It passes follow-status changes to one of
 * the two fragments, chosen by the broadcast's "type" extra. onResume refreshes both fragments
 * when Config says the user is logged in and a follow action was done, then clears that flag.
 * onResume and onPause also start and stop the analytics session.
 */
package com.teldalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.fragment.PublicCompanyFragment;
import com.teldalix.fragment.RecommendOrganizationFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加关注机构
 */
public class IncreaseAttentionOrgActivity extends BaseActivity {

	@BindView(R.id.vp)
	ViewPager vp;
	@BindView(R.id.type_explain_tv)
	TextView type_explain_tv;
	private MyPagerAdapter mAdapter;
	/**
	 * The order of this list sets the page index: position 0 is PublicCompanyFragment and position
	 * 1 is RecommendOrganizationFragment, and both onPageSelected and the adapter depend on that
	 * order.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();

	private UpdateSubStatusReceiver receiver;
	/**
	 * The fragments are kept as fields so the receiver and onResume can call them directly instead
	 * of looking them up through the pager.
	 */
	private PublicCompanyFragment publicCompanyFragment;
	private RecommendOrganizationFragment recommendOrganizationFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_increase_organization);
		initView();
	}

	private void initView() {
		// The list is cleared first so that it always holds exactly the two fragments, even if
		// initView runs on a list that already has entries.
		fragmentList.clear();
		if (publicCompanyFragment == null) {
			publicCompanyFragment = new PublicCompanyFragment();
		}
		fragmentList.add(publicCompanyFragment);
		if (recommendOrganizationFragment == null) {
			recommendOrganizationFragment = new RecommendOrganizationFragment();
		}
		fragmentList.add(recommendOrganizationFragment);
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());

		// With only two pages, a limit of 2 means neither fragment is destroyed while the other
		// one is shown.
		vp.setOffscreenPageLimit(2);
		vp.setAdapter(mAdapter);

		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Drawable drawable;
				// Position 0 shows the listed-company caption with tab1_pic, and every other
				// position shows the recommend caption with tab2_pic.
				if (position == 0) {
					type_explain_tv.setText("上市公司");
					drawable = getResources().getDrawable(R.drawable.tab1_pic);
				} else {
					type_explain_tv.setText("推荐");
					drawable = getResources().getDrawable(R.drawable.tab2_pic);
				}
				// setCompoundDrawables only draws a drawable whose bounds are set, so the bounds
				// come from the drawable's minimum size here; without them it would not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				type_explain_tv.setCompoundDrawables(null, null, null, drawable);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		vp.setCurrentItem(0);
		// 在Activity中动态注册广播接收器
		receiver = new UpdateSubStatusReceiver();

		// 创建意图过滤器
		IntentFilter intentFilter = new IntentFilter();

		// 添加动作,监听关注状态变化
		intentFilter
				.addAction("com.teldalix.receiver.update.status");
		// It stays registered until onDestroy.
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches the registerReceiver call in initView, so the receiver lives exactly as
		// long as this activity.
		unregisterReceiver(receiver);
	}

	/**
	 * 跳转搜索
	 */
	@OnClick(R.id.search_img)
	public void search() {
		Config.startSearch(this, 3);
	}
	/**
	 * 返回事件
	 */
	@OnClick(R.id.back_img)
	public void backEvent() {
		finish();
	}

	/**
	 * ViewPager适配器
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int i) {
			return fragmentList.get(i);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Pages have no titles; type_explain_tv shows the name of the current page instead.
			return "";
		}
	}

	/**
	 * 广播接收class
	 */
	class UpdateSubStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.teldalix.receiver.update.status")) {
				// A missing "type" extra defaults to 1, which routes the update to the
				// listed-company fragment, and 2 routes it to the recommend fragment. Any other
				// value is dropped. A missing "isFavorite" extra counts as false.
				int type = intent.getIntExtra("type", 1);
				String groupId = intent.getStringExtra("id");
				Boolean isFavorite = intent.getBooleanExtra("isFavorite", false);
				if (1 == type) {
					publicCompanyFragment.updateSubStatus(groupId, isFavorite);
				} else if (2 == type) {
					recommendOrganizationFragment.updateSubStatus(groupId,
							isFavorite);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 是否是用户登录 是否执行了关注机构/期货公司
		if (Config.isLogin && Config.LOGIN_UPDATE_SUB_STATUS) {
			if (publicCompanyFragment != null) {
				publicCompanyFragment.refreshing();
			}
			if (recommendOrganizationFragment != null) {
				recommendOrganizationFragment.refreshing();
			}
			// 更改状态为未执行关注执行
			Config.LOGIN_UPDATE_SUB_STATUS = false;
		} else if (Config.LOGIN_UPDATE_SUB_STATUS){
			// When the user is not logged in, the flag is still cleared without a refresh, so a
			// later resume does nothing until the flag is set again.
			Config.LOGIN_UPDATE_SUB_STATUS = false;
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
