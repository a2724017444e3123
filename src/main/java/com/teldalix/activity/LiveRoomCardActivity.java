/*
 * Shows a read-only card for one live room whose id arrives in the "snsRoomId" intent extra.
 * onCreate closes earlier card screens. dataInit builds the request object and the progress
 * dialog. viewInit then either finishes at once when the id is empty, or shows the dialog and
 * starts getRoomBusinessCard. The reply comes back through handler, which hides the dialog and
 * either fills the card via setData or shows the no-network image; liveRoomInfo is the state
 * shared by the handler, setData and the share button.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.entry.Meet;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CustomShareBoard;
import com.teldalix.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

public class LiveRoomCardActivity extends BaseActivity implements View.OnClickListener{
	private TextView back_img = null;
	private TextView share_tv = null;
	private RoundImageView liveRoomLogoImage = null;
	private TextView liveRoomTitleText = null;
	private TextView liveRoomCntText = null;
	private TextView liveRoomCreaterText = null;
	private TextView liveRoomNewText = null;
	private TextView LiveRoomIndouceText = null;
	private TextView noticeText = null;
	private LinearLayout liveRoomCardLayout = null;
	private ImageView not_net_image = null;
	
	private LiveRoomBiz liveRoomBiz = null;
	private String snsRoomId = null;
	private LiveRoomInfo liveRoomInfo = null;
	private ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and finishes each LiveRoomCardActivity found in the
		// application's activity list, so opening another room's card replaces the older card
		// screen instead of stacking it.
		for (Activity activity : ((MyApplication)this.getApplication()).getActivityList()) {
			if(activity instanceof LiveRoomCardActivity){
				activity.finish();
			}
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_room_card_layout);
		// dataInit must run before viewInit, because viewInit reads snsRoomId, liveRoomBiz and
		// progressDialog and would hit null without them.
		dataInit();
		viewInit();
	}
	
	/**
	 * 数据初始化
	 */
	private void dataInit(){
		Intent intent = getIntent();
		this.snsRoomId = intent.getStringExtra("snsRoomId");
		// The biz object is given this activity's handler, which is where the 636 and 637 replies
		// later arrive.
		liveRoomBiz = new LiveRoomBizImpl(this, handler);
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, false, false);
	}
	
	private void viewInit(){
		back_img = (TextView)findViewById(R.id.back_img);
		share_tv = (TextView) findViewById(R.id.share_tv);
		// The share button starts hidden; onClick still refuses to share until liveRoomInfo has
		// loaded.
		share_tv.setVisibility(View.GONE);
		back_img.setOnClickListener(this);
		share_tv.setOnClickListener(this);
		
		liveRoomCardLayout = (LinearLayout) findViewById(R.id.liveRoomCardLayout);
		// Both the card and the no-network image start hidden until the handler decides which one
		// to show.
		liveRoomCardLayout.setVisibility(View.GONE);
		not_net_image = (ImageView) findViewById(R.id.not_net_image);
		not_net_image.setVisibility(View.INVISIBLE);
		
		liveRoomLogoImage = (RoundImageView) findViewById(R.id.liveRoomLogoImage);
		liveRoomTitleText = (TextView) findViewById(R.id.liveRoomTitleText);
		liveRoomCntText = (TextView) findViewById(R.id.liveRoomCntText);
		liveRoomCreaterText = (TextView) findViewById(R.id.liveRoomCreaterText);
		liveRoomNewText = (TextView) findViewById(R.id.liveRoomNewText);
		noticeText = (TextView) findViewById(R.id.noticeText);
		LiveRoomIndouceText = (TextView) findViewById(R.id.LiveRoomIndouceText);
		
		// An empty id, as StringUtils.isEmpty judges it, ends the screen after a toast; no request
		// is sent, so the handler never runs.
		if(StringUtils.isEmpty(snsRoomId)){
			UIUtils.ToastMessage(LiveRoomCardActivity.this, getString(R.string.live_room_name) + "不存在");
			finish();
		}else{
			DialogUtil.showDialog(progressDialog, "获取" + getString(R.string.live_room_name)
					+ "的信息中...");
			liveRoomBiz.getRoomBusinessCard(snsRoomId);
		}
	}
	
	private void setData(){
		// Does nothing while liveRoomInfo is null, so a 636 message without an object leaves the
		// card hidden.
		if(liveRoomInfo != null){
			liveRoomCardLayout.setVisibility(View.VISIBLE);
			not_net_image.setVisibility(View.INVISIBLE);
			GlideCatchUtil.getInstance().ImageLoading(this, liveRoomInfo.getLogoUrl(), liveRoomLogoImage, R.drawable.user_defualt);
			liveRoomTitleText.setText(liveRoomInfo.getSnsRoomName());
			// An empty activity count is shown as 0 instead of a blank after the label.
			if(StringUtils.isEmpty(liveRoomInfo.getActivityCnt())){
				liveRoomCntText.setText(" " + getString(R.string.live_name) + "场次: 0");
			}else{
				liveRoomCntText.setText(" " + getString(R.string.live_name) + "场次: " + liveRoomInfo.getActivityCnt());
			}
			liveRoomCreaterText.setText(liveRoomInfo.getCreatorName());
			liveRoomNewText.setText(liveRoomInfo.getNewestMeetTitle());
			LiveRoomIndouceText.setText(liveRoomInfo.getSummary());
			liveRoomNewText.setText("" + liveRoomInfo.getNewestMeetTitle());
			noticeText.setText(liveRoomInfo.getNoticeContent());
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the switch, so every reply, including unknown codes,
			// removes the loading dialog.
			DialogUtil.dismissDialog(progressDialog);
			switch(msg.what){
				case 636:
					// 636 carries a LiveRoomInfo in msg.obj; 637 carries an error String, which is
					// toasted while the card is swapped for the no-network image.
					liveRoomInfo = (LiveRoomInfo) msg.obj;
					setData();
					break;
				case 637:
					String error = (String) msg.obj;
					UIUtils.ToastMessage(getApplicationContext(), error);
					liveRoomCardLayout.setVisibility(View.GONE);
					not_net_image.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		};
	};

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
		super.onDestroy();
		// Asks liveRoomBiz to cancel its outstanding requests when the screen is destroyed.
		liveRoomBiz.canlceAll();
	}
	
	private void goLoginActivity(){
		app.goLoginActivity(this, false, null);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_img:
				finish();
				break;
			case R.id.share_tv:
				// Sharing needs the loaded room; until the handler has stored it, only a toast
				// appears.
				if(liveRoomInfo == null){
					UIUtils.ToastMessage(LiveRoomCardActivity.this, "加载失败,不能分享");
					return;
				}else{
					// A Meet is filled only to carry the share data: the room name as title, the
					// logo as image, the room share URL as link, and an empty mid.
					Meet meet = new Meet();
					meet.setMeetTitle(liveRoomInfo.getSnsRoomName());
					meet.setShareImgUrl(liveRoomInfo.getLogoUrl());
					meet.setShareLink(liveRoomInfo.getLiveRoomShareUrl());
					meet.setMid("");
					new CustomShareBoard(this, meet, 1).
					showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
				break;
		}
	}
}
