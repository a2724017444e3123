/*
 * Hosts a NoticeFragment in the notice_show_fragment container under a header whose left text
 * closes the screen. Visits are reported to MobclickAgent on resume and on pause.
 */
package com.teldalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.teldalix.app.R;
import com.teldalix.fragment.NoticeFragment;
import com.umeng.analytics.MobclickAgent;

public class MeNoticeActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {
	/**
	 * 头部返回文字
	 */
	private TextView leftCommonTV = null;
	/**
	 * 头部标题文字
	 */
	private TextView centerCommonTV = null;
	/**
	 * 右边的文字布局（暂时用不到）
	 */
	private TextView rightCommonTV = null;

	/**
	 * 消息的详细介绍
	 */
	private NoticeFragment noticeFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_notice_activity_layout);
		viewInit();
	}

	/**
	 * View初始化
	 */
	private void viewInit() {
		// The fragment is looked up by container id, the same id the new fragment is added to
		// below.
		noticeFragment = (NoticeFragment) getSupportFragmentManager().findFragmentById(R.id.notice_show_fragment);
		if (noticeFragment == null) {
			noticeFragment = new NoticeFragment();
			FragmentTransaction transation = getSupportFragmentManager().beginTransaction();
			// The fragment is added only when none was restored by the system,
			// so a single copy sits in the container after recreation.
			transation.add(R.id.notice_show_fragment, noticeFragment,
					"");
			transation.commit();
		}

		leftCommonTV = (TextView) findViewById(R.id.left_common_text);
		leftCommonTV.setOnClickListener(this);
		centerCommonTV = (TextView) findViewById(R.id.center_common_text);
		centerCommonTV.setText("消息");
		rightCommonTV = (TextView) findViewById(R.id.right_common_text);
		// INVISIBLE rather than GONE keeps the right text's space in the header layout.
		rightCommonTV.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call, so each visit is counted from resume to pause.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			finish();
			break;
		default:
			break;
		}
	}

}
