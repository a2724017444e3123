/*
 * Stand-in for the JsBridge library, X5 variant (not served): a TBS WebView with a small message
 * bridge. Message format (JSON text, both ways):
 *   JS -> Java: {"handlerName":"Name","data":"...","callbackId":"cb_1"} passed to
 *               window.WebViewJavascriptBridgeNative.send(json); the handler registered under
 *               handlerName (else the default handler) gets data, and its CallBackFunction answer
 *               goes back as {"responseId":"cb_1","responseData":"..."}.
 * The page side is the script JS_BRIDGE (window.WebViewJavascriptBridge.callHandler /
 * registerHandler), installed when a page has finished loading.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String JS_BRIDGE = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var cbs={},hs={},n=0;"
            + "function send(m){window.WebViewJavascriptBridgeNative.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(++n);cbs[id]=cb;m.callbackId=id;}send(m);},"
            + "registerHandler:function(name,h){hs[name]=h;},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var cb=cbs[m.responseId];"
            + "if(cb){delete cbs[m.responseId];cb(m.responseData);}return;}"
            + "var h=hs[m.handlerName];if(h){h(m.data,function(r){send({responseId:m.callbackId,responseData:r});});}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private OnScrollChangedCallback scrollChangedCallback;
    private BridgeWebViewClient.OnCallback onCallback;
    private Handler mainHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setWebViewClient(new BridgeWebViewClient(this));
        addJavascriptInterface(new NativeSide(), "WebViewJavascriptBridgeNative");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Handles one message from the page (format above), on the UI thread. */
    void dispatchMessage(String json) {
        final JSONObject m;
        try {
            m = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        final String callbackId = m.optString("callbackId", null);
        CallBackFunction answer = callbackId == null ? data -> { } : data -> {
            JSONObject r = new JSONObject();
            try {
                r.put("responseId", callbackId);
                r.put("responseData", data);
            } catch (JSONException e) {
                return;
            }
            sendToJs(r);
        };
        BridgeHandler handler = messageHandlers.get(m.optString("handlerName", ""));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(m.optString("data", null), answer);
        }
    }

    private void sendToJs(JSONObject m) {
        final String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + m + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            uiHandler.post(() -> loadUrl(js));
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void send(final String json) {
            uiHandler.post(() -> dispatchMessage(json));
        }
    }

    public void setScrollChangedCallback(OnScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public void setOnCallback(BridgeWebViewClient.OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    BridgeWebViewClient.OnCallback getOnCallback() {
        return onCallback;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    Handler getMainHandler() {
        return mainHandler;
    }
}
