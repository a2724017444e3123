package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.utils.EasyCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The card camera (Robolectric's android.hardware.Camera) and the screens its photo goes on to,
 * per EasyCamera's card type: 4 offline enrolment to the card confirmation,
 * 5 a workbench contact to the contact form, 3 a batch (from the workbench page) to the photo review
 * and the card list.
 */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest extends ContactsTestSupport {

	/** Takes the picture on the camera screen the intent starts; returns the next screen's intent. */
	private static Intent takePicture(Intent cameraIntent, Class<? extends Activity> next) {
		CameraActivity camera = open(CameraActivity.class, cameraIntent);
		click(camera, R.id.camera_take_img);
		Intent photo = next(camera, next);
		Uri uri = EasyCamera.getOutput(photo);
		assertNotNull(uri);
		assertTrue(new File(uri.getPath()).isFile());
		return photo;
	}

	private static File cardPicture() throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_card.png");
		Bitmap bitmap = Bitmap.createBitmap(90, 54, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void enrolmentCardConfirmedGoesBackThroughTheCameraToTheCaller() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
				.putExtra(EasyCamera.EXTRA_CARD_TYPE, 4).putExtra(EasyCamera.EXTRA_MID, "");
		CameraActivity camera = open(CameraActivity.class, start);
		click(camera, R.id.camera_take_img);
		ShadowActivity.IntentForResult toConfirm = shadowOf(camera).getNextStartedActivityForResult();
		CardConfirmActivity confirm = open(CardConfirmActivity.class, toConfirm.intent);
		// nothing is recognised: the fields stay empty and the user fills them in
		waitFor("recognition answered", () -> confirm.findViewById(R.id.confirm_tv).getVisibility() == View.VISIBLE);
		assertEquals(0, ((TextView) confirm.findViewById(R.id.name_tv)).length());
		click(confirm, R.id.confirm_tv);
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		type(confirm, R.id.name_tv, "吴敏");
		type(confirm, R.id.company_tv, "华信证券");
		type(confirm, R.id.phone_tv, "13600000006");
		click(confirm, R.id.confirm_tv);
		assertTrue(confirm.isFinishing());

		shadowOf(camera).receiveResult(toConfirm.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Intent result = shadowOf(camera).getResultIntent();
		assertEquals(EasyCamera.getOutput(toConfirm.intent), EasyCamera.getOutput(result));
		assertNotNull(result.getParcelableExtra("cardInfo"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void contactScanFormRefusesAnEmptyNameAndALaterBatchIsNoScan() throws Exception {
		WorkbenchUsersActivity contacts = open(WorkbenchUsersActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WorkbenchUsersActivity.class).putExtra("oid", OID).putExtra("type", 3));
		click(contacts, R.id.add_img);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(menu.getContentView().findViewById(R.id.scanning_card_tv));
		ShadowActivity.IntentForResult started = shadowOf(contacts).getNextStartedActivityForResult();
		assertEquals(5, EasyCamera.getCardType(started.intent));

		Intent photo = takePicture(started.intent, WorkbenchAddContactsActivity.class);
		// the card as a phone's camera takes it (Robolectric's camera saves no picture)
		try (FileOutputStream out = new FileOutputStream(EasyCamera.getOutput(photo).getPath())) {
			Bitmap.createBitmap(320, 429, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		WorkbenchAddContactsActivity add = open(WorkbenchAddContactsActivity.class, photo);
		waitFor("recognition answered", () -> add.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		waitFor("the photo shown", () -> ((ImageView) add.findViewById(R.id.card_pic_img)).getDrawable() != null);
		// the form stays in reach under the photo: a tap on a field lands on it
		tap(add.findViewById(R.id.company_tv));
		assertTrue("the tap reaches the company field", add.findViewById(R.id.company_tv).hasFocus());
		click(add, R.id.add_img);
		// the form's own (escaped) text
		assertEquals("\u8bf7\u586b\u5199\u59d3\u540d", ShadowToast.getTextOfLatestToast());

		type(add, R.id.name_tv, "钱进");
		type(add, R.id.company_tv, "华信证券");
		type(add, R.id.phone_tv, "13700000009");
		click(add, R.id.add_img);
		waitForToast("\u65b0\u589e\u6210\u529f");
		next(add, BannerActivity.class);

		// a batch after the scan: its card's form asks for name, company and phone only
		batchOfOneCard(workbench(), "赵亮", "13700000010");
	}

	/** The workbench page as the me tab opens it. */
	private static BannerActivity workbench() {
		RscMainActivity main = open(RscMainActivity.class);
		click(main, R.id.meLayout);
		click(main, R.id.flagship_store_layout);
		return follow(main, BannerActivity.class);
	}

	/**
	 * A batch from the workbench page: one card from the album (a picture the review screen can
	 * show), reviewed, completed on its form (name, company and phone) and added to the pool.
	 */
	private static void batchOfOneCard(BannerActivity bench, String name, String phone) throws Exception {
		CardListActivity cards = completedBatchOfOneCard(bench, name, phone);
		click(cards, R.id.all_add_tv);
		waitFor("added", cards::isFinishing);
	}

	/** The batch of one card, completed on its form, on its confirmation screen. */
	private static CardListActivity completedBatchOfOneCard(BannerActivity bench, String name, String phone) throws Exception {
		// what the page sends for its 批量录入名片 entry
		BannerScreensTest.fromPage(bench, "{\"handlerName\":\"RSCJSAPI.NativeBatchNameCard\",\"data\":\"{\\\"oid\\\":\\\"" + OID + "\\\"}\"}");
		CameraActivity camera = follow(bench, CameraActivity.class);
		click(camera, R.id.camera_album_tv);
		ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cardPicture())));
		CardShowActivity review = follow(camera, CardShowActivity.class);
		assertEquals("完成(1)", ((TextView) review.findViewById(R.id.complete_tv)).getText().toString());
		click(review, R.id.complete_tv);

		CardListActivity cards = follow(review, CardListActivity.class);
		waitForText(cards, "本次共识别1张名片");
		click(cards, R.id.all_add_tv);
		assertEquals("请完善名片信息", ShadowToast.getTextOfLatestToast());
		// the user completes the card on the confirmation screen
		RecyclerView list = cards.findViewById(R.id.card_recycler_view);
		// the unrecognised card shows its 待完善 mark
		assertTrue(list.getChildAt(0).findViewById(R.id.perfect_tv).getWidth() > 0);
		click(list.getChildAt(0).findViewById(R.id.content_layout));
		ShadowActivity.IntentForResult edit = shadowOf(cards).getNextStartedActivityForResult();
		CardConfirmActivity confirm = open(CardConfirmActivity.class, edit.intent);
		type(confirm, R.id.name_tv, name);
		type(confirm, R.id.company_tv, "华信证券");
		type(confirm, R.id.phone_tv, phone);
		click(confirm, R.id.confirm_tv);
		assertTrue(confirm.isFinishing());
		shadowOf(cards).receiveResult(edit.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		return cards;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBatchIsAddedByTheUsersTokenWithoutASessionCookie() throws Exception {
		CardListActivity cards = completedBatchOfOneCard(workbench(), "钱进", "13700000009");
		Config.cookieStore = null;
		click(cards, R.id.all_add_tv);
		waitFor("added", cards::isFinishing);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void twoBatchesInARowEachHoldOnlyTheirOwnCards() throws Exception {
		BannerActivity bench = workbench();
		batchOfOneCard(bench, "钱进", "13700000009");
		batchOfOneCard(bench, "赵亮", "13700000010");

		WorkbenchUsersActivity contacts = open(WorkbenchUsersActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WorkbenchUsersActivity.class).putExtra("oid", OID).putExtra("type", 3));
		waitForText(contacts, "共3人");
	}
}
