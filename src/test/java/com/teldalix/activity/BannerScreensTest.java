/*
 * Tests the H5 page screen and its JavaScript bridge by sending messages the way the page script
 * would, straight into the native interface the WebView registered. Each test then checks the
 * activity that was started, the script loaded back into the WebView, or whether the page closed.
 * The workbench test also reads the page bundled in the app assets, finds every entry handler it
 * declares and checks that each one opens its own native screen.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.FlowImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The H5 page (Config.startWebView → BannerActivity) and its JS bridge: a message from the page,
 * in the bridge's format, reaches the RSCJSAPI handler the screen registered; the workbench page
 * (the me tab's entry) with its guide.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerScreensTest extends RoadshowTestBase {

	private BannerActivity openPage(String url) {
		// The link travels in a FlowImageInfo extra, which is how BannerActivity receives the URL
		// it loads.
		FlowImageInfo info = new FlowImageInfo();
		info.setAdvLink(url);
		Intent intent = new Intent(app, BannerActivity.class);
		intent.putExtra("flowImageInfo", info);
		return open(BannerActivity.class, intent);
	}

	/** What the page script does: window.WebViewJavascriptBridgeNative.send(json). */
	static void fromPage(BannerActivity banner, String json) throws Exception {
		android.webkit.WebView view = (android.webkit.WebView) banner.webView.getView();
		// Robolectric keeps the objects added with addJavascriptInterface; this takes the one
		// registered under the bridge's name.
		Object nativeSide = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridgeNative");
		// send is looked up by reflection on the object's runtime class, and setAccessible allows
		// the call even when that class is not public.
		Method send = nativeSide.getClass().getMethod("send", String.class);
		send.setAccessible(true);
		send.invoke(nativeSide, json);
		// Runs pending work so the effects of the message can be seen by the caller.
		idle(1);
	}

	@Test
	public void talentMessageOpensThePersonPage() throws Exception {
		BannerActivity banner = openPage(backend.url() + "/page/about");
		// The data field is itself a JSON string, which is why its quotes are escaped twice.
		fromPage(banner, "{\"handlerName\":\"RSCJSAPI.NativeTalent\",\"data\":\"{\\\"uid\\\":\\\"2\\\",\\\"isTalent\\\":true}\"}");
		Intent next = started(banner);
		assertNotNull(next);
		assertEquals(IntelligentPersonActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("uid"));
	}

	@Test
	public void pageAskingForTheTokenGetsItBack() throws Exception {
		login("13800000001");
		BannerActivity banner = openPage(backend.url() + "/page/about");
		fromPage(banner, "{\"handlerName\":\"RSCJSAPI.NativeGetToken\",\"data\":\"\",\"callbackId\":\"cb_1\"}");
		// the answer goes back to the page script as a bridge response
		android.webkit.WebView view = (android.webkit.WebView) banner.webView.getView();
		// The reply reaches the page by loading a script into the WebView, so the last loaded URL
		// must hold both the callback id and the token.
		String js = shadowOf(view).getLastLoadedUrl();
		assertTrue(js, js.contains("\"responseId\":\"cb_1\"") && js.contains(app.getProperty("token")));
	}

	@Test
	public void workbenchPageLoadsWithItsGuideAndItsEntriesOpenTheNativeScreens() throws Exception {
		login("13800000001");
		RscMainActivity main = open(RscMainActivity.class);
		click(main, R.id.meLayout);
		click(main, R.id.guide_click_img);
		click(main, R.id.flagship_store_layout);
		BannerActivity bench = follow(main, BannerActivity.class);
		// the page it loads ships with the app
		String url = shadowOf((android.webkit.WebView) bench.webView.getView()).getLastLoadedUrl();
		// The workbench URL carries the token in its hash route.
		assertTrue(url, url.startsWith(Config.getWorkbenchAddress() + "/index.html#/?token="));
		String page = new String(app.getAssets().open(url.substring("file:///android_asset/".length(), url.indexOf('#')))
				.readAllBytes(), StandardCharsets.UTF_8);

		// the first visit's guide goes through its steps (the user taps what is shown) to its end
		for (int step : new int[]{R.id.guide_click_img, R.id.guide_next, R.id.guide_msg_next, R.id.guide_msg_ok}) {
			// Each guide step must be visible before it is tapped, and each tap moves on to the
			// next step; the last tap hides the whole guide.
			assertEquals(View.VISIBLE, bench.findViewById(step).getVisibility());
			click(bench, step);
		}
		assertEquals(View.GONE, bench.findViewById(R.id.guide_layout).getVisibility());

		// each entry of the home route sends its message (with the organisation) and opens its native screen
		Map<String, Class<?>> screens = Map.of("RSCJSAPI.NativeResource", WorkbenchResourceManagerActivity.class,
				"RSCJSAPI.NativeParticipants", WorkbenchUsersActivity.class, "RSCJSAPI.NativeSubscribers", WorkbenchUsersActivity.class,
				"RSCJSAPI.NativeRoadShowList", RoadshowManagerListActivity.class, "RSCJSAPI.NativeFromAddressAdd", PhoneContactsActivity.class,
				"RSCJSAPI.NativeBatchNameCard", CameraActivity.class, "RSCJSAPI.NativeIWantRoadShow", BannerActivity.class);
		// Entries are found from the data-handler attributes in the page, so a handler with no
		// entry in the map fails on its null lookup.
		Matcher entry = Pattern.compile("data-handler=\"([\\w.]+)\"").matcher(page);
		int entries = 0;
		while (entry.find()) {
			reopenClicks();
			fromPage(bench, "{\"handlerName\":\"" + entry.group(1) + "\",\"data\":\"{\\\"oid\\\":\\\"3\\\"}\"}");
			Intent next = started(bench);
			assertNotNull(entry.group(1), next);
			assertEquals(entry.group(1), screens.get(entry.group(1)).getName(), next.getComponent().getClassName());
			entries++;
		}
		// The page must declare exactly as many entries as the map holds, so a mapped handler the
		// page no longer lists also fails.
		assertEquals(screens.size(), entries);
	}

	@Test
	public void closeWindowMessageClosesThePage() throws Exception {
		BannerActivity banner = openPage(backend.url() + "/page/about");
		fromPage(banner, "{\"handlerName\":\"RSCJSAPI.closeWindow\",\"data\":\"\"}");
		// A closeWindow message finishes the screen before fromPage returns.
		assertTrue(banner.isFinishing());
	}
}
