/*
 * Checks how push payloads reach RscIntentService and what the service does with them.
 * AppTestSupport supplies the application, the backend and the polling helpers. The first test
 * logs a user in through the login screen and has two other users write and follow through backend
 * calls. It then runs every RscIntentService start it finds until three have run, and checks the
 * notifications and the screens opened from them. The other tests hand one payload at a time to
 * the push manager through push, then inspect stored messages, notifications, started services and
 * downloaded pictures.
 */
package com.teldalix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.teldalix.AppTestSupport;
import com.teldalix.activity.ChatDetailActivity;
import com.teldalix.activity.MeNoticeActivity;
import com.teldalix.activity.NewLoginActivity;
import com.teldalix.activity.SplashActivity;
import com.teldalix.app.R;
import com.teldalix.dao.impl.PersionMessageDaoImpl;
import com.teldalix.dao.impl.PicDaoImpl;
import com.teldalix.entry.Pics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Pushes reach the app's intent service (RscIntentService): those a write on the backend causes
 * (another user's messages) as the push stand-in collects them for the alias the app bound; the
 * others (sent from the push console) through the stand-in's deliverPayload: a message for a
 * logged-out user is dropped, a roadshow reminder notifies, an ad push starts the ad download.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	/** Hands the payload to the app and runs the intent service it starts, as the system would. */
	private void push(String json) {
		// deliverPayload must report exactly one delivery. The service start it causes is only
		// recorded, so the test builds RscIntentService from that intent and runs one start
		// command itself.
		assertEquals(1, PushManager.getInstance().deliverPayload(app, json.getBytes(StandardCharsets.UTF_8)));
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(RscIntentService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(RscIntentService.class, intent).create().startCommand(0, 1);
	}

	private Notification notification(int id) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void messagesFromAnotherUserArriveInNoticeListChatAndNotification() throws Exception {
		// user 1 starts the app (which starts the push service) and logs in on the login screen (which binds the alias)
		open(SplashActivity.class);
		Activity host = open(Activity.class);
		// goLoginActivity starts the login screen from a plain host activity, and follow picks up
		// the activity it started.
		app.goLoginActivity(host, false, null);
		NewLoginActivity login = follow(host, NewLoginActivity.class);
		click(login, R.id.login_mode_tv);
		type(login, R.id.number_edit, "13800000001");
		type(login, R.id.code_edit, "123456");
		click(login, R.id.login_button);
		// user 2 (王芳) writes twice, and user 3 (赵磊) follows user 1
		String sender = json("/api.service.example/Mobile/app/login?userName=13800000002&pwd=123456").getJSONObject("data").getString("token");
		for (String text : new String[]{"您好", "明天见"}) {
			// Each message is URL-encoded because its content is not ASCII, and each send must
			// report success.
			assertTrue(json("/api.service.example/Mobile/App3/sendPrivateMsg?token=" + sender + "&toUid=1&content="
					+ URLEncoder.encode(text, "UTF-8")).getBooleanValue("success"));
		}
		String follower = json("/api.service.example/Mobile/app/login?userName=13800000003&pwd=123456").getJSONObject("data").getString("token");
		assertTrue(json("/api.service.example/Mobile/App3/userFollow?token=" + follower + "&contactUid=1&op=do").getBooleanValue("success"));
		// the system runs the intent service each push starts
		int[] pushes = {0};
		assertTrue("three pushes", until(() -> {
			// Every poll drains all started services and runs only the RscIntentService starts.
			// Two private messages and one follow make three.
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
				if (RscIntentService.class.getName().equals(i.getComponent().getClassName())) {
					Robolectric.buildService(RscIntentService.class, i).create().startCommand(0, 1);
					pushes[0]++;
				}
			}
			return pushes[0] == 3;
		}, 150, 100, 100));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("the follow's notification has its title", shadowOf(nm).getAllNotifications().stream().anyMatch(f ->
				"关注通知".equals(f.extras.getString(Notification.EXTRA_TITLE)) && "赵磊 关注了你".equals(f.extras.getString(Notification.EXTRA_TEXT))));
		// The private-message notification is posted under id 2. After two messages it shows the
		// later one, so the second replaced the first.
		Notification n = notification(2);
		assertEquals("王芳", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("明天见", n.extras.getString(Notification.EXTRA_TEXT));

		// the notice list (as the notice icon opens it) and the chat the notification opens
		MeNoticeActivity notices = open(MeNoticeActivity.class);
		waitFor("the sender in the notice list", () -> shows(notices, "王芳"));
		// The chat opens with the intent saved inside the notification's PendingIntent, as tapping
		// the notification would.
		ChatDetailActivity chat = open(ChatDetailActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		waitFor("both messages in the chat", () -> shows(chat, "您好") && shows(chat, "明天见"));
	}

	@Test
	public void privateMessagePushForLoggedOutUserIsDropped() {
		// No user is logged in in this test, so the message must be neither stored for sender 2
		// nor notified.
		push("{\"cmd\":3,\"data\":{\"senderUid\":\"2\",\"nickerName\":\"王芳\",\"content\":\"明天见\"}}");

		assertNull(new PersionMessageDaoImpl(app).getMaxIdMessage(null, "2"));
		assertNull(notification(2));
	}

	@Test
	public void roadshowPushWithNonNumericMidShowsNothing() {
		// A mid that is not a number posts no notification at all. The same reminder with mid 12
		// posts one under id 12.
		push("{\"cmd\":1,\"data\":{\"title\":\"路演提醒\",\"text\":\"即将开始\",\"mid\":\"12a\"}}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		push("{\"cmd\":1,\"data\":{\"title\":\"路演提醒\",\"text\":\"即将开始\",\"mid\":\"12\"}}");
		assertEquals("路演提醒", notification(12).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void adPushStartsPictureDownloadFromBackend() {
		push("{\"cmd\":5,\"data\":{\"isSkip\":true,\"duration\":3,\"startTime\":\"2024-01-01 00:00:00\","
				+ "\"endTime\":\"2099-12-31 23:59:59\",\"uTime\":\"2098-01-01 00:00:00\",\"pics\":["
				+ "{\"picLink\":\"" + backend.url() + "/static/push-ad.png\",\"webLink\":\"\",\"imageSize\":0}]}}");

		Intent start = null;
		// Drains every started service and keeps the last PicDownService start.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (PicDownService.class.getName().equals(i.getComponent().getClassName())) {
				start = i;
			}
		}
		assertNotNull("PicDownService started", start);
		ServiceController<PicDownService> pic = Robolectric.buildService(PicDownService.class, start).create();
		// The service stopping itself is taken as the end of the download; the picture row and the
		// file are checked afterwards.
		assertTrue(until(() -> shadowOf(pic.get()).isStoppedBySelf(), 100, 100, 100));

		List<Pics> pics = new PicDaoImpl(app).getAllPics();
		assertEquals(1, pics.size());
		assertTrue(pics.get(0).isDown());
		// The file at the stored path must exist with a non-zero length.
		assertTrue(new File(pics.get(0).getSdPath()).length() > 0);
	}

	@Test
	public void expiredAdPushStartsNoDownload() {
		// Both the start and the end time lie in the past, so the push must not start the picture
		// download.
		push("{\"cmd\":5,\"data\":{\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":\"2000-12-31 23:59:59\","
				+ "\"uTime\":\"2098-01-01 00:00:00\",\"pics\":[{\"picLink\":\"" + backend.url() + "/static/old.png\"}]}}");
		shadowOf(Looper.getMainLooper()).idle();

		// Any started service fails this check, not only PicDownService.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
