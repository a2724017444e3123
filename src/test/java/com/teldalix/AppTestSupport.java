/*
 * Base for the app's Robolectric tests. Before each test it starts the in-process backend with
 * port 0, points the app's host mapping at it through a system property, and resets process-wide
 * state that would otherwise carry over from earlier tests. Static helpers then drive the UI as a
 * user and the system would: they open and follow activities through the intents they start, click
 * or send touch events after checking that a view is shown and laid out, type text, and search the
 * view tree for visible text. Since answers arrive on other threads, until and waitFor alternate
 * fake looper time with short real sleeps until a condition holds.
 */
package com.teldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.common.HostMap;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.entry.LoginResultInfo;
import com.teldalix.entry.UserInfo;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

/**
 * What the app's tests share. Each test of a subclass runs against the backend replacement
 * (stubs/backend) started in-process, with no session left in Config, clicks accepted and the
 * permissions the app asks for granted (the user allows them). The helpers log a seed user in,
 * run the main looper until an answer that arrives on another thread is shown, hand the app the
 * binders of the services it binds, open screens as the program starts them and read what they show.
 */
public abstract class AppTestSupport {

	/**
	 * Set anew for each test by startBackend; its url() is the base for every helper request and
	 * for the app's host setting.
	 */
	protected Backend backend;
	/**
	 * The Robolectric application, cast to the app's class so that login can call setLoginInfo.
	 */
	protected MyApplication app;

	/** Whether the backend relays MQTT to the broker; the screens of some tests use no MQTT. */
	protected boolean withMqtt() {
		return true;
	}

	@Before
	public void startBackend() throws Exception {
		// Set before the backend starts, and cleared in stopBackend so that it does not carry over
		// to a test that keeps MQTT.
		if (!withMqtt()) {
			System.setProperty("backend.mqtt", "off");
		}
		backend = Backend.start(0);
		// Set only after start, since the backend's URL is known only once it has started.
		System.setProperty(HostMap.SETTING, backend.url());
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// These static session fields live as long as the process, so a login made in an earlier
		// test is cleared here.
		Config.isLogin = false;
		Config.cookieStore = null;
		grantRequestedPermissions();
		reopenClicks();
		// Paho's clients hear their MqttService through the support library's LocalBroadcastManager,
		// one for the process: a client of an earlier test, whose service connection ended with it,
		// would hear its service's late answer in this test and fail on it
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		// With the field set to null, the support library's getInstance builds a new manager, so
		// listeners registered in earlier tests are no longer reached.
		broadcasts.set(null, null);
	}

	@After
	public void stopBackend() {
		// Runs after any @After method of a subclass.
		backend.stop();
		System.clearProperty(HostMap.SETTING);
		// Cleared whether or not it was set; clearing an absent property does nothing.
		System.clearProperty("backend.mqtt");
	}

