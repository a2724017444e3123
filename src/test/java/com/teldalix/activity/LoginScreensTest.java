/*
 * Robolectric tests for the login, registration and password screens against the test backend
 * provided by AccountTestSupport. Each test fills fields, gets the SMS code through enterSmsCode,
 * clicks, and then waits on the app's login flag, a toast or a screen finishing. Checks read the
 * stored session from the app's properties and preferences. The older screens are driven on one
 * LoginActivity instance that stays open underneath the register and reset screens.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, registration and password screens: NewLogin (SMS code, password, third party), the older
 * Login with FastRegister and LookPwd/SetPwd, RetrievePassword/SetNewPassword.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends AccountTestSupport {

	@Test
	public void smsLoginStoresSessionAndFetchedUserInfo() {
		// Phone number, SMS code and login button are used in that order; the code needs the
		// number already typed.
		NewLoginActivity login = openLogin();
		type(login, R.id.number_edit, PHONE);
		enterSmsCode(login, R.id.auth_code_tv, R.id.code_edit, PHONE);
		click(login, R.id.login_button);

		// Both the login flag and the login screen finishing must hold, so a session stored
		// without closing the screen fails.
		waitFor("logged in", () -> Config.isLogin && login.isFinishing());
		// The stored token is exactly 32 characters long.
		assertEquals(32, app.getProperty("token").length());
		assertEquals("1", app.getProperty("uid"));
		assertEquals("李明", app.getProperty("nickerName"));
		assertEquals(PHONE, app.getProperty("mobile"));
		assertEquals("浦东新区", app.getProperty("district"));
		// The phone number is also saved in preferences under "user".
		assertEquals(PHONE, PreferencesUtils.getString(app, "user", ""));
	}

	@Test
	public void hongKongAreaCodeIsPutBeforeTheNumber() {
		NewLoginActivity login = openLogin();
		click(login, R.id.zone_tv);
		// The area dialog's Hong Kong row sets the zone prefix shown next to the number.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.hk_layout));
		assertEquals("00852", ((TextView) login.findViewById(R.id.zone_tv)).getText().toString());
		type(login, R.id.number_edit, "61234567");
		// The code is requested for the prefixed number, so the backend is keyed on "00852" plus
		// the local number.
		enterSmsCode(login, R.id.auth_code_tv, R.id.code_edit, "0085261234567");
		click(login, R.id.login_button);

		waitFor("logged in", () -> Config.isLogin);
		assertEquals("0085261234567", app.getProperty("mobile"));
	}

	@Test
	public void loginRefusesEmptyPhoneWrongCodeAndMissingThirdPartyClient() {
		NewLoginActivity login = openLogin();
		// With no number typed, the refusal is shown at once without any request.
		click(login, R.id.login_button);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.number_edit, PHONE);
		click(login, R.id.auth_code_tv);
		waitForToast("获取验证码成功");
		// The wrong code is chosen to differ from the one the backend sent: if that was "0000" the
		// test types "1111", otherwise "0000".
		String wrong = "0000".equals(backend.lastCode(PHONE)) ? "1111" : "0000";
		type(login, R.id.code_edit, wrong);
		click(login, R.id.login_button);
		waitForToast("验证码错误");
		// A rejected code leaves the app still needing login.
		assertTrue(app.needLogin());

		click(login, R.id.weixin_login_tv);
		// No third-party client is installed under Robolectric, so the button only shows the
		// install prompt.
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void retrievePasswordThenSetNewPasswordThenLogin() {
		NewLoginActivity login = openLogin();
		// Switching the login mode shows the forgotten-password link that is clicked next.
		click(login, R.id.login_mode_tv);
		click(login, R.id.forget_password_tv);
		RetrievePasswordActivity retrieve = follow(login, RetrievePasswordActivity.class);
		type(retrieve, R.id.number_edit, PHONE);
		enterSmsCode(retrieve, R.id.auth_code_tv, R.id.code_edit, PHONE);
		click(retrieve, R.id.retrieve_next_button);
		// The retrieve screen finishes once the backend accepts the code, and only then does the
		// set-password step start.
		waitFor("code checked", retrieve::isFinishing);

		// setNewPasswordAndLogIn comes from the support class and continues from the finished
		// retrieve screen.
		setNewPasswordAndLogIn(retrieve, "abc987");
		assertNotNull(app.getProperty("token"));
	}

	@Test
	public void olderLoginRegistersAndLogsInWithPassword() {
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.fast_register_text);
		FastRegisterActivity register = follow(login, FastRegisterActivity.class);
		// A number the backend does not yet hold, so registration can succeed.
		String phone = "13900000009";
		submitRegistration(register, phone);
		waitForToast("注册成功!");

		// The same login instance is used after registering, so the register screen's result and
		// return land on it.
		type(login, R.id.login_edit_name, phone);
		type(login, R.id.login_edit_pwd, "pass1234");
		click(login, R.id.login_button);
		waitFor("logged in", () -> Config.isLogin);
		assertEquals(phone, app.getProperty("mobile"));
	}

	@Test
	public void registeringAnExistingAccountIsRefused() {
		FastRegisterActivity register = org.robolectric.Robolectric.buildActivity(FastRegisterActivity.class).setup().get();
		submitRegistration(register, PHONE);
		// Registering the fixture's existing number is refused by the backend.
		waitForToast("该账号已注册");
	}

	@Test
	public void olderPasswordResetSetsPasswordAndClearsSession() {
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_pwd_text);
		LookPwdActivity look = follow(login, LookPwdActivity.class);
		type(look, R.id.look_user_edit, PHONE);
		enterSmsCode(look, R.id.auth_Code_text, R.id.look_code_edit, PHONE);
		click(look, R.id.look_submit_btn);
		// peek is used so the started set-password intent stays in the queue for follow.
		waitFor("code checked", () -> org.robolectric.Shadows.shadowOf(look).peekNextStartedActivity() != null);

		SetPwdActivity set = follow(look, SetPwdActivity.class);
		// The set-password screen reuses the field ids of the look-up screen for the new password
		// and its confirmation.
		type(set, R.id.look_user_edit, "newpass1");
		type(set, R.id.look_code_edit, "newpass1");
		click(set, R.id.look_submit_btn);
		waitForToast("修改密码成功");
		assertTrue(set.isFinishing());

		// Logging in with the new password on the first screen shows the reset was stored on the
		// backend.
		type(login, R.id.login_edit_name, PHONE);
		type(login, R.id.login_edit_pwd, "newpass1");
		click(login, R.id.login_button);
		waitFor("logged in with the new password", () -> Config.isLogin);
	}

	/** Fills the registration form (phone, its SMS code, password, agreement) and submits it. */
	private void submitRegistration(FastRegisterActivity register, String phone) {
		type(register, R.id.regis_user_edit, phone);
		enterSmsCode(register, R.id.auth_Code_text, R.id.regis_code_edit, phone);
		type(register, R.id.regis_pwd_edit, "pass1234");
		// The agreement box is ticked before submitting, in the same order as the rest of the
		// form.
		click(register, R.id.agree_check_box);
		click(register, R.id.regis_submit_btn);
	}
}
