/*
 * Helpers shared by the screen tests, built on AppTestSupport's app, backend calls and screen
 * launching. Subclass tests use open to start a screen from key/value extras, then poll with
 * waitFor until the backend's answers have been drawn. mqttServices prepares the services the
 * roadshow screens bind to, so those screens can reach their feeds. The @Before hook stores a
 * property before every test.
 */
package com.teldalix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teldalix.AppTestSupport;
import com.teldalix.dao.impl.MqttConfigMsgDaoImpl;
import com.teldalix.service.QAService;
import com.teldalix.service.RealTimeLiveService;
import com.teldalix.service.StartService;
import com.teldalix.service.VideoService;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * What the roadshow, organisation, people and search screen tests share: a user logged in through
 * the backend's login answer, starting a screen as the program does, waiting for the answers it
 * shows and the MQTT feeds of the roadshow screens.
 */
public abstract class RoadshowTestBase extends AppTestSupport {

	@Before
	public void guidesSeen() {
		// the first-visit guide overlays are seen already
		app.setProperty("roadshowDetailGuide", "isShow");
	}

	/** A GET on the backend as a second client polls it; "" when it fails. */
	String getQuiet(String path) {
		// Used inside polling conditions, where a thrown exception would end the wait at once
		// instead of letting the next poll try again.
		try {
			return get(path);
		} catch (Exception e) {
			// Any failure, including a non-success answer that get reports by throwing, turns into
			// an empty string that a condition can simply test.
			return "";
		}
	}

	/**
	 * The extras are read as key/value pairs and stored as String extras. The loop stops while i +
	 * 1 is still in range, so an odd trailing key is dropped; for example ("mid", "7", "type")
	 * puts only mid=7.
	 */
	protected <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// Hands off to the inherited open(Class, Intent), which starts the screen from the built
		// Intent.
		return open(screen, intent);
	}

	/** Runs the main looper (and lets HTTP answers arrive) until the condition holds, at most about 15 s. */
	protected static boolean waitFor(BooleanSupplier condition) {
		// The result is returned rather than thrown, so callers decide whether a timeout fails the
		// test, for example by wrapping the call in assertTrue.
		return until(condition, 300, 200, 50);
	}

	/**
	 * What the system does for the roadshow screens' MQTT feeds: StartService stores the MQTT
	 * settings (as the launcher starts it), and the bind of QAService, RealTimeLiveService and
	 * VideoService for this roadshow reaches the service (Paho's MqttService included).
	 */
	protected void mqttServices(String mid, int liveType, int videoType) {
		// The service is created by hand because the launcher that would start it does not run in
		// the test. Its settings are written asynchronously, so the next line waits for config 2
		// to appear. The wait's result is ignored.
		Robolectric.buildService(StartService.class).create();
		waitFor(() -> new MqttConfigMsgDaoImpl(app).getMqttConfig(2) != null);
		bindable(MqttService.class, new Intent(app, MqttService.class));
		// QAService is always bound with type -1, while the live and video types come from the
		// caller; all three carry the same mid.
		bindable(QAService.class, new Intent(app, QAService.class).putExtra("mid", mid).putExtra("type", -1));
		bindable(RealTimeLiveService.class, new Intent(app, RealTimeLiveService.class).putExtra("mid", mid).putExtra("type", liveType));
		bindable(VideoService.class, new Intent(app, VideoService.class).putExtra("mid", mid).putExtra("type", videoType));
	}

	/** The next screen the given one started, or null. */
	protected static Intent started(Activity screen) {
		// Robolectric hands each started Intent out only once, so a second call returns the screen
		// started after it, or null.
		return shadowOf(screen).getNextStartedActivity();
	}
}
