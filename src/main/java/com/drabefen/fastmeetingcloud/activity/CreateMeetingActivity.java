/*
 * Validates the room name, disables the button, then creates the room through the HTTP API when
 * ServerManager reports the FM server, or through an AccountConfState otherwise. Both paths end in
 * onCreated on success, or re-enable the button and toast the ProtocolError text on failure.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.http.HttpRequest;
import com.drabefen.http.base.BaseHttpRequest;
import com.drabefen.http.model.ReqRoomInfo;
import com.drabefen.manager.server.ServerManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AccountConfState;
import com.drabefen.nativeapi.interfaces.AccountConfStateNotify;

/**
 * 创建会议室：公有云经接口创建，私有服务器由会议服务器创建
 */
public class CreateMeetingActivity extends BaseActivity {

    EditText roomNameEditText;
    EditText roomPasswordEditText;
    Button createButton;
    Button backButton;
    /**
     * Only set on the conference-server path, and released in onDestroy.
     */
    private AccountConfState confState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fsmeeting_activity_create_meeting);
        roomNameEditText = findViewById(R.id.et_room_name);
        roomPasswordEditText = findViewById(R.id.et_room_password);
        createButton = findViewById(R.id.btn_create);
        backButton = findViewById(R.id.btn_back);
        createButton.setOnClickListener(v -> create());
        backButton.setOnClickListener(v -> finish());
    }

    private void create() {
        String name = roomNameEditText.getText().toString().trim();
        // The password is not trimmed; an empty one creates a room without a password.
        String password = roomPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.shortToast(R.string.fsmeeting_input_room_name);
            return;
        }
        // The button stays disabled until a result arrives, so repeated taps cannot send a second
        // create request.
        createButton.setEnabled(false);
        if (ServerManager.getInstance().isCurFMServer()) {
            ReqRoomInfo req = new ReqRoomInfo();
            req.setRoomName(name);
            // The flag is "1" only for a non-empty password, which is then sent; otherwise the
            // flag is "0" and the password is null.
            req.setIfRoomPwd(TextUtils.isEmpty(password) ? "0" : "1");
            req.setPassword(TextUtils.isEmpty(password) ? null : password);
            new HttpRequest().createRoom(new BaseHttpRequest.HttpResult() {
                @Override
                public void onSuccess(String method, String result) {
                    onCreated();
                }

                @Override
                public void onFailure(String method, int responseCode, String errorMessage) {
                    createButton.setEnabled(true);
                    ToastUtils.shortToast(ProtocolError.switchResult(CreateMeetingActivity.this, responseCode));
                }
            }, req);
        } else {
            confState = new AccountConfState(new AccountConfStateNotify() {
                @Override
                public void onLoginResult(int result) {
                }

                @Override
                public void onRoomList(RoomInfo[] rooms) {
                }

                @Override
                public void onCreateRoomResult(int result, RoomInfo room) {
                    // Result 0 means the room was created; any other code goes to ProtocolError
                    // for the message text.
                    if (result == 0) {
                        onCreated();
                    } else {
                        createButton.setEnabled(true);
                        ToastUtils.shortToast(ProtocolError.switchResult(CreateMeetingActivity.this, result));
                    }
                }
            });
            confState.createRoom(name, password);
        }
    }

    /**
     * Shared success path for both servers: show the toast and close the screen.
     */
    private void onCreated() {
        ToastUtils.shortToast(R.string.fsmeeting_room_created);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when the HTTP path was used or no create was attempted.
        if (confState != null) {
            confState.release();
        }
        super.onDestroy();
    }
}
