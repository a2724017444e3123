package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.application.MyApplication;
import com.teldalix.biz.LoginBiz;
import com.teldalix.biz.impl.LoginBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.LoginResultInfo;
import com.teldalix.entry.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Shared set-up of the contacts, messages, workbench, calendar and download screen tests: the
 * backend replacement runs in-process and user 13800000001 (a member of organisation 3, so with a
 * workbench) is signed in through the app's own login; helpers wait for the HTTP answers, click,
 * read what a screen shows and follow the screens it starts.
 */
public abstract class ContactsTestSupport {

	static final int OID = 3;

	protected Backend backend;
	protected MyApplication app;

	@Before
	public void signIn() throws Exception {
		System.setProperty("backend.mqtt", "off");
		backend = Backend.start(0);
		System.setProperty("teldalix.backend", backend.url());
		Config.cookieStore = null;
		// flags the screens leave in Config for the next screen
		Config.isScanning = false;
		Config.IS_REFRESH_CONTANCT_LIST = false;
		app = (MyApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// as the login screen does: log in, then fetch the user's info (answer 8) and store both
		final Object[] result = new Object[2];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == LoginBizImpl.GET_SUCCESS) {
					result[0] = msg.obj;
				} else if (msg.what == 8) {
					result[1] = msg.obj;
				}
			}
		};
		new LoginBizImpl(app, handler).login("13800000001", "123456", LoginBiz.HTTP_LOGIN_CODE, null);
		waitFor("login", () -> result[0] != null);
		new UserBizImpl(app, handler).getUserInfo(((LoginResultInfo) result[0]).getToken(), 111);
		waitFor("user info", () -> result[1] != null);
		app.setLoginInfo((LoginResultInfo) result[0], (UserInfo) result[1]);
		app.setProperty("workDeskOid", String.valueOf(OID));
		// guides already seen
		app.setProperty("mainWorkbenchGuide", "isShow");
		app.setProperty("workbenchCenterGuide", "yes");
		Config.isLogin = true;
	}

	/** The session token of another seed user (password 123456), through the app's login. */
	String tokenOf(String mobile) {
		Answers answers = new Answers();
		new LoginBizImpl(app, answers).login(mobile, "123456", LoginBiz.HTTP_LOGIN_CODE, null);
		return ((LoginResultInfo) answers.await(LoginBizImpl.GET_SUCCESS)).getToken();
	}

	/** A handler for a biz class that keeps what it is handed, by message code. */
	static class Answers extends Handler {
		final java.util.Map<Integer, Object> got = new java.util.HashMap<>();

		Answers() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			got.put(msg.what, msg.obj);
		}

		Object await(int what) {
			waitFor("answer " + what + " (got " + got + ")", () -> got.containsKey(what));
			return got.remove(what);
		}
	}

	@After
	public void stopBackend() {
		backend.stop();
		System.clearProperty("teldalix.backend");
		System.clearProperty("backend.mqtt");
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
	static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue("waiting for " + what, condition.getAsBoolean());
	}

	/** Lets pending HTTP answers arrive (about a second). */
	static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until a visible text of the activity contains the text. */
	static void waitForText(Activity activity, String text) {
		try {
			waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> shows(activity, text));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + "; shows " + texts(activity.getWindow().getDecorView()));
		}
	}

	/** The visible texts of a view tree (for failure messages). */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				out.append('|').append(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out.toString();
	}

	static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first visible view whose text contains this text. */
	static View find(View view, String text) {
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

	/** The list row (item view of a RecyclerView or ListView) that holds the view. */
	static View item(View view) {
		View v = view;
		while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		click(view);
	}

	/** A tap as a user makes it, at least a second after the last one (Config.isNotFastClick). */
	static void click(View view) {
		try {
			Field last = Config.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The screen the activity started next, which must be of the given class. */
	static Intent next(Activity activity, Class<? extends Activity> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("a screen started by " + activity.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the activity started next. */
	static <T extends Activity> T follow(Activity activity, Class<T> expected) {
		return open(expected, next(activity, expected));
	}
}
