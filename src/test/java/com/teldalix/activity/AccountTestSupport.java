package com.teldalix.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Shared set-up of the login/account/profile screen tests: the backend replacement runs in-process
 * for each test; helpers type, click, wait for the HTTP answers and follow started screens.
 */
abstract class AccountTestSupport {

	static final String PHONE = "13800000001";
	static final String PASSWORD = "123456";

	Backend backend;
	MyApplication app;

	@Before
	public void startBackend() throws Exception {
		System.setProperty("backend.mqtt", "off");
		backend = Backend.start(0);
		System.setProperty("teldalix.backend", backend.url());
		Config.isLogin = false;
		Config.cookieStore = null;
		app = MyApplication.getInstance();
	}

	@After
	public void stopBackend() {
		backend.stop();
		System.clearProperty("teldalix.backend");
		System.clearProperty("backend.mqtt");
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue(what, condition.getAsBoolean());
	}

	static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the activity started last, created and shown as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertTrue(next.getComponent().getClassName(), screen.getName().equals(next.getComponent().getClassName()));
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Logs in with mobile and password on the login screen the app opens. */
	NewLoginActivity openLogin() {
		MainHolder holder = new MainHolder();
		app.goLoginActivity(holder.activity, false, null);
		return follow(holder.activity, NewLoginActivity.class);
	}

	void login(String phone, String password) {
		NewLoginActivity login = openLogin();
		click(login, R.id.login_mode_tv);
		type(login, R.id.number_edit, phone);
		type(login, R.id.code_edit, password);
		click(login, R.id.login_button);
		waitFor("logged in", () -> Config.isLogin && login.isFinishing());
	}

	/** A plain host screen to start others from. */
	static final class MainHolder {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	}
}
