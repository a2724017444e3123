/*
 * Shared set-up for screen tests. Before each test it signs in by calling LoginBizImpl, then
 * UserBizImpl with the token received, collecting both answers from Handler messages. It then
 * stores them on the app and seeds the properties and Config flags that screens read when they
 * start. Answers applies the same handler pattern for one-off biz calls, keyed by message code.
 * waitForText and item are lookup helpers for the screen tests.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.AppTestSupport;
import com.teldalix.biz.LoginBiz;
import com.teldalix.biz.impl.LoginBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.LoginResultInfo;
import com.teldalix.entry.UserInfo;

import org.junit.Before;

/**
 * Shared set-up of the contacts, messages, workbench, calendar and download screen tests: the
 * backend replacement runs without MQTT and user 13800000001 (a member of organisation 3, so with
 * a workbench) is signed in through the app's own login; helpers for biz answers and list rows.
 */
public abstract class ContactsTestSupport extends AppTestSupport {

	static final int OID = 3;

	@Override
	protected boolean withMqtt() {
		return false;
	}

	@Before
	public void signIn() throws Exception {
		// flags the screens leave in Config for the next screen
		Config.isScanning = false;
		// These static flags are cleared before each test, so a value left by an earlier screen
		// cannot change how the first screen opens.
		Config.IS_REFRESH_CONTANCT_LIST = false;
		// as the login screen does: log in, then fetch the user's info (answer 8) and store both
		final Object[] result = new Object[2];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Messages with any other code are ignored.
				if (msg.what == LoginBizImpl.GET_SUCCESS) {
					result[0] = msg.obj;
				} else if (msg.what == 8) {
					result[1] = msg.obj;
				}
			}
		};
		new LoginBizImpl(app, handler).login("13800000001", "123456", LoginBiz.HTTP_LOGIN_CODE, null);
		waitFor("login", () -> result[0] != null);
		// The user-info request needs the token from the login answer, so it starts only once that
		// answer has arrived.
		new UserBizImpl(app, handler).getUserInfo(((LoginResultInfo) result[0]).getToken(), 111);
		waitFor("user info", () -> result[1] != null);
		app.setLoginInfo((LoginResultInfo) result[0], (UserInfo) result[1]);
		app.setProperty("workDeskOid", String.valueOf(OID));
		// guides already seen
		app.setProperty("mainWorkbenchGuide", "isShow");
		app.setProperty("workbenchCenterGuide", "yes");
		// Config.isLogin is set last, after the login info and properties are stored.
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
			// A later message with the same code replaces one that has not yet been awaited.
			got.put(msg.what, msg.obj);
		}

		Object await(int what) {
			// The failure message lists the codes that did arrive, which shows when a different
			// code came back.
			waitFor("answer " + what + " (got " + got + ")", () -> got.containsKey(what));
			// The answer is removed, so a second await for the same code waits for a new message.
			return got.remove(what);
		}
	}

	/** Waits until a visible text of the activity contains the text. */
	static void waitForText(Activity activity, String text) {
		try {
			waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> shows(activity, text));
		} catch (AssertionError e) {
			// On timeout the error is thrown again with the activity's visible texts appended. The
			// original stack trace is not kept.
			throw new AssertionError(e.getMessage() + "; shows " + texts(activity));
		}
	}

	/** The list row (item view of a RecyclerView or ListView) that holds the view. */
	static View item(View view) {
		View v = view;
		// Precondition: the view must lie inside a RecyclerView or AbsListView. Otherwise the
		// climb passes the root and the cast fails.
		while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}
}
