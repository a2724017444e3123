/*
 * Tests the profile screens reached from the Me tab, plus real-name verification, the store claim
 * and recharge. Activities are built with Robolectric.buildActivity, and results between screens
 * are passed by hand. The test keeps the intent the profile started for a result, runs that target
 * with follow, then hands its result code and intent to the profile through receiveResult. select
 * picks a spinner entry by its text and lets the main looper run, so screens whose lists depend on
 * an earlier spinner see the change.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.teldalix.app.R;
import com.teldalix.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.time.Duration;

/**
 * Profile screens: MeBaseInfo with BaseInfoSetting, ChangeCity and CropPhoto, RealName,
 * IrStoreClaim, and the recharge screen RscPay.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends AccountTestSupport {

	@Test
	public void meTabOpensProfileWhereAnEditedFieldIsSavedAndShown() {
		// Logs in as the second seed account with its password.
		login("13800000002", PASSWORD);
		// setup drives create, start and resume, so the fragments exist when the tab is clicked.
		RscMainActivity main = Robolectric.buildActivity(RscMainActivity.class).setup().get();
		click(main, R.id.meLayout);
		MeFragment me = null;
		// The fragment manager may hold several fragments; only the MeFragment is wanted, and the
		// last match wins.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MeFragment) {
				me = (MeFragment) f;
			}
		}
		assertNotNull(me);
		click(me.getView().findViewById(R.id.meImage));
		MeBaseInfoActivity profile = follow(main, MeBaseInfoActivity.class);
		// The profile loads from the server, so the test waits for the stored sex before reading
		// the name.
		waitFor("profile shown", () -> "女".equals(text(profile, R.id.basic_sex_text)));
		assertEquals("王芳", text(profile, R.id.basic_name_text));

		click(profile, R.id.me_basic_sex_realative);
		// peek leaves the started intent queued for follow, and the copy kept here is the request
		// that receiveResult answers.
		Intent editIntent = shadowOf(profile).peekNextStartedActivityForResult().intent;
		BaseInfoSettingActivity edit = follow(profile, BaseInfoSettingActivity.class);
		click(edit, R.id.sex_man_tv);
		click(edit, R.id.right_common_text);
		waitForToast("保存成功!");
		// The edit screen sets RESULT_OK itself after the save toast; that result is then fed to
		// the profile.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("男", text(profile, R.id.basic_sex_text));

		// A newly built profile screen reads from the server, proving the change was saved and not
		// only shown locally.
		MeBaseInfoActivity reopened = Robolectric.buildActivity(MeBaseInfoActivity.class).setup().get();
		waitFor("saved on the server", () -> "男".equals(text(reopened, R.id.basic_sex_text)));
	}

	@Test
	public void areaPickerListsShippedRegionsAndSavesTheChoice() {
		login(PHONE, PASSWORD);
		ActivityController<MeBaseInfoActivity> shown = Robolectric.buildActivity(MeBaseInfoActivity.class).setup();
		MeBaseInfoActivity profile = shown.get();
		click(profile, R.id.me_basic_area_realative);
		ChangeCityActivity city = follow(profile, ChangeCityActivity.class);
		// Gives the region data a second to load before the spinners are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Spinner province = city.findViewById(R.id.province_spinner);
		// Six provinces are offered, with Shanghai and 浦东新区 preselected.
		assertEquals(6, province.getCount());
		assertEquals("上海", province.getSelectedItem());
		assertEquals("浦东新区", ((Spinner) city.findViewById(R.id.district_spinner)).getSelectedItem());

		// Order matters: each pick repopulates the next spinner, so a city chosen before its
		// province would not be offered.
		select(province, "广东");
		select(city.findViewById(R.id.city_spinner), "深圳");
		select(city.findViewById(R.id.district_spinner), "南山区");
		click(city, R.id.right_common_text);
		waitForToast("保存成功!");
		// The chosen city is also stored in the app properties.
		assertEquals("深圳", app.getProperty("city"));
		// Pausing and resuming makes the profile read the area again; the text joins province,
		// city and district with spaces.
		shown.pause().resume();
		assertEquals("广东 深圳 南山区", text(profile, R.id.basic_area_text));
	}

	@Test
	public void avatarFromTheAlbumIsCroppedToASquareAndUploaded() throws Exception {
		login(PHONE, PASSWORD);
		MeBaseInfoActivity profile = Robolectric.buildActivity(MeBaseInfoActivity.class).setup().get();
		click(profile, R.id.me_basic_img_layout);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_album_tv));
		File source = new File(app.getCacheDir(), "photo.png");
		// A 300×200 PNG stands in for the album photo picked from the dialog.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", source);
		// Answers the album request with the file's Uri, as a gallery would.
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

		// Peeked for the same reason as in the first test: follow still needs the queued intent.
		Intent cropIntent = shadowOf(profile).peekNextStartedActivityForResult().intent;
		CropPhotoActivity crop = follow(profile, CropPhotoActivity.class);
		Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.crop_photo_img)).getDrawable()).getBitmap();
		// The crop screen shows a square of the shorter side: min(300, 200) = 200 in both
		// directions.
		assertEquals(200, shown.getWidth());
		assertEquals(200, shown.getHeight());
		click(crop, R.id.crop_confirm_tv);
		// The crop's own result code and intent go back to the profile, which then uploads.
		shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		waitForToast("上传成功");
		// After the upload the avatar property holds a URL beginning with http.
		assertTrue(app.getProperty("avatar").startsWith("http"));
	}

	@Test
	public void realNameShowsItsFormToANewUser() {
		NewLoginActivity login = openLogin();
		String phone = "13900000011";
		type(login, R.id.number_edit, phone);
		// A new number is logged in by SMS code, so the account has no verification yet.
		enterSmsCode(login, R.id.auth_code_tv, R.id.code_edit, phone);
		click(login, R.id.login_button);
		waitFor("new user logged in", () -> phone.equals(app.getProperty("mobile")));

		RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
		// The upload form becomes visible only once the status is known; an unverified user sees
		// 未认证 and the sample card image.
		waitFor("form shown", () -> realName.findViewById(R.id.up_file_layout).getVisibility() == View.VISIBLE);
		assertEquals("未认证", text(realName, R.id.infoText));
		assertEquals(View.VISIBLE, realName.findViewById(R.id.realDemoImage).getVisibility());
	}

	@Test
	public void verifiedUserClaimsAStore() {
		login(PHONE, PASSWORD);
		// oid is a string extra here; the two tips are the texts the screen shows with and without
		// a verified card.
		Intent intent = new Intent(app, IrStoreClaimActivity.class).putExtra("oid", "1")
				.putExtra("cardTip", "您已完成实名认证").putExtra("noCardTip", "请先完成实名认证");
		IrStoreClaimActivity claim = Robolectric.buildActivity(IrStoreClaimActivity.class, intent).setup().get();
		// The verified text appearing shows that the user's card status has arrived.
		waitFor("user checked", () -> "您已完成实名认证".equals(text(claim, R.id.tv_ir_store_claim_real_name)));

		// The check view is ticked before submitting.
		click(claim, R.id.v_ir_store_claim_check);
		click(claim, R.id.btn_ir_store_claim_submit);
		// The confirm dialog means the claim was answered.
		waitFor("claim sent", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm) != null);
		// The claim result code is set on the activity.
		assertEquals(IrStoreClaimActivity.RESULT_CLAIM_SUCCESS, shadowOf(claim).getResultCode());
	}

	@Test
	public void rechargeStaysUnpaid() {
		login(PHONE, PASSWORD);
		RscPayActivity pay = Robolectric.buildActivity(RscPayActivity.class).setup().get();
		// Picks the second option before paying.
		click(pay, R.id.secondText);
		click(pay, R.id.payLayout);
		waitFor("payment answered", () -> pay.findViewById(R.id.pay_success_layout).getVisibility() == View.VISIBLE);
		// The result page shows, but its text starts with the unpaid message.
		assertTrue(text(pay, R.id.pay_info_text).startsWith("对不起,您未支付成功!"));
	}

	/**
	 * Matches items by equals on their string value and selects the first match. Idling 100 ms
	 * lets the selection listener run, including any repopulation of the dependent spinner. If no
	 * item matches, an AssertionError names it.
	 */
	private static void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}
}
