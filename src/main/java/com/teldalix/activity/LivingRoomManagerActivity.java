/*
 * Settings screen whose rows open other screens. onCreate sets the layout and then initView sets
 * the title texts and makes this activity the one click listener for the back text and three rows.
 * onClick chooses what to do by view id. Analytics timing starts in onResume and ends in onPause.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 易路演管理页面
 */
public class LivingRoomManagerActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.left_common_text)
	private TextView leftCommonTV = null;
	
	@ViewInject(R.id.center_common_text)
	private TextView centerCommonTV = null;
	
	@ViewInject(R.id.living_room_datum_layout)
	private RelativeLayout livingRoomDatumLayout = null;
	
	@ViewInject(R.id.base_msg_hint_tv)
	private TextView baseMsgHintTV = null;
	
	@ViewInject(R.id.my_friend_layout)
	private RelativeLayout myFriendLayout = null;
	
	@ViewInject(R.id.my_group_layout)
	private RelativeLayout myGroupLayout = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_living_room_manager);
		// initView works on the views of this layout, so it must run after setContentView.
		initView();
	}
	
	
	
	/**
	 * 初始化
	 */
	private void initView(){
		// Each of these views uses this activity as its listener, and onClick tells them apart by
		// id.
		leftCommonTV.setOnClickListener(this);
		centerCommonTV.setText("易路演设置");
		baseMsgHintTV.setText("易路演资料");
		livingRoomDatumLayout.setOnClickListener(this);
		myFriendLayout.setOnClickListener(this);
		myGroupLayout.setOnClickListener(this);
	}
	
	
	/**
	 * 路演基础信息
	 */
	private void goLivingRoomBaseSettingActivity(){
		// Explicit intent naming the target class, with no extras added.
		Intent intent = new Intent();
		intent.setClass(this, LivingRoomBaseSettingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			// The back text closes this screen and returns to the one below it on the back stack.
			finish();
			break;
		case R.id.living_room_datum_layout:
			goLivingRoomBaseSettingActivity();
			break;
		
		case R.id.my_friend_layout:
			startActivity(new Intent(this, LivingFriendActivity.class));
			break;
		
		case R.id.my_group_layout:
			startActivity(new Intent(this, LivingGroupListActivity.class));
			break;
			
		// Any other id is ignored.
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can time each visible period.
		MobclickAgent.onResume(this);
	}
	
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
