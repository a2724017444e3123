/*
 * Login form: on tap it validates input, stores a server if one was entered, remembers the
 * account, then starts LoadingActivity with the credentials as extras and closes itself.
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
import com.drabefen.manager.server.ServerManager;
import com.drabefen.manager.util.ShareUtil;

/**
 * 帐号登录：输入服务器、帐号与密码，交给 LoadingActivity 登录
 */
public class AccountLoginActivity extends BaseActivity {

    EditText serverEditText;
    EditText portEditText;
    EditText accountEditText;
    EditText passwordEditText;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fsmeeting_activity_account_login);
        serverEditText = findViewById(R.id.et_server_address);
        portEditText = findViewById(R.id.et_server_port);
        accountEditText = findViewById(R.id.et_account);
        passwordEditText = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        // The account saved by an earlier attempt is prefilled; the password is not saved here.
        accountEditText.setText(ShareUtil.getString(this, "ACCOUNT", ""));
        portEditText.setText(ServerManager.DEFAULT_PORT);
        loginButton.setOnClickListener(v -> login());
    }

    private void login() {
        String server = serverEditText.getText().toString().trim();
        String port = portEditText.getText().toString().trim();
        String account = accountEditText.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces stay as typed.
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(R.string.checkInput);
            return;
        }
        // A blank server field keeps the current server; a server entered without a port is saved
        // with DEFAULT_PORT.
        if (!TextUtils.isEmpty(server)) {
            ServerManager.getInstance().saveServerToGlobalAndLocal(server,
                    TextUtils.isEmpty(port) ? ServerManager.DEFAULT_PORT : port);
        }
        // This is stored before the login result is known, so even a failed attempt prefills this
        // account next time.
        ShareUtil.setShare(this, "ACCOUNT", account);
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.setAction("INTENT_ACCOUNT_AND_PASSWORD_LOGING");
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", account);
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
        startActivity(intent);
        // Finishing removes the form from the back stack once LoadingActivity has started.
        finish();
    }
}
