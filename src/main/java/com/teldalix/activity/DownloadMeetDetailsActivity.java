/*
 * Plays one downloaded roadshow offline. onCreate fills the text fields from the Download extra
 * and adds one player fragment for its saved file path. The player calls AllScreenClickListener
 * through the AllScreenListener interface, which switches between a portrait layout with title and
 * details and a full-screen landscape layout. In landscape, back leaves full screen instead of
 * closing, and the player fragment is told to release in onDestroy.
 */
package com.teldalix.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Download;
import com.teldalix.fragment.LocalVitamioFragment;
import com.teldalix.fragment.LocalZsFragment;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;

/**
 * Offline player of a downloaded roadshow (extra "download"): the local file plays in the player
 * the download list chose (pref "playType": 1 meeting recording, 2 plain video file), with the
 * roadshow's details below; the player's full-screen button turns the screen.
 */
public class DownloadMeetDetailsActivity extends BaseActivity implements AllScreenListener, View.OnClickListener {

	private Download download;
	private LocalZsFragment localZsFragment;
	private LocalVitamioFragment localVitamioFragment;
	private View titleLayout;
	private LinearLayout detailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_meet_details);
		download = (Download) getIntent().getSerializableExtra("download");
		if (download == null) {
			// Without a download the screen closes before any view or player is set up, so the
			// player fields stay null for onDestroy.
			finish();
			return;
		}
		titleLayout = findViewById(R.id.download_title_layout);
		detailLayout = (LinearLayout) findViewById(R.id.download_detail_layout);
		findViewById(R.id.left_common_text).setOnClickListener(this);
		((TextView) findViewById(R.id.center_common_text)).setText(textOf(download.getSubject()));
		((TextView) findViewById(R.id.download_subject_tv)).setText(textOf(download.getSubject()));
		((TextView) findViewById(R.id.download_time_tv)).setText(textOf(download.getStartTime()));
		// The organisation name takes precedence; the sponsor shows only when that name is empty.
		String sponsor = StringUtils.isEmpty(download.getOrgName()) ? download.getSponsor() : download.getOrgName();
		((TextView) findViewById(R.id.download_sponsor_tv)).setText(textOf(sponsor));
		((TextView) findViewById(R.id.download_guest_tv)).setText(textOf(download.getGuestSpeaker()));
		((TextView) findViewById(R.id.download_detail_tv)).setText(textOf(download.getDetail()));
		initPlayer();
	}

	private static String textOf(String s) {
		return s == null ? "" : s;
	}

	private void initPlayer() {
		// The player choice comes from shared preferences, not from the intent. A missing value
		// (-1) or any other number adds no player, and only the details show.
		int playType = PreferencesUtils.getInt(getApplicationContext(), "playType", -1);
		String path = download.getFileSavePath();
		if (playType == 1) {
			localZsFragment = new LocalZsFragment();
			// commitNow adds the fragment synchronously, so it is attached before setLocalPath
			// hands it the file path.
			getSupportFragmentManager().beginTransaction().add(R.id.download_player_layout, localZsFragment).commitNow();
			localZsFragment.setLocalPath(path);
		} else if (playType == 2) {
			localVitamioFragment = new LocalVitamioFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.download_player_layout, localVitamioFragment).commitNow();
			localVitamioFragment.setLocalPath(path);
		}
	}

	/**
	 * Full-screen button of the player: landscape without the title and details, or back.
	 */
	@Override
	public void AllScreenClickListener() {
		// The orientation now in effect decides the direction, so no separate flag has to be kept
		// in step with it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.VISIBLE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_common_text) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape the first back press only returns to portrait; a second one leaves the
		// screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			AllScreenClickListener();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (localZsFragment != null) {
			// The players are released before super.onDestroy tears down the fragments.
			localZsFragment.setDestory();
		}
		if (localVitamioFragment != null) {
			localVitamioFragment.setDestory();
		}
		super.onDestroy();
	}
}
