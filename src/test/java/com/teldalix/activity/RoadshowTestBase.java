package com.teldalix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.common.HostMap;
import com.teldalix.dao.impl.MqttConfigMsgDaoImpl;
import com.teldalix.service.QAService;
import com.teldalix.service.RealTimeLiveService;
import com.teldalix.service.StartService;
import com.teldalix.service.VideoService;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

/**
 * What the roadshow, organisation, people and search screen tests share: the backend replacement
 * started in-process, a user logged in through the backend's login answer (stored the way the app
 * stores it), starting a screen as the program does and waiting for the answers it shows.
 */
public abstract class RoadshowTestBase {

	protected Backend backend;
	protected MyApplication app;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		System.setProperty(HostMap.SETTING, backend.url());
		app = (MyApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		// the first-visit guide overlays are seen already
		app.setProperty("roadshowDetailGuide", "isShow");
		forgetLastClick();
	}

	@After
	public void stopBackend() throws Exception {
		System.clearProperty(HostMap.SETTING);
		Config.isLogin = false;
		forgetLastClick();
		backend.stop();
	}

	/**
	 * Static state kept for the process: the time of the last accepted click, on
	 * Robolectric's clock, which starts anew for each test; left over, it refuses the next test's
	 * clicks.
	 */
	private static void forgetLastClick() throws Exception {
		Field last = Config.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
		// so does ButterKnife's click debounce, re-enabled by a post that dies with the test's looper
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	/** Logs a seed user in with the backend's login answer and keeps the session as the app does. */
	protected void login(String mobile) throws Exception {
		JSONObject d = JSON.parseObject(get("/api.service.example/Mobile/app/login?userName=" + mobile + "&pwd=123456"))
				.getJSONObject("data");
		app.setProperty("token", d.getString("token"));
		app.setProperty("uid", d.getString("uid"));
		app.setProperty("user", d.getString("user"));
		app.setProperty("nickerName", d.getString("nickerName"));
		Config.isLogin = true;
	}

	/** A GET on the backend (path with its host segment); the answer's text. */
	protected String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(screen, intent);
	}

	/** Runs the main looper (and lets HTTP answers arrive) until the condition holds, at most about 15 s. */
	protected static boolean waitFor(BooleanSupplier condition) {
		// the clock of the sandbox is Robolectric's: count real pauses instead
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 300) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/** Lets delayed posts run. */
	protected static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The visible texts of a view tree, one line each. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	protected static String texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	protected static boolean shows(Activity screen, String text) {
		return texts(screen).contains(text);
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.append(t.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/**
	 * What the system does for the roadshow screens' MQTT feeds: StartService stores the MQTT
	 * settings (as the launcher starts it), and the bind of QAService, RealTimeLiveService and
	 * VideoService for this roadshow reaches the service (Paho's MqttService included).
	 */
	protected void mqttServices(String mid, int liveType, int videoType) {
		Robolectric.buildService(StartService.class).create();
		waitFor(() -> new MqttConfigMsgDaoImpl(app).getMqttConfig(2) != null);
		bindable(MqttService.class, new Intent(app, MqttService.class));
		bindable(QAService.class, new Intent(app, QAService.class).putExtra("mid", mid).putExtra("type", -1));
		bindable(RealTimeLiveService.class, new Intent(app, RealTimeLiveService.class).putExtra("mid", mid).putExtra("type", liveType));
		bindable(VideoService.class, new Intent(app, VideoService.class).putExtra("mid", mid).putExtra("type", videoType));
	}

	private void bindable(Class<? extends Service> service, Intent bind) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
				new ComponentName(app, service), Robolectric.setupService(service).onBind(bind));
	}

	/** Publishes on the broker the backend hands out, as the server side does. */
	protected static void publish(String topic, String text) throws Exception {
		MqttClient c = new MqttClient("tcp://127.0.0.1:1883", "test-" + System.nanoTime(), new MemoryPersistence());
		c.connect();
		c.publish(topic, text.getBytes(StandardCharsets.UTF_8), 1, false);
		c.disconnect();
		c.close();
	}

	/** The next screen the given one started, or null. */
	protected static Intent started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}
}
