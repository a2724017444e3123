/*
 * Shows a live room's logo, name, notice, tags and summary, and opens a separate editor screen for
 * changes. initView loads the room whose id is stored under the application property "snsRoomId",
 * and the handler fills the views from the reply. onActivityResult copies an edited value back
 * into liveRoomInfo and redraws. back() returns a result to the caller, and attaches the room
 * object only when the logo or name changed.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播间基本设置界面
 */
public class LivingRoomBaseSettingActivity extends BaseActivity implements
		DialogInterface.OnCancelListener ,View.OnClickListener{

	/**
	 * These fields are used directly in initView, so they must already be injected when initView
	 * runs.
	 */
	@ViewInject(R.id.room_base_setting_sv)
	private ScrollView roomBasesettingSV = null;
	@ViewInject(R.id.left_common_text)
	private TextView leftCommonTV = null;
	@ViewInject(R.id.center_common_text)
	private TextView centerCommonTV = null;
	@ViewInject(R.id.logo_layout)
	private RelativeLayout logoLayout = null;
	@ViewInject(R.id.logo_img)
	private RoundImageView logoImg = null;
	@ViewInject(R.id.name_layout)
	private RelativeLayout nameLayout = null;
	@ViewInject(R.id.name_update_arrows_tv)
	private ImageView nameUpdateArrowsTV = null;
	@ViewInject(R.id.name_tv)
	private TextView nameTV = null;
	@ViewInject(R.id.notice_layout)
	private RelativeLayout noticeLayout = null;
	@ViewInject(R.id.notice_tv)
	private TextView noticeTV = null;
	@ViewInject(R.id.label_layout)
	private RelativeLayout labelLayout = null;
	@ViewInject(R.id.label_tv)
	private TextView labelTV = null;
	@ViewInject(R.id.intro_layout)
	private RelativeLayout introLayout = null;
	@ViewInject(R.id.intro_tv)
	private TextView introTV = null;

	private LiveRoomInfo liveRoomInfo = null;
	private ProgressDialog progressDialog = null;

	private LiveRoomBiz liveRoomBiz = null;
	private String snsRoomId = "";

	/**
	 * Holds the request code of the editor opened last; onActivityResult accepts only a result
	 * whose request code matches it.
	 */
	private int type = 0;

	private int roomPriority = 0;

	/**
	 * Set only by logo or name edits, and decides whether back() attaches the room object.
	 */
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.living_room_base_setting_layout);
		this.snsRoomId = app.getProperty("snsRoomId");
		initView();
	}

	private void initView() {
		leftCommonTV.setOnClickListener(this);
		String title = getString(R.string.living_room_content);
		centerCommonTV.setText(title);
		logoLayout.setOnClickListener(this);
		nameUpdateArrowsTV.setVisibility(View.GONE);
		noticeLayout.setOnClickListener(this);
		labelLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		if(liveRoomBiz == null){
			liveRoomBiz = new LiveRoomBizImpl(this, handler);
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		// The dialog can be cancelled, and cancelling it runs onCancel, which drops the request
		// and closes the screen.
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);
		DialogUtil.showDialog(progressDialog, "获取"
				+ getString(R.string.live_room_name) + "的资料...");
		liveRoomBiz.roomInfo(snsRoomId);
	}

	private void setValue() {
		// Needs liveRoomInfo to be non-null; the handler calls this only after storing a room.
		GlideCatchUtil.getInstance().ImageLoading(this, liveRoomInfo.getNetLogoImgUrl(), logoImg, R.drawable.vedio_defualt);
		nameTV.setText(liveRoomInfo.getSnsRoomName());
		noticeTV.setText(liveRoomInfo.getNoticeContent());
		labelTV.setText(liveRoomInfo.getTags());
		introTV.setText(liveRoomInfo.getSummary());
	}

	public void update(int t) {
		type = t;
		// The current room goes to the editor in the intent, and t doubles as the request code;
		// onActivityResult maps 1 to the logo URL, 2 to the name, 3 to the notice, 4 to the tags
		// and 5 to the summary.
		Intent intent = new Intent(this, UpdataLivingRoomBaseInfoActivity.class);
		intent.putExtra("livingRoomInfo", liveRoomInfo);
		intent.putExtra("type", t);
		startActivityForResult(intent, t);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every reply closes the loading dialog before its code is handled.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 131:
				// 131 carries the loaded room and reveals the form; 132 hides the form and toasts
				// the error text.
				liveRoomInfo = (LiveRoomInfo) msg.obj;
				roomBasesettingSV.setVisibility(View.VISIBLE);
				setValue();
				break;
			case 132:
				roomBasesettingSV.setVisibility(View.GONE);
				UIUtils.ToastMessage(LivingRoomBaseSettingActivity.this,
						msg.obj.toString());
				break;
			case 181:
				// Integer.valueOf throws NumberFormatException if the text is not an integer, and
				// liveRoomInfo must already be loaded here.
				roomPriority = Integer.valueOf(msg.obj.toString());
				liveRoomInfo.setRoomPriority(roomPriority);
				setValue();
				break;
			case 182:
				UIUtils.ToastMessage(LivingRoomBaseSettingActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_common_text:
			back();
			break;
		case R.id.logo_layout:
			update(1);
			break;
		}
	}

	private void back() {
		Intent data = new Intent();
		// The room object is attached only after a logo or name change, while the isUpdate flag
		// itself is always sent.
		if(isUpdate){
			data.putExtra("roomInfo", liveRoomInfo);
		}
		data.putExtra("isUpdate", isUpdate);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back is consumed and routed through back() so the result reaches the caller; other keys
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			b = true;
			back();
		}
		return b;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels request 130 in liveRoomBiz and closes the screen, since no room data will
		// arrive.
		liveRoomBiz.cancleHttp(130);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result counts only when it answers the editor opened last and comes back RESULT_OK;
		// data must then carry the new text under "value".
		if (requestCode == type && resultCode == RESULT_OK) {
			// Any accepted edit sets the global Dynamic_Fragment flag, including notice, tag and
			// summary edits that leave isUpdate unchanged.
			Config.Dynamic_Fragment = true;
			String result = data.getStringExtra("value");
			if (1 == type) {
				isUpdate = true;
				liveRoomInfo.setNetLogoImgUrl(result);
			}else if(2 == type){
				isUpdate = true;
				liveRoomInfo.setSnsRoomName(result);
			}else if(3 == type){
				liveRoomInfo.setNoticeContent(result);
			}else if(4 == type){
				liveRoomInfo.setTags(result);
			}else if(5 == type){
				liveRoomInfo.setSummary(result);
			}
			setValue();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
