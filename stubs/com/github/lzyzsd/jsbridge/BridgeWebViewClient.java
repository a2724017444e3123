/*
 * Stand-in for the JsBridge library, X5 variant (not served): the page client of BridgeWebView.
 * "tel:" links go to OnCallback.dial; when a page has finished it installs the JS side of the
 * bridge, calls OnCallback.setHeadHeight and sends the host's main handler message 2222 with the
 * page title (BannerActivity reads msg.obj of 2222 as the title).
 */
package com.github.lzyzsd.jsbridge;

import android.os.Handler;
import android.os.Message;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    static final int MSG_PAGE_TITLE = 2222;

    public interface OnCallback {
        void dial(String tel);

        void setHeadHeight();
    }

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("tel:")) {
            if (webView.getOnCallback() != null) {
                webView.getOnCallback().dial(url);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injects the inline script. JsBridge loads its WebViewJavascriptBridge.js asset here
        // instead, then sends the messages queued before the page was ready.
        view.loadUrl("javascript:" + BridgeWebView.JS_BRIDGE);
        if (webView.getOnCallback() != null) {
            webView.getOnCallback().setHeadHeight();
        }
        Handler mainHandler = webView.getMainHandler();
        if (mainHandler != null) {
            Message msg = Message.obtain(mainHandler, MSG_PAGE_TITLE, view.getTitle());
            mainHandler.sendMessage(msg);
        }
    }
}
