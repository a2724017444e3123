/*
 * Drives the settings and account screens end to end under Robolectric. Each test first logs in
 * through the app's login screen, then walks from SettingActivity or UserSaveActivity to the
 * screen it checks. Server answers arrive asynchronously, so every check waits on a toast, a
 * dialog or a hidden progress bar before asserting. Results are checked both on the screens and in
 * the app's stored properties and Config.isLogin, so a change is only trusted once the app's own
 * state reflects it.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.common.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings and account screens: Setting (log-out), SysMessageSetting, UserSave (account and
 * security) with AccountBinding, ChangePhoneMail and the password change, ChangePwd.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AccountTestSupport {

	/**
	 * Every test here needs a signed-in user; the settings screen is then built directly rather
	 * than reached through the main tab.
	 */
	private SettingActivity openSettings() {
		login(PHONE, PASSWORD);
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void settingsCheckTheVersionAndLogOut() {
		SettingActivity setting = openSettings();
		click(setting, R.id.check_layout);
		// Both conditions are checked together because getLatestDialog stays null until some
		// dialog is shown, and only the expected dialog layout has main_dialog_text.
		waitFor("version checked", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.main_dialog_text) != null);
		assertEquals("当前版本:V1.0, 已是最新版本", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.main_dialog_text)).getText().toString());

		// Logging out must land on the login screen and clear the session: the app asks for login
		// again, the stored uid is gone and Config.isLogin is reset.
		click(setting, R.id.login_btn);

		follow(setting, NewLoginActivity.class);
		assertTrue(app.needLogin());
		assertNull(app.getProperty("uid"));
		assertFalse(Config.isLogin);
	}

	@Test
	public void pushSwitchIsStoredByTheServer() {
		SettingActivity setting = openSettings();
		click(setting, R.id.new_notifi_layout);
		SysMessageSettingActivity push = follow(setting, SysMessageSettingActivity.class);
		// The switches are read only after the progress bar hides, because their checked state
		// comes from the server's answer.
		waitFor("switches loaded", () -> push.findViewById(R.id.progressbar).getVisibility() == View.GONE);
		CompoundButton audit = push.findViewById(R.id.certification_Audit_btn);
		assertTrue(audit.isChecked());

		// Unchecking the switch is enough to send the change; the success toast is the sign that
		// the server stored it.
		audit.setChecked(false);
		waitForToast("设置成功");
		// A fresh instance reads the switches from the server again, so the unchecked audit switch
		// proves persistence, and meet_Audit_btn still on shows that only the toggled switch
		// changed.
		SysMessageSettingActivity again = Robolectric.buildActivity(SysMessageSettingActivity.class).setup().get();
		waitFor("switches loaded", () -> again.findViewById(R.id.progressbar).getVisibility() == View.GONE);
		assertFalse(((CompoundButton) again.findViewById(R.id.certification_Audit_btn)).isChecked());
		assertTrue(((CompoundButton) again.findViewById(R.id.meet_Audit_btn)).isChecked());
	}

	@Test
	public void accountSecurityShowsAccountAndChangesPasswordAfterCode() {
		SettingActivity setting = openSettings();
		click(setting, R.id.user_save_layout);
		UserSaveActivity save = follow(setting, UserSaveActivity.class);
		// The phone and mail are shown masked; waiting on the masked phone text means the account
		// request has answered.
		waitFor("account shown", () -> "138****0001".equals(text(save, R.id.user_phone_text)));
		assertEquals("li.m****g@example.com", text(save, R.id.user_mail_text));

		click(save, R.id.set_pwd_layout);
		RetrievePasswordActivity verify = follow(save, RetrievePasswordActivity.class);
		assertEquals("138****0001", text(verify, R.id.account_tv));
		// The code comes from the test backend, so no real SMS is needed; a passing check finishes
		// the verify screen after it has started the new-password screen that
		// setNewPasswordAndLogIn follows.
		enterSmsCode(verify, R.id.verify_auth_code_tv, R.id.verify_code_edit, PHONE);
		click(verify, R.id.next_button);
		waitFor("code checked", verify::isFinishing);

		setNewPasswordAndLogIn(verify, "qwe12345");
	}

	@Test
	public void accountBindingShowsUnboundPlatformsAndNeedsTheirClient() {
		SettingActivity setting = openSettings();
		click(setting, R.id.user_save_layout);
		UserSaveActivity save = follow(setting, UserSaveActivity.class);
		click(save, R.id.set_user_layout);
		AccountBindingActivity binding = follow(save, AccountBindingActivity.class);
		// The QQ unbind label being hidden is used as the sign that the binding state has loaded.
		waitFor("bindings loaded", () -> binding.findViewById(R.id.qq_unbinding_tv).getVisibility() == View.GONE);
		assertEquals("(立即绑定)", text(binding, R.id.wechat_hint_binding_tv));

		click(binding, R.id.wechat_layout);
		// No WeChat client is installed under Robolectric, so the tap only ends in this toast and
		// no other screen opens.
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindsAnEmailWithTheCodeSentToIt() {
		// Uses a different account from PHONE; the bound mail is afterwards read back from the
		// app's stored properties.
		login("13800000004", PASSWORD);
		UserSaveActivity save = Robolectric.buildActivity(UserSaveActivity.class).setup().get();
		click(save, R.id.set_mail_layout);
		ChangePhoneMailActivity mail = follow(save, ChangePhoneMailActivity.class);
		assertEquals("邮箱地址", text(mail, R.id.center_common_text));
		type(mail, R.id.new_user_edit, "chen.jing@example.com");
		click(mail, R.id.auth_Code_text);
		waitForToast("验证码已发送");
		// The code is the one the test backend recorded as sent to that address.
		type(mail, R.id.code_edit, backend.lastCode("chen.jing@example.com"));
		click(mail, R.id.sumit_btn);

		waitForToast("绑定邮箱地址成功!");
		assertEquals("chen.jing@example.com", app.getProperty("email"));
	}
}
