/*
 * Two-button screen: bind opens AccountLoginActivity and closes this screen, so back does not
 * return to it; back simply closes it.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;

/**
 * 第三方授权成功但尚未绑定会议帐号：提示用帐号登录后绑定
 */
public class LoginSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fsmeeting_activity_login_success);
        Button bindButton = findViewById(R.id.btn_bind_account);
        Button backButton = findViewById(R.id.btn_back);
        bindButton.setOnClickListener(v -> {
            startActivity(new Intent(this, AccountLoginActivity.class));
            finish();
        });
        backButton.setOnClickListener(v -> finish());
    }
}
