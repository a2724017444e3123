/*
 * Sends broadcasts through the application to the manifest's receivers and checks what they leave
 * behind: notifications, stored preferences, follow-up broadcasts and dialogs. setUp takes the
 * Robolectric application. tearDown clears the static login flag one test sets, so it does not
 * carry into other tests in the same run. Push messages arrive as the push SDK's broadcast, with
 * the JSON payload carried as UTF-8 bytes.
 */
package com.teldalix.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.teldalix.activity.RscActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * The manifest's receivers: the legacy push broadcast, the phone's call state and the real-name
 * prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private MyApplication app;

	@Before
	public void setUp() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Config.isLogin = false;
	}

	/**
	 * Scans every broadcast the application has sent so far in this test, matching on action only.
	 */
	private boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** The push service's legacy broadcast of a pass-through message (manifest PUSH_APPID "rsc"). */
	private void push(String json) {
		app.sendBroadcast(new Intent("com.igexin.sdk.action.rsc").setPackage(app.getPackageName())
				.putExtra("action", PushManager.GET_MSG_DATA).putExtra("payload", json.getBytes(StandardCharsets.UTF_8)));
		// Receivers run on the main looper, so idling it makes the broadcast's effects visible
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification notification(int id) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null when no notification was posted under that id, which the class-309 test
		// relies on.
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void pushBroadcastShowsMeetNoticeAndStoresUnreadCount() {
		app.setProperty("token", "t1");
		app.setProperty("user", "rsc1");
		// The assertions expect the notice under id 2001, the message class. They expect the count
		// 3 under the msgCount preference, where the default -1 would show a missing value, and a
		// meetNotice broadcast.
		push("{\"cmd\":2,\"data\":{\"msgClass\":2001,\"content\":\"您有一条新评论\",\"msgCount\":3}}");

		assertEquals("您有一条新评论", notification(2001).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(3, PreferencesUtils.getInt(app, "msgCount", -1));
		assertTrue(broadcast("com.teldalix.reciver.messageActivity.meetNotice"));
	}

	@Test
	public void pushBroadcastDropsNoticeOfClass309() {
		app.setProperty("token", "t1");
		// A message of class 309 must post nothing and send no meetNotice broadcast, even with a
		// token set.
		push("{\"cmd\":2,\"data\":{\"msgClass\":309,\"content\":\"x\",\"msgCount\":3}}");

		assertNull(notification(309));
		assertFalse(broadcast("com.teldalix.reciver.messageActivity.meetNotice"));
	}

	@Test
	public void outgoingCallClosesTheSpeaker() {
		// An outgoing call must lead to the close-speaker broadcast and never to the open one.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(broadcast(PhoneReceiver.CLOSE_SPREAKER));
		assertFalse(broadcast(PhoneReceiver.OPEN_SPREAKER));
	}

	@Test
	public void showDialogBroadcastPromptsRealNameForLoggedInUser() {
		Config.isLogin = true;
		// The prompt is expected only with the static login flag set, and it appears while an
		// RscActivity, built with isAbout, is set up.
		Robolectric.buildActivity(RscActivity.class, new Intent(app, RscActivity.class).putExtra("isAbout", true)).setup();
		app.sendBroadcast(new Intent("android.intent.action.ACTION_SHOWDIALOG"));
		shadowOf(Looper.getMainLooper()).idle();

		// getLatestDialog returns the last dialog created. Its showing state, body text and right
		// button label are checked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		TextView body = dialog.getWindow().findViewById(R.id.body_text);
		assertTrue(body.getText().toString().startsWith("欢迎来到路演中"));
		assertEquals("立即认证", ((TextView) dialog.getWindow().findViewById(R.id.right_button_text)).getText().toString());
	}
}
