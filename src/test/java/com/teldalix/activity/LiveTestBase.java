/*
 * Base class for the live and push screen tests. Around each test it sets the default time zone to
 * GMT+8 and drops the app's cached database object, so every test starts from a fresh install. It
 * also offers helpers: app intents, anchor pushes sent to the backend, binding the message
 * service, the album-and-crop photo flow, and a default until poll.
 */
package com.teldalix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.teldalix.AppTestSupport;
import com.teldalix.app.R;
import com.teldalix.service.SocketMessageService;
import com.teldalix.utils.RscDbUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * For the live-room and push screen tests: the device's clock is China time, as the app takes it
 * (FormatUtil sets GMT+8); helpers for the message service and the photo picker the screens use.
 */
abstract class LiveTestBase extends AppTestSupport {

	/**
	 * The zone in force when the test instance is created is kept so stopBackend can restore it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Override
	@Before
	public void startBackend() throws Exception {
		// The zone is set before the backend starts, so anything it formats, and every test's
		// dates, use GMT+8.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		super.startBackend();
		// the app keeps its database for the process; each test's app is a new install with its own
		Field db = RscDbUtils.class.getDeclaredField("rscDBUtils");
		db.setAccessible(true);
		db.set(null, null);
	}

	@Override
	@After
	public void stopBackend() {
		super.stopBackend();
		// The zone is restored only after the backend has stopped, the reverse of the setup order.
		TimeZone.setDefault(zone);
	}

	static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The anchor's pushes of the live on the backend, in turn: "start" (startLivingPush), "stop" (stopLivingPush). */
	String livingPush(String mid, String token, String... pushes) throws Exception {
		// Pushes are sent in the given order, and each name becomes an endpoint: "start" gives
		// startLivingPush and "stop" gives stopLivingPush.
		for (String push : pushes) {
			json("/api.live-service.example/Mobile/App3/" + push + "LivingPush?token=" + token + "&mid=" + mid);
		}
		// The mid is returned unchanged so a call can wrap creation and pushes in one expression.
		return mid;
	}

	/** What the system does when a live screen binds the message service of this live. */
	void serveSocketMessages(String mid) {
		bindable(SocketMessageService.class, new Intent(app, SocketMessageService.class).putExtra("mid", mid));
	}

	/**
	 * Picks a picture from the album in the sheet the screen has opened: the album hands back a
	 * file, and the crop screen the app opens for it crops and saves it.
	 */
	static void pickFromAlbum(Activity screen) throws Exception {
		// The photo sheet is taken to be the latest dialog the screen opened, so it must be opened
		// just before this call.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_album_tv));
		Intent album = shadowOf(screen).getNextStartedActivity();
		// An 80×70 PNG written to the cache directory stands in for the album's chosen file.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(80, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The album intent is answered with RESULT_OK and a file Uri, which makes the screen open
		// its crop screen.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// peek leaves the crop intent in the queue so follow can still consume it, while a copy is
		// kept to match the result below.
		Intent cropIntent = shadowOf(screen).peekNextStartedActivity();
		CropPhotoActivity crop = follow(screen, CropPhotoActivity.class);
		click(crop, R.id.crop_confirm_tv);
		// The crop screen's own result code and intent are passed back to the caller, whatever the
		// crop produced.
		shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static boolean until(BooleanSupplier condition) {
		// The default is the 200-step poll, at most 10 s in total.
		return until(condition, 200, 100, 50);
	}
}
