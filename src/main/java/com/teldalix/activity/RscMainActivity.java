package com.teldalix.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.dao.PersionMessageDao;
import com.teldalix.dao.impl.PersionMessageDaoImpl;
import com.teldalix.entry.ChatListData;
import com.teldalix.fragment.DownFragment;
import com.teldalix.fragment.DynamicFragment;
import com.teldalix.fragment.MeFragment;
import com.teldalix.fragment.RoadShowFragment;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;

import java.util.List;

/**
 * Main screen: the bottom bar switches between find (roadshow home), dynamic (community), download
 * and me; the centre play button opens the live rooms. It also shows the workbench guide for the
 * me page, the download badge, the unread dot of the notices and the upgrade prompt.
 */
public class RscMainActivity extends BaseActivity {

	public static final int TAB_FIND = 0;
	public static final int TAB_DYNAMIC = 1;
	public static final int TAB_DOWNLOAD = 2;
	public static final int TAB_ME = 3;

	LinearLayout findLayout;
	ImageView findImage;
	ImageView dynamicImage;
	ImageView playImage;
	ImageView downloadImage;
	ImageView meImage;
	TextView findTv;
	TextView dynamicTv;
	TextView downloadTv;
	TextView meTv;
	RelativeLayout guideLayout;

	private RoadShowFragment roadShowFragment;
	private DynamicFragment dynamicFragment;
	private DownFragment downFragment;
	private MeFragment meFragment;
	private Fragment currentFragment;
	private int currentTab = -1;

