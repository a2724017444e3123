/*
 * Parses a numeric room id, then starts LoadingActivity with the action INTENT_ACTION_SEARCH_ROOM
 * and the id as the long extra "roomId", and closes.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

/**
 * 登录后按会议室号加入会议
 */
public class JoinRoomActivity extends BaseActivity {

    EditText roomIdEditText;
    Button joinButton;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fsmeeting_activity_join_room);
        roomIdEditText = findViewById(R.id.et_room_id);
        joinButton = findViewById(R.id.btn_join);
        backButton = findViewById(R.id.btn_back);
        joinButton.setOnClickListener(v -> join());
        backButton.setOnClickListener(v -> finish());
    }

    private void join() {
        String roomId = roomIdEditText.getText().toString().trim();
        long id;
        try {
            // Empty, non-numeric or out-of-range text becomes -1: "0042" gives 42, while "42a"
            // gives -1.
            id = TextUtils.isEmpty(roomId) ? -1 : Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            id = -1;
        }
        // Zero and negatives are refused too, so only ids from 1 up reach LoadingActivity; "-5"
        // parses but is rejected here.
        if (id <= 0) {
            ToastUtils.shortToast(R.string.fsmeeting_input_room_id);
            return;
        }
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.setAction("INTENT_ACTION_SEARCH_ROOM");
        intent.putExtra("roomId", id);
        startActivity(intent);
        finish();
    }
}
