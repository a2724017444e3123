package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.common.HostMap;
import com.teldalix.service.SocketMessageService;
import com.teldalix.utils.FileUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * For the live-room and push screen tests: the local backend, a logged-in seed user (as the
 * login screen leaves the app: token, uid and room in the settings, Config.isLogin) and waiting
 * for the HTTP replies that arrive on background threads.
 */
final class LiveBackend {

	final Backend backend;

	private final TimeZone zone = TimeZone.getDefault();

	LiveBackend() throws Exception {
		// the device's clock is China time, as the app takes it (FormatUtil sets GMT+8)
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		backend = Backend.start(0);
		System.setProperty(HostMap.SETTING, backend.url());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.BLUETOOTH);
		reopenClicks();
	}

	/**
	 * ButterKnife lets one click through and re-opens on the next main-loop turn; a test that ends
	 * right after a click leaves it closed, because the looper is reset between tests.
	 */
	static void reopenClicks() throws Exception {
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	void stop() {
		Config.isLogin = false;
		Config.cookieStore = null;
		System.clearProperty(HostMap.SETTING);
		backend.stop();
		TimeZone.setDefault(zone);
	}

	/** Logs the seed user in (password 123456) and stores the session as the app does. */
	String login(String mobile) throws Exception {
		JSONObject data = get("/api.service.example/Mobile/app/login?userName=" + mobile + "&pwd=123456")
				.getJSONObject("data");
		MyApplication app = MyApplication.getInstance();
		app.setProperty("token", data.getString("token"));
		app.setProperty("uid", data.getString("uid"));
		app.setProperty("user", data.getString("user"));
		app.setProperty("nickerName", data.getString("nickerName"));
		JSONObject info = get("/api.service.example/Mobile/app/getUserInfo?token=" + data.getString("token"))
				.getJSONObject("data");
		String room = info == null ? null : info.getString("snsRoomId");
		if (room != null) {
			app.setProperty("snsRoomId", room);
		}
		Config.isLogin = true;
		return data.getString("token");
	}

	/** What the system does when a live screen binds the message service: creates it and hands over its binder. */
	void serveSocketMessages(String mid) {
		SocketMessageService service = Robolectric.buildService(SocketMessageService.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketMessageService.class),
				service.onBind(new Intent(app, SocketMessageService.class).putExtra("mid", mid)));
	}

	/**
	 * Picks a picture from the album in the sheet the screen has opened, as the system and the
	 * crop screen answer: the album hands back a file, the crop screen writes its result where the
	 * app reads it (FileUtils.getBmpPath2).
	 */
	static void pickFromAlbum(Activity screen) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_album_tv).performClick();
		Intent album = shadowOf(screen).getNextStartedActivity();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(80, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
		Files.copy(photo.toPath(), new File(FileUtils.getBmpPath2()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
	}

	JSONObject get(String path) throws Exception {
		try (InputStream in = new URL(backend.url() + path).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}
}
