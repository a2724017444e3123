package com.teldalix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.teldalix.AppTestSupport;
import com.teldalix.dao.impl.PersionMessageDaoImpl;
import com.teldalix.dao.impl.PicDaoImpl;
import com.teldalix.entry.PersionMessage;
import com.teldalix.entry.Pics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A push message reaches the app as the push service hands it over (the stand-in's deliverPayload
 * starts RscIntentService); the commands it carries store, notify and start the ad download.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	/** Hands the payload to the app and runs the intent service it starts, as the system would. */
	private void push(String json) {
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
	public void privateMessagePushIsStoredAndNotified() {
		app.setProperty("token", "t1");
		app.setProperty("user", "rsc1");
		push("{\"cmd\":3,\"data\":{\"senderUid\":\"2\",\"nickerName\":\"王芳\",\"content\":\"明天见\","
				+ "\"sendTime\":\"2024-05-01 10:00:00\"}}");

		PersionMessage stored = new PersionMessageDaoImpl(app).getMaxIdMessage("rsc1", "2");
		assertEquals("明天见", stored.getContent());
		Notification n = notification(2);
		assertEquals("王芳", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("明天见", n.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void privateMessagePushForLoggedOutUserIsDropped() {
		push("{\"cmd\":3,\"data\":{\"senderUid\":\"2\",\"nickerName\":\"王芳\",\"content\":\"明天见\"}}");

		assertNull(new PersionMessageDaoImpl(app).getMaxIdMessage(null, "2"));
		assertNull(notification(2));
	}

	@Test
	public void roadshowPushWithNonNumericMidShowsNothing() {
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
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (PicDownService.class.getName().equals(i.getComponent().getClassName())) {
				start = i;
			}
		}
		assertNotNull("PicDownService started", start);
		ServiceController<PicDownService> pic = Robolectric.buildService(PicDownService.class, start).create();
		assertTrue(until(() -> shadowOf(pic.get()).isStoppedBySelf(), 100, 100, 100));

		List<Pics> pics = new PicDaoImpl(app).getAllPics();
		assertEquals(1, pics.size());
		assertTrue(pics.get(0).isDown());
		assertTrue(new File(pics.get(0).getSdPath()).length() > 0);
	}

	@Test
	public void expiredAdPushStartsNoDownload() {
		push("{\"cmd\":5,\"data\":{\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":\"2000-12-31 23:59:59\","
				+ "\"uTime\":\"2098-01-01 00:00:00\",\"pics\":[{\"picLink\":\"" + backend.url() + "/static/old.png\"}]}}");
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(app).getNextStartedService());
	}
}
