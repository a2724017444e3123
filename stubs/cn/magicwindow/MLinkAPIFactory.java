/*
 * Stand-in for the MagicWindow deep-link SDK (cn.magicwindow, not served). There is no link
 * service: the deferred-link check (checkYYB) finds nothing and answers onFailed; router(uri)
 * hands a link to the handler registered under a key that is one of the link's path segments (or
 * its host), else to the default handler, with the link's query parameters.
 */
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

import java.util.HashMap;
import java.util.Map;

public class MLinkAPIFactory {

    private static final Map<String, MLinkCallback> CALLBACKS = new HashMap<String, MLinkCallback>();
    private static MLinkCallback defaultCallback;

    private final Context context;

    private MLinkAPIFactory(Context context) {
        this.context = context;
    }

    public static MLinkAPIFactory createAPI(Context context) {
        return new MLinkAPIFactory(context);
    }

    public void registerDefault(MLinkCallback callback) {
        synchronized (CALLBACKS) {
            defaultCallback = callback;
        }
    }

    public void register(String key, MLinkCallback callback) {
        synchronized (CALLBACKS) {
            CALLBACKS.put(key, callback);
        }
    }

    public void router(Uri uri) {
        if (uri == null) {
            return;
        }
        MLinkCallback callback = null;
        synchronized (CALLBACKS) {
            for (String segment : uri.getPathSegments()) {
                if (CALLBACKS.containsKey(segment)) {
                    callback = CALLBACKS.get(segment);
                }
            }
            if (callback == null && uri.getHost() != null) {
                callback = CALLBACKS.get(uri.getHost());
            }
            if (callback == null) {
                callback = defaultCallback;
            }
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        callback.execute(params, uri, context);
    }

    public void checkYYB(Context context, YYBCallback callback) {
        if (callback != null) {
            callback.onFailed(context);
        }
    }
}
