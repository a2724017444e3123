/*
 * Lets the user apply for a live room with one tap. The apply button shows a progress dialog and
 * calls liveRoomBiz, and the outcome arrives as a message on the handler that was passed to
 * LiveRoomBizImpl. On success the screen replaces itself with CreateLivingRoomActivity; on failure
 * it stays open and toasts the text carried in the message.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Applying for a live room: the request is sent (LiveRoomBiz.applyLivingRoom) and, once accepted,
 * the room is set up in CreateLivingRoomActivity.
 */
public class ApplyLivingRoomActivity extends BaseActivity implements View.OnClickListener {

	private LiveRoomBiz liveRoomBiz;
	private ProgressDialog progressDialog;

	/**
	 * Every message dismisses the dialog first, whatever its code, so even a reply with an unknown
	 * what ends the wait.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.dismissDialog(progressDialog);
			switch (msg.what) {
				case LiveRoomBiz.APPLY_LIVING_ROOM_SUCCESS:
					startActivity(new Intent(ApplyLivingRoomActivity.this, CreateLivingRoomActivity.class));
					finish();
					break;
				case LiveRoomBiz.APPLY_LIVING_ROOM_FAIL:
					// msg.obj goes through String.valueOf, so a null reason toasts the text null
					// instead of failing.
					UIUtils.toastMessage(ApplyLivingRoomActivity.this, String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_living_room);
		((TextView) findViewById(R.id.center_common_text)).setText("申请直播间");
		findViewById(R.id.left_common_text).setOnClickListener(this);
		findViewById(R.id.apply_living_room_tv).setOnClickListener(this);
		// The biz and the dialog are both created here, before any click can arrive, so onClick
		// never finds them null.
		liveRoomBiz = new LiveRoomBizImpl(this, handler);
		progressDialog = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_common_text:
				finish();
				break;
			case R.id.apply_living_room_tv:
				DialogUtil.showDialog(progressDialog, "申请中...");
				liveRoomBiz.applyLivingRoom();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics sessions are paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
