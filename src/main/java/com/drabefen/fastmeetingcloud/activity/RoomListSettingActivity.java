/*
 * Shows the settings screen opened from the meeting list. The settings layout refreshes its state
 * on every onStart, the back button closes with the exit animation, and the exit button asks for
 * confirmation. Confirming finishes this screen and posts a BaseDto of type 225 on EventBus, which
 * RoomListActivity handles by calling exitRoomList.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.view.RoomListSettingLayout;
import com.drabefen.manager.util.UiHelper;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面设置列表界面
 */
public class RoomListSettingActivity extends BaseActivity implements View.OnClickListener {

    Button btnBack;
    Button btnExit;
    /**
     * updateSettingState is called on this layout in each onStart, so coming back to this screen
     * shows the current values.
     */
    RoomListSettingLayout settingLayout;
    private DoubleButtonDialog exitRoomListDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fsmeeting_fragment_setting);
        findView();
        initData();
    }

    private void findView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnExit = (Button) findViewById(R.id.btn_exit_login);
        settingLayout = (RoomListSettingLayout) findViewById(R.id.setting_layout);
    }

    private void initData() {
        btnExit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit_login) {
            // Records the analytics event before the confirmation is shown, so it counts taps
            // whether or not the user confirms.
            UmsAgent.onEvent(this, "setting_quit");
            showExitRoomListDialog();
        } else if (id == R.id.btn_back) {
            finish();
            overridePendingTransition(R.anim.fsmeeting_activity_translate8, R.anim.fsmeeting_activity_translate7);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        settingLayout.updateSettingState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showExitRoomListDialog() {
        // Returns early if a dialog is already showing, and builds a new one only while UiHelper
        // reports the activity as active.
        if (exitRoomListDialog != null && exitRoomListDialog.isShowing()) {
            return;
        }
        if (UiHelper.isActivityActive(this)) {
            exitRoomListDialog = DoubleButtonDialog.initInstance(this);
            exitRoomListDialog.setTitle(getString(R.string.login_tip))
                    .setContentData(getString(R.string.exitLoginTip))
                    .setLeftButtonColor(getResources().getColor(R.color.textcolor_28282d))
                    .setLeftButtonText(getString(R.string.cancel))
                    .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                    .setRightButtonText(getString(R.string.quit_room))
                    .setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            exitRoomListDialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            // Closes the dialog and finishes this screen with the exit animation,
                            // then posts type 225. The subscribed RoomListActivity answers by
                            // calling exitRoomList(false), so the logout runs there rather than
                            // here.
                            exitRoomListDialog.dismiss();
                            RoomListSettingActivity.this.finish();
                            overridePendingTransition(R.anim.fsmeeting_activity_translate8, R.anim.fsmeeting_activity_translate7);
                            EventBus.getDefault().post(new BaseDto(225));
                        }
                    })
                    .setCancelable(true);
            exitRoomListDialog.initShow();
        }
    }
}
