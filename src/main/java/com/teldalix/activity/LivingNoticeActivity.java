/*
 * Shows the preview of one upcoming live session. onCreate reads the mid extra, and initView shows
 * a progress dialog and asks LiveRoomBiz for the activity info. The handler then fills the title,
 * start time and introduction from the reply, or toasts an error. Cancelling the dialog cancels
 * the request and closes the screen, and onDestroy cancels it as well.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

/**
 * 
 * @ClassName: LivingNoticeActivity
 * @Description: 直播预告界面
 * 
 */
public class LivingNoticeActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	@ViewInject(R.id.left_common_text)
	private TextView leftCommonTV = null;
	@ViewInject(R.id.center_common_text)
	private TextView centerCommonTV = null;

	@ViewInject(R.id.living_info_sv)
	private ScrollView livingInfoSV = null;
	@ViewInject(R.id.living_title_tv)
	private TextView livingTitleTV = null;
	@ViewInject(R.id.start_time_tv)
	private TextView startTimeTV = null;
	@ViewInject(R.id.intro_tv)
	private TextView introTV = null;
	/**
	 * Taken from the launching intent's mid extra and passed straight to getActivityInfo; it is
	 * null if the extra is absent.
	 */
	private String mid = null;
	private ProgressDialog progressDialog = null;
	private LiveRoomBiz liveRoomBiz;
	/**
	 * Built before onCreate runs, so it exists when initView hands it to LiveRoomBizImpl.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message code, whether it carries data, an error or
			// anything else.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 660:
				// A null payload skips filling the views and leaves livingInfoSV unchanged.
				CydarexLiveInfo cydarexLiveInfo = (CydarexLiveInfo) msg.obj;
				if (cydarexLiveInfo != null) {
					livingInfoSV.setVisibility(View.VISIBLE);
					livingTitleTV.setText(cydarexLiveInfo.getMeetTitle());
					startTimeTV.setText(FormatUtil.getTimeWithMinute(cydarexLiveInfo
							.getLiveStartTime()));
					String intro = cydarexLiveInfo.getBrief();
					// The intro falls back from brief to summary to the empty_intro string: an
					// empty brief with summary "Talk" shows "Talk", and if both are empty the
					// resource text is shown.
					if (StringUtils.isEmpty(intro)) {
						if (!StringUtils.isEmpty(cydarexLiveInfo.getSummary())) {
							intro = cydarexLiveInfo.getSummary();
						} else {
							intro = getString(R.string.empty_intro);
						}
					}
					introTV.setText(intro);
				}
				break;
			case 661:
				// The error payload is shown through toString, so for code 661 msg.obj must be
				// non-null.
				UIUtils.ToastMessage(LivingNoticeActivity.this, msg.obj.toString());
				break;

			default:
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.living_notice_activity);
		mid = getIntent().getStringExtra("mid");
		initView();
	}

	private void initView() {
		leftCommonTV.setOnClickListener(this);
		centerCommonTV.setText("预告内容");
		// The null checks keep a single dialog and a single biz instance if initView runs again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);
		if (liveRoomBiz == null) {
			liveRoomBiz = new LiveRoomBizImpl(this, handler);
		}
		DialogUtil.showDialog(progressDialog, "获取信息中...");
		liveRoomBiz.getActivityInfo(mid);
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cancelling the dialog also closes the screen, because without the info there is nothing
		// to show.
		liveRoomBiz.cancleHttp(662);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_common_text:
			finish();
			break;
		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes the same cancel call as onCancel, so leaving through the title button also cancels
		// the request.
		liveRoomBiz.cancleHttp(662);
	}

}
