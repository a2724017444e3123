/*
 * Shared helpers for the login, account and profile screen tests, which run against the test
 * backend with MQTT turned off. They log in through the login screen the app itself opens, and
 * walk the SMS-code and new-password flows step by step, so the subclasses can reuse them.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.widget.TextView;

import com.teldalix.AppTestSupport;
import com.teldalix.app.R;
import com.teldalix.common.Config;

import org.robolectric.Robolectric;

/**
 * Shared set-up of the login/account/profile screen tests (the backend replacement runs without
 * MQTT): logging in through the login screen the app opens.
 */
abstract class AccountTestSupport extends AppTestSupport {

	static final String PHONE = "13800000001";
	static final String PASSWORD = "123456";

	@Override
	protected boolean withMqtt() {
		// Returning false tells the base class not to start MQTT for these tests.
		return false;
	}

	/** The login screen the app opens. */
	NewLoginActivity openLogin() {
		// A plain host activity gives goLoginActivity something to start from, so the screen it
		// launches can be followed.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		app.goLoginActivity(host, false, null);
		return follow(host, NewLoginActivity.class);
	}

	/** Logs in with mobile and password on the login screen the app opens. */
	void login(String phone, String password) {
		NewLoginActivity login = openLogin();
		// Switches the login mode first, so code_edit receives the password in the next steps.
		click(login, R.id.login_mode_tv);
		type(login, R.id.number_edit, phone);
		type(login, R.id.code_edit, password);
		click(login, R.id.login_button);
		// Both must hold: Config.isLogin is set and the login screen has finished; either alone is
		// not taken as success.
		waitFor("logged in", () -> Config.isLogin && login.isFinishing());
	}

	/** Asks the screen for an SMS code, waits for its confirmation and types the code sent to the mobile. */
	void enterSmsCode(Activity screen, int sendButton, int codeField, String mobile) {
		click(screen, sendButton);
		waitForToast("获取验证码成功");
		type(screen, codeField, backend.lastCode(mobile));
	}

	/** On the new-password screen the code check opened: sets the password, then logs in with it. */
	void setNewPasswordAndLogIn(Activity verified, String password) {
		SetNewPasswordActivity setNew = follow(verified, SetNewPasswordActivity.class);
		type(setNew, R.id.new_pwd_et, password);
		type(setNew, R.id.sure_pwd_et, password);
		click(setNew, R.id.sure_btn);
		waitForToast("修改密码成功");
		// Logs in again with the new password to prove the change took effect on the server.
		login(PHONE, password);
	}

	/**
	 * Fails with a ClassCastException if the view is not a TextView and with a
	 * NullPointerException if the id is not on the screen.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
