/*
 * Drives the app's first launch end to end. The backend is restarted with a copy of its data that
 * offers a newer version, the package's launcher Intent is started, and StartService is created by
 * hand, since Robolectric only records its start. The test then follows the privacy dialog, the
 * four-page guide and the main screen. swipeLeft stands in for a finger drag on the pager, and a
 * lifecycle callback slows the main screen's creation so the service's polling meets it half
 * built.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.teldalix.AppTestSupport;
import com.teldalix.app.R;
import com.teldalix.common.HostMap;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.service.StartService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import backend.Backend;

/**
 * The app starts from its launcher with the backend's shipped data (offering a newer version): on a
 * first start Splash shows the privacy dialog (its link opens the privacy page) over the 4-page
 * guide, and "experience now" on the last page opens the main screen, whose find tab shows the
 * backend's navigation and lists, with the upgrade dialog over it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

	/**
	 * Each test gets a fresh folder that is deleted afterwards, so the edited copy never changes
	 * stubs/backend/data.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void firstStartShowsPrivacyDialogAndGuideThenMainScreen() throws Exception {
		// This runs before any screen is built, so the launch and the start service use the
		// restarted backend from their first request.
		serverOffersVersion("2.3.1");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The Intent comes from the manifest, so this checks that Splash is the app's declared
		// entry point.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// the system starts the service Splash asks for
		Intent[] service = new Intent[1];
		// A one-element array lets the lambda hand the Intent out, because a captured local must
		// be effectively final. The wait stops at the first non-null result, which is the single
		// service Intent.
		waitFor("start service", () -> (service[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(StartService.class.getName(), service[0].getComponent().getClassName());
		// Robolectric only records startService; the service is created here with the very Intent
		// that Splash sent.
		Robolectric.buildService(StartService.class, service[0]).create();
		waitFor("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView content = dialog.getWindow().findViewById(R.id.content_tv);
		assertTrue(content.getText().toString().contains("隐私权政策"));
		// the link opens the backend's privacy page
		click(content);
		// next returns the Intent that the link started, expected to target BannerActivity, and
		// its FlowImageInfo extra must point at the backend's privacy page.
		String link = ((FlowImageInfo) next(splash, BannerActivity.class).getSerializableExtra("flowImageInfo")).getAdvLink();
		assertEquals(backend.url() + "/page/privacy", link);
		// The page is also fetched directly, so the test shows that the link's target really
		// exists on the backend.
		assertTrue(get("/page/privacy").contains("隐私政策"));

		ViewPager pager = splash.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// The launcher image is already hidden while the dialog sits over the guide.
		assertEquals(View.GONE, splash.findViewById(R.id.launcher_img).getVisibility());
		// The dialog is closed through its right button before any swipe, so the pager can take
		// the touches.
		click(dialog.getWindow().findViewById(R.id.right_tv));

		// the user swipes through the guide, and once more on its last page
		for (int i = 0; i < 4; i++) {
			swipeLeft(pager);
		}
		// The fourth swipe cannot go past the last index, so the pager stays on 3.
		assertEquals(3, pager.getCurrentItem());
		View experienceNow = splash.findViewById(R.id.welcome_click_linear);
		assertEquals(View.VISIBLE, experienceNow.getVisibility());
		// a device slow over the main screen's layout: the start service's poll (every 800 ms) finds
		// the screen in the activity list while it is still being created
		app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
					// The proxy answers every callback method. Only RscMainActivity's
					// onActivityCreated sleeps, for 1000 ms, which is longer than the 800 ms poll.
					// All the others return null, which fits because these callbacks return void.
					if (method.getName().equals("onActivityCreated") && args[0] instanceof RscMainActivity) {
						Thread.sleep(1000);
					}
					return null;
				}));
		click(experienceNow);

		RscMainActivity main = follow(splash, RscMainActivity.class);
		waitFor("find tab's lists", () -> shows(main, "星辰科技年度业绩说明会"));
		for (String tab : new String[]{"推荐", "预告", "回放", "专题"}) {
			assertTrue(tab, shows(main, tab));
		}
		// the start service's version answer offers the upgrade
		waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() != dialog);
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本V2.3.1"));
	}

	/** The backend with its shipped data, offering this app version. */
	private void serverOffersVersion(String version) throws Exception {
		// newFolder makes a new, empty folder, so Files.copy, which fails on an existing target,
		// never meets a clash.
		Path data = tmp.newFolder().toPath();
		for (File f : new File("stubs/backend/data").listFiles()) {
			Files.copy(f.toPath(), data.resolve(f.getName()));
		}
		Path config = data.resolve("config.json");
		// The replace needs the exact text "version": "1.0", spacing included; with "2.3.1" it
		// becomes "version": "2.3.1". Any other formatting leaves the version unchanged.
		Files.writeString(config, Files.readString(config).replace("\"version\": \"1.0\"", "\"version\": \"" + version + "\""));
		backend.stop();
		// Port 0 picks a free port, so the URL changes; the system property is then pointed at the
		// new URL.
		backend = Backend.start(0, data.toFile(), null);
		System.setProperty(HostMap.SETTING, backend.url());
	}

	private static void swipeLeft(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// The drag starts at 90% of the width, moves 8% per step over ten moves and ends at 10%.
		// For a width of 1000 that is 900 to 100 in 110 ms, a fast leftward fling.
		float x = pager.getWidth() * 0.9f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * pager.getWidth() * 0.08f, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.8f, y, 0));
		// the frames the screen draws while the page settles
		for (int frame = 0; frame < 60; frame++) {
			// Sixty 16 ms frames are about one second. computeScroll is called by hand because
			// nothing draws in the test, so the pager's scroller would otherwise never advance to
			// the settled page.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
	}
}
