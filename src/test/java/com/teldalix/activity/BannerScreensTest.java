package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldalix.common.Config;
import com.teldalix.entry.FlowImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The H5 page (Config.startWebView → BannerActivity) and its JS bridge: a message from the page,
 * in the bridge's format, reaches the RSCJSAPI handler the screen registered.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerScreensTest extends RoadshowTestBase {

	private BannerActivity openPage(String url) {
		FlowImageInfo info = new FlowImageInfo();
		info.setAdvLink(url);
		Intent intent = new Intent(app, BannerActivity.class);
		intent.putExtra("flowImageInfo", info);
		return open(BannerActivity.class, intent);
	}

	/** What the page script does: window.WebViewJavascriptBridgeNative.send(json). */
	private static void fromPage(BannerActivity banner, String json) throws Exception {
		android.webkit.WebView view = (android.webkit.WebView) banner.webView.getView();
		Object nativeSide = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridgeNative");
		Method send = nativeSide.getClass().getMethod("send", String.class);
		send.setAccessible(true);
		send.invoke(nativeSide, json);
		idle(1);
	}

	@Test
	public void talentMessageOpensThePersonPage() throws Exception {
		BannerActivity banner = openPage(backend.url() + "/page/about");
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
		String js = shadowOf(view).getLastLoadedUrl();
		assertTrue(js, js.contains("\"responseId\":\"cb_1\"") && js.contains(app.getProperty("token")));
	}

	@Test
	public void closeWindowMessageClosesThePage() throws Exception {
		BannerActivity banner = openPage(backend.url() + "/page/about");
		fromPage(banner, "{\"handlerName\":\"RSCJSAPI.closeWindow\",\"data\":\"\"}");
		assertTrue(banner.isFinishing());
	}
}
