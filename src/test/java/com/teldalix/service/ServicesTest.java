/*
 * Drives the app's background services directly under Robolectric, against the backend and a
 * broker that AppTestSupport's publish reaches. startService builds StartService and waits until
 * MQTT settings are stored, and each MQTT test calls it first. The QA, live-text and video tests
 * publish a retained message to a topic unique to the run, bind the service as its fragment would,
 * and wait for the message to reach a callback. The socket test needs the message-server property
 * StartService sets. The download test goes through DownloadManager and the download table.
 */
package com.teldalix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.HttpHandler;
import com.teldalix.AppTestSupport;
import com.teldalix.activity.RscMainActivity;
import com.teldalix.activity.SplashActivity;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.dao.impl.MqttConfigMsgDaoImpl;
import com.teldalix.entry.Download;
import com.teldalix.entry.Meet;
import com.teldalix.entry.MqttConfig;
import com.teldalix.entry.XutilsDownloadInfo;
import com.teldalix.utils.DownloadManager;
import com.teldalix.utils.PreferencesUtils;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The background services as the app reaches them: Splash starts StartService (version, user
 * info, MQTT settings), the live screens bind the MQTT services and the message-server service,
 * and the download manager fetches a file.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestSupport {

	/** Runs the main looper (and real time, for the network threads) until done, at most 20 s. */
	private static boolean await(BooleanSupplier done) {
		// 200 steps at 100 ms each make up the 20-second limit.
		return await(done, 200);
	}

	private static boolean await(BooleanSupplier done, int steps) {
		return until(done, steps, 100, 100);
	}

	/** StartService as Splash starts it; returns once the MQTT settings are stored. */
	private ServiceController<StartService> startService() {
		ServiceController<StartService> start = Robolectric.buildService(StartService.class).create();
		// Type 2 holds the live settings, as the later assertions show, and its presence means
		// StartService's request has finished.
		assertTrue(await(() -> new MqttConfigMsgDaoImpl(app).getMqttConfig(2) != null));
		return start;
	}

	@Test
	public void splashStartsStartServiceWhichStoresMqttSettingsAndStops() throws Exception {
		login("13800000001");
		// Presets a returning user with an older stored version before Splash starts.
		PreferencesUtils.putBoolean(app, "Welcome", true);
		PreferencesUtils.putString(app, "oldVersion", "1.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] main = new Intent[1];
		// The array keeps the first started activity across polls; polling again would consume the
		// next intent and lose it.
		assertTrue(await(() -> main[0] != null || (main[0] = shadowOf(splash).getNextStartedActivity()) != null));
		Intent startIntent = null;
		boolean picDown = false;
		// Drains all started services, keeping the StartService intent and noting whether
		// PicDownService was started too.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (StartService.class.getName().equals(i.getComponent().getClassName())) {
				startIntent = i;
			}
			picDown |= PicDownService.class.getName().equals(i.getComponent().getClassName());
		}
		assertNotNull(startIntent);
		assertTrue(picDown);

		// StartService hands the version to the main screen once it exists
		Robolectric.buildActivity(RscMainActivity.class, main[0]).create();
		// This StartService runs with the intent Splash used and must stop itself once done.
		StartService start = Robolectric.buildService(StartService.class, startIntent).create().get();
		assertTrue(await(() -> shadowOf(start).isStoppedBySelf()));
		MqttConfig live = new MqttConfigMsgDaoImpl(app).getMqttConfig(2);
		assertEquals("127.0.0.1", live.getHost());
		assertEquals("rsc/live", live.getTopic());
		assertEquals("rsc/vod", new MqttConfigMsgDaoImpl(app).getMqttConfig(1).getTopic());
		assertFalse(app.getProperty("msgServer").isEmpty());
	}

	/** Lets MqttAndroidClient bind Paho's service (the system would start it). */
	private void registerMqttService() {
		bindable(MqttService.class, new Intent(app, MqttService.class));
	}

	@Test
	public void qaServiceHandsOnAQuestionFromTheBroker() throws Exception {
		startService();
		registerMqttService();
		// The nanoTime suffix gives each run its own topic, so a retained message from another run
		// is never received.
		String mid = "qa" + System.nanoTime();
		// Published retained, so the broker still delivers it to a subscription made after
		// publishing.
		publish("rsc/vod/" + mid + "/qa2client", "{\"action\":0,\"id\":7,\"content\":\"毛利率如何?\"}", true);
		try {
			List<String> got = new CopyOnWriteArrayList<>();
			// as InterFlowFragment binds it
			IBinder binder = Robolectric.setupService(QAService.class)
					.onBind(new Intent(app, QAService.class).putExtra("mid", mid).putExtra("type", -1));
			((QAService.CustomBinder) binder).getService().setIGetMessageCallBack(got::add);
			assertTrue(await(() -> !got.isEmpty()));
			assertEquals("毛利率如何?", JSON.parseObject(got.get(0)).getString("content"));
		} finally {
			// An empty retained payload removes the retained message from the broker, even when
			// the test fails.
			publish("rsc/vod/" + mid + "/qa2client", "", true);
		}
	}

	@Test
	public void realTimeLiveServiceHandsOnALiveText() throws Exception {
		startService();
		registerMqttService();
		String mid = "rt" + System.nanoTime();
		publish("rsc/live/" + mid + "/ptbroadcast", "{\"type\":\"add\",\"content\":\"营收增长20%\"}", true);
		try {
			List<String> got = new CopyOnWriteArrayList<>();
			// as RealTimeLiveFragment binds it
			IBinder binder = Robolectric.setupService(RealTimeLiveService.class)
					.onBind(new Intent(app, RealTimeLiveService.class).putExtra("mid", mid).putExtra("type", 2));
			((RealTimeLiveService.CustomBinder) binder).getService().setIGetMessageCallBack(got::add);
			assertTrue(await(() -> !got.isEmpty()));
			assertEquals("营收增长20%", JSON.parseObject(got.get(0)).getString("content"));
		} finally {
			publish("rsc/live/" + mid + "/ptbroadcast", "", true);
		}
	}

	@Test
	public void videoServiceOfTheHostHandsOnALiveCommand() throws Exception {
		startService();
		registerMqttService();
		String mid = "v" + System.nanoTime();
		publish("rsc/livecmd/" + mid, "{\"type\":\"switchVideo\",\"source\":2}", true);
		try {
			List<String> got = new CopyOnWriteArrayList<>();
			// as VideoFragment binds it through MqttServiceConnection
			IBinder binder = Robolectric.setupService(VideoService.class)
					.onBind(new Intent(app, VideoService.class).putExtra("mid", mid).putExtra("type", 2));
			// Unlike the QA and live services, the video service's messages reach the callback
			// through MqttServiceConnection, connected here by hand with the binder.
			MqttServiceConnection connection = new MqttServiceConnection();
			connection.setIGetMessageCallBack(got::add);
			connection.onServiceConnected(new ComponentName(app, VideoService.class), binder);
			assertTrue(await(() -> !got.isEmpty()));
			assertEquals("switchVideo", JSON.parseObject(got.get(0)).getString("type"));
		} finally {
			publish("rsc/livecmd/" + mid, "", true);
		}
	}

	@Test
	public void socketMessageServiceRelaysALineToTheRoom() throws Exception {
		login("13800000001");
		startService();
		assertTrue(await(() -> app.getProperty("msgServer") != null && !app.getProperty("msgServer").isEmpty()));
		// two viewers of one roadshow, as DetailsActivity binds the service
		Intent intent = new Intent(app, SocketMessageService.class).putExtra("mid", "5");
		// Two separate service instances act as two members of the room, and only the viewer gets
		// a callback.
		SocketMessageService.Binder sender = (SocketMessageService.Binder) Robolectric
				.setupService(SocketMessageService.class).onBind(intent);
		SocketMessageService.Binder viewer = (SocketMessageService.Binder) Robolectric
				.setupService(SocketMessageService.class).onBind(intent);
		List<String> got = new CopyOnWriteArrayList<>();
		viewer.getMyService().setCallback(got::add);

		// sent again until both have joined the room
		String chat = "{\"type\":\"chat\",\"mid\":\"5\",\"message\":\"请问何时开始?\"}";
		// Up to 30 rounds, each sending again and waiting 5 steps of about half a second in all. A
		// line sent before both have joined is not relayed.
		for (int i = 0; i < 30 && got.stream().noneMatch(s -> s.contains("请问何时开始")); i++) {
			sender.setData(chat);
			await(() -> got.stream().anyMatch(s -> s.contains("请问何时开始")), 5);
		}
		String line = got.stream().filter(s -> s.contains("请问何时开始")).findFirst().orElse(null);
		assertNotNull(line);
		// The relayed line must carry the logged-in sender's nickname in its nickerName field.
		assertEquals("李明", JSON.parseObject(line).getString("nickerName"));
	}

	@Test
	public void downloadManagerDownloadsAFileAndRecordsItsProgress() throws Exception {
		login("13800000001");
		// External storage is reported as mounted before the download starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Meet meet = new Meet();
		meet.setMid("5");
		meet.setMeetTitle("业绩说明会");
		meet.setMobileDownloadUrl(backend.url() + "/static/meet5.png");
		DownloadManager manager = DownloadService.getDownloadManager(app);
		manager.down(meet, app.getProperty("user"), null);

		// The entry down just added sits at the last index of the manager's list.
		XutilsDownloadInfo info = manager.getDownloadInfo(manager.getDownloadInfoListCount() - 1);
		assertTrue(await(() -> info.getState() == HttpHandler.State.SUCCESS));
		assertTrue(info.getProgress() > 0);
		// On success, progress equals the file length and the size of the saved file.
		assertEquals(info.getFileLength(), info.getProgress());
		assertEquals(info.getProgress(), new File(info.getFileSavePath()).length());
		Download row = new DownloadDaoImpl(app).findDownloadByUser(app.getProperty("user")).get(0);
		assertEquals(100, row.getPercent());
		// The download also led to a DownloadService start, which must be the next recorded
		// service.
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