	private PersionMessageDao persionMessageDao;
	private MainReceiver receiver;
	private AlertDialog versionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// StartService sends the version as soon as this screen is in the activity list (from
		// super.onCreate), so the receiver is up before that.
		receiver = new MainReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Config.MAIN_ACTIVITY_UNREAD_FILTER);
		filter.addAction(Config.RscMainActivity_Follow_Fiter);
		filter.addAction(Config.versionInfiter);
		filter.addAction(Config.goWonBackSeeFragment);
		filter.addAction(Config.MeMeetFragmentToMain);
		getApplicationContext().registerReceiver(receiver, filter);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rsc_main);
		Config.isLogin = !app.needLogin();
		persionMessageDao = new PersionMessageDaoImpl(getApplicationContext());

		showTab(TAB_FIND);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Screens that send the user "to find" leave this flag behind them.
		if (PreferencesUtils.getBoolean(getApplicationContext(), "goFound", false)) {
			PreferencesUtils.deleteKey(getApplicationContext(), "goFound");
			showTab(TAB_FIND);
		}
		setDownloadNum();
		setUnReadState();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
		}
		if (versionDialog != null) {
			versionDialog.dismiss();
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.findLayout:
				showTab(TAB_FIND);
				break;
			case R.id.dynamicLayout:
				showTab(TAB_DYNAMIC);
				break;
			case R.id.playLayout:
				startActivity(new Intent(this, LiveRoomListActivity.class));
				break;
			case R.id.downloadLayout:
				showTab(TAB_DOWNLOAD);
				break;
			case R.id.meLayout:
				showTab(TAB_ME);
				break;
			case R.id.guide_click_img:
				guideLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the tab's page (created and added the first time) and hides the one shown before.
	 */
	private void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		Fragment to;
		switch (tab) {
			case TAB_DYNAMIC:
				if (dynamicFragment == null) {
					dynamicFragment = new DynamicFragment();
				}
				to = dynamicFragment;
				break;
			case TAB_DOWNLOAD:
				if (downFragment == null) {
					downFragment = new DownFragment();
				}
				to = downFragment;
				break;
			case TAB_ME:
				if (meFragment == null) {
					meFragment = new MeFragment();
				}
				to = meFragment;
				break;
			default:
				if (roadShowFragment == null) {
					roadShowFragment = new RoadShowFragment();
				}
				to = roadShowFragment;
				break;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (to.isAdded()) {
			transaction.show(to);
		} else {
			transaction.add(R.id.main_content_layout, to);
		}
		transaction.commitAllowingStateLoss();
		currentFragment = to;
		currentTab = tab;
		setTabState();
	}

	private void setTabState() {
		findImage.setSelected(currentTab == TAB_FIND);
		findTv.setSelected(currentTab == TAB_FIND);
		dynamicImage.setSelected(currentTab == TAB_DYNAMIC);
		dynamicTv.setSelected(currentTab == TAB_DYNAMIC);
		downloadImage.setSelected(currentTab == TAB_DOWNLOAD);
		downloadTv.setSelected(currentTab == TAB_DOWNLOAD);
		meImage.setSelected(currentTab == TAB_ME);
		meTv.setSelected(currentTab == TAB_ME);
		int on = 0xFFDAB866;
		int off = 0xFF999999;
		findTv.setTextColor(currentTab == TAB_FIND ? on : off);
		dynamicTv.setTextColor(currentTab == TAB_DYNAMIC ? on : off);
		downloadTv.setTextColor(currentTab == TAB_DOWNLOAD ? on : off);
		meTv.setTextColor(currentTab == TAB_ME ? on : off);
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Called by the me page when the workbench entry is shown: its guide is shown once.
	 */
	public void setGuideLayout() {
		if (StringUtils.isEmpty(app.getProperty("mainWorkbenchGuide"))) {
			app.setProperty("mainWorkbenchGuide", "isShow");
			guideLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Visibility of the guide; the me page ignores taps while it is VISIBLE (0).
	 */
	public int getGuideLayout() {
		return guideLayout.getVisibility();
	}

	/**
	 * Refreshes the me page after the user's profile changed (push messages call this from any
	 * thread).
	 */
	public void setMeUi() {
		runOnUiThread(() -> {
			if (meFragment != null && meFragment.getView() != null && Config.isLogin) {
				meFragment.defineUidata();
			}
		});
	}

	/**
	 * Download badge: the number of unfinished downloads, shown only when logged in.
	 */
	private void setDownloadNum() {
		TextView numText = (TextView) findViewById(R.id.num_text);
		if (!Config.isLogin || Config.downNum <= 0) {
			numText.setVisibility(View.GONE);
		} else {
			numText.setVisibility(View.VISIBLE);
			numText.setText("" + Config.downNum);
		}
	}

	/**
	 * The notice dot of the find page: unread system or audit messages, or unread chats.
	 */
	private void setUnReadState() {
		boolean hasUnread = false;
		if (Config.isLogin) {
			int msgCount = PreferencesUtils.getInt(getApplicationContext(), "msgCount", 0);
			int auditCount = PreferencesUtils.getInt(getApplicationContext(), "auditMsgCount", 0);
			hasUnread = msgCount > 0 || auditCount > 0;
			if (!hasUnread) {
				List<ChatListData> chats = persionMessageDao.getChatList(app.getProperty("user"));
				if (chats != null) {
					for (ChatListData chat : chats) {
						if (chat.getNotReadNum() > 0) {
							hasUnread = true;
							break;
						}
					}
				}
			}
		}
		if (roadShowFragment != null) {
			roadShowFragment.setUnReadText(hasUnread);
		}
	}

	/**
	 * Offers the upgrade when the version sent by the start service is newer than this one.
	 */
	private void showVersionDialog(String versionData) {
		if (StringUtils.isEmpty(versionData) || isFinishing()) {
			return;
		}
		try {
			JSONObject jsonObject = JSON.parseObject(versionData);
			String version = jsonObject.getString("version");
			final String download = jsonObject.getString("download");
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (StringUtils.isEmpty(version) || Config.compareVersion(version, info.versionName) <= 0) {
				return;
			}
			if (versionDialog != null && versionDialog.isShowing()) {
				return;
			}
			versionDialog = new AlertDialog.Builder(this).create();
			versionDialog.show();
			versionDialog.getWindow().setContentView(R.layout.dialog);
			TextView hintTv = (TextView) versionDialog.getWindow().findViewById(R.id.hint_tv);
			hintTv.setText("发现新版本V" + version + ",建议更新使用!");
			versionDialog.getWindow().findViewById(R.id.cancel_tv).setOnClickListener(v -> versionDialog.dismiss());
			versionDialog.getWindow().findViewById(R.id.affirm_tv).setOnClickListener(v -> {
				if (!StringUtils.isEmpty(download)) {
					Uri uri = Uri.parse(Html.fromHtml(download).toString());
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				versionDialog.dismiss();
			});
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}
	}

	private class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			switch (action) {
				case Config.MAIN_ACTIVITY_UNREAD_FILTER:
					setUnReadState();
					break;
				case Config.RscMainActivity_Follow_Fiter:
					if (dynamicFragment != null) {
						dynamicFragment.setGuanZhuState(intent.getIntExtra("type", 0),
								intent.getStringExtra("id"), intent.getStringExtra("isFollow"));
					}
					break;
				case Config.versionInfiter:
					showVersionDialog(intent.getStringExtra("versionData"));
					break;
				case Config.goWonBackSeeFragment:
					showTab(TAB_FIND);
					roadShowFragment.changeWonBackSeeTab();
					break;
				case Config.MeMeetFragmentToMain:
					PreferencesUtils.deleteKey(getApplicationContext(), "goFound");
					showTab(TAB_FIND);
					break;
				default:
					break;
			}
		}
	}
}