	/** The user allows every permission the manifest asks for. */
	public static void grantRequestedPermissions() throws PackageManager.NameNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// Reads requestedPermissions from the package info and grants all of them in the shadow
		// application, so the app's runtime permission checks pass.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/**
	 * Static state kept for the process that refuses clicks: the time of the last accepted click
	 * (Config.isNotFastClick refuses any click within a second of it; it reads
	 * System.currentTimeMillis, the real clock, which Robolectric does not fake for the app's
	 * classes, so idling the looper does not pass that second and a click of the test before still
	 * counts) and ButterKnife's debounce flag, which DebouncingOnClickListener turns off at each
	 * click and on again by a post to the main looper; a post still waiting when a test ends is
	 * dropped with the looper's queue and the flag stays off.
	 */
	public static void reopenClicks() {
		try {
			// Reflection is needed because both fields are private statics. Setting lastClickTime
			// to 0 puts any real current time far more than a second after it.
			Field last = Config.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0L);
			Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test at once, instead of leaving later clicks
			// to be refused without notice.
			throw new AssertionError(e);
		}
	}

	/**
	 * Logs a seed user in (password 123456) with the backend's login answer and the app's user-info
	 * request (UserBizImpl), and keeps the session as the login screen leaves the app
	 * (MyApplication.setLoginInfo, Config.isLogin). Returns the token.
	 */
	protected String login(String mobile) throws Exception {
		// The login GET answers with the token and the login result under data; every seed user's
		// password is 123456.
		JSONObject data = json("/api.service.example/Mobile/app/login?userName=" + mobile + "&pwd=123456")
				.getJSONObject("data");
		String token = data.getString("token");
		Object[] info = new Object[1];
		// UserBizImpl replies through this handler on the main looper, so info is filled only
		// while waitFor idles the looper.
		new UserBizImpl(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				info[0] = msg.obj;
			}
		}).getUserInfo(token, 0);
		waitFor("user info", () -> info[0] != null);
		// If the reply object is not a UserInfo, setLoginInfo gets null for the user info rather
		// than the test failing.
		app.setLoginInfo(data.toJavaObject(LoginResultInfo.class), info[0] instanceof UserInfo ? (UserInfo) info[0] : null);
		Config.isLogin = true;
		return token;
	}

	/** A GET on the backend (path with its host segment); the answer's text. */
	protected String get(String path) throws Exception {
		// The path is appended to the backend URL unchanged, so it must begin with its host
		// segment; the stream is closed after the whole body has been read as UTF-8.
		try (InputStream in = new URL(backend.url() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected JSONObject json(String path) throws Exception {
		return JSON.parseObject(get(path));
	}

	/** Publishes on the broker the backend hands out, as the server side does. */
	public static void publish(String topic, String text, boolean retained) throws Exception {
		// Connects to a fixed local broker address rather than one from the backend. The
		// nanoTime-based client id keeps back-to-back publishers from sharing a session, and the
		// message is sent with QoS 1.
		MqttClient c = new MqttClient("tcp://127.0.0.1:1883", "test-" + System.nanoTime(), new MemoryPersistence());
		c.connect();
		c.publish(topic, text.getBytes(StandardCharsets.UTF_8), 1, retained);
		c.disconnect();
		c.close();
	}

	/**
	 * Runs the main looper in steps of stepMillis (delayed posts run) with pauseMillis of real time
	 * after each (HTTP and MQTT answers arrive on other threads) until the condition holds; false if
	 * it still fails after the given number of steps. The condition is asked once before each step.
	 */
	public static boolean until(BooleanSupplier condition, int steps, long stepMillis, long pauseMillis) {
		// With steps 150, the condition is asked up to 151 times with 150 looper steps between,
		// and false comes after the last check.
		for (int i = 0; ; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			if (i == steps) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
			try {
				Thread.sleep(pauseMillis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and gives the condition one last check instead of
				// taking more steps.
				Thread.currentThread().interrupt();
				return condition.getAsBoolean();
			}
		}
	}

	/** Waits (at most 150 steps of 100 ms) until the condition holds, else fails. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Each step is 100 ms of looper time plus 20 ms of real sleep, so the limit is 15 s of
		// looper time and about 3 s of sleep, plus the time the idles themselves take.
		assertTrue("waiting for " + what, until(condition, 150, 100, 20));
	}

	public static void waitForToast(String text) {
		// Only the latest toast counts: if another toast follows the expected one, the wait fails.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets delayed posts run. */
	public static void idle(int seconds) {
		// Advances the looper's clock and runs every post that falls due in that span; no real
		// time passes, so answers from other threads do not arrive during it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * What the system does when the app binds this service with an intent for it: creates the
	 * service and hands over the binder it returns for the given bind intent.
	 */
	public static void bindable(Class<? extends Service> service, Intent bind) {
		Application app = RuntimeEnvironment.getApplication();
		// Registers the binder for intents that name the service class, so the app's bindService
		// with such an intent connects. The service is created and bound once, here, with the
		// given intent.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
				new ComponentName(app, service), Robolectric.setupService(service).onBind(bind));
	}

	/** Starts the screen as the system does and lets its first posts run. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start, post-create, resume and visible, and the
		// idle then runs what those steps posted.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The screen the activity started next, which must be of the given class. */
	public static Intent next(Activity activity, Class<? extends Activity> expected) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once; the waits that use peekNextStartedActivity leave it in place for
		// this.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("a screen started by " + activity.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the activity started next. */
	public static <T extends Activity> T follow(Activity activity, Class<T> expected) {
		return open(expected, next(activity, expected));
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		click(view);
	}

	/**
	 * A tap as a user makes it: on a view that is shown and has a size (laid out with what the
	 * screen shows now), not refused as too fast after the last one.
	 */
	public static void click(View view) {
		assertTappable(view);
		// Clicks are reopened just before performClick so that neither the one-second rule nor
		// ButterKnife's debounce refuses it; the idle then runs what the click posted, including
		// the debounce's re-enable.
		reopenClicks();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger's tap at the centre of a shown view, handed to its window's views: for a list row,
	 * whose tap the list and the row's own views handle.
	 */
	public static void tap(View view) {
		drag(view, 0);
	}

	/** A finger put down at the centre of a shown view that moves sideways by dx in five steps, then lifts. */
	public static void drag(View view, float dx) {
		drag(view, dx, 0);
	}

	/** A finger put down at the centre of a shown view that moves by dx, dy in five steps, then lifts. */
	public static void drag(View view, float dx, float dy) {
		assertTappable(view);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre in window coordinates, which the root view expects for events dispatched to
		// it.
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		reopenClicks();
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Move events are sent only when there is movement, so a tap is just down and up. For
		// example, with dx 100 the finger moves to x+20, x+40 and so on up to x+100, at 10 ms
		// steps, and lifts at t+60.
		for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// a list clicks its row once the row has shown pressed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	/** Lays the screen out as it shows now; the view must be shown and have a size. */
	private static void assertTappable(View view) {
		// Idles first so that pending posts, and the layout and visibility changes they make, are
		// applied before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		String what;
		try {
			// getResourceName throws for a view without a resource id, and then the view's
			// toString names it in the failure message.
			what = view.getResources().getResourceName(view.getId());
		} catch (Resources.NotFoundException e) {
			what = view.toString();
		}
		assertTrue(what + " is not shown", view.isShown());
		assertTrue(what + " has no size: " + view.getWidth() + "x" + view.getHeight(),
				view.getWidth() > 0 && view.getHeight() > 0);
	}

	/**
	 * Sets the text directly, with no key events; a missing view or one that is not a TextView
	 * fails with an exception.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The visible texts of a view tree, trimmed, one line each. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	public static String texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view hides its whole subtree; only each view's own visibility flag
		// is checked.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String t = ((TextView) view).getText().toString().trim();
			if (t.length() > 0) {
				out.append(t).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Whether a visible text of the screen contains the text. */
	public static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}

	public static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	/** The first visible text view whose text contains this text. */
	public static View find(View view, String text) {
		// Searches depth-first in child order, so the first match in layout order wins; a contains
		// match also finds longer texts that hold the key.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first text view (shown or not) whose text is exactly this text. */
	public static TextView findExactly(View view, String text) {
		// Unlike find, this ignores visibility and needs a whole-text match; contentEquals
		// compares directly against the CharSequence the view holds.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findExactly(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
