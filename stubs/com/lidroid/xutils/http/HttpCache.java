/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): a small in-memory cache of response
 * texts by method and URL, used by HttpUtils for the methods that are enabled (none at first;
 * entries live 60 s).
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class HttpCache {

    private static final long EXPIRY_MS = 60 * 1000L;

    /**
     * Nothing is cached at first here; xUtils 2 enables GET from the start.
     */
    private final EnumSet<HttpRequest.HttpMethod> enabled = EnumSet.noneOf(HttpRequest.HttpMethod.class);
    private final Map<String, Object[]> entries = new HashMap<String, Object[]>();

    public synchronized void setEnabled(HttpRequest.HttpMethod method, boolean enable) {
        if (enable) {
            enabled.add(method);
        } else {
            enabled.remove(method);
            entries.keySet().removeIf(k -> k.startsWith(method + " "));
        }
    }

    public synchronized boolean isEnabled(HttpRequest.HttpMethod method) {
        return method != null && enabled.contains(method);
    }

    public synchronized void put(HttpRequest.HttpMethod method, String url, String text) {
        if (isEnabled(method) && text != null) {
            entries.put(method + " " + url, new Object[]{text, System.currentTimeMillis()});
        }
    }

    public synchronized String get(HttpRequest.HttpMethod method, String url) {
        if (!isEnabled(method)) {
            return null;
        }
        Object[] e = entries.get(method + " " + url);
        if (e == null) {
            return null;
        }
        if (System.currentTimeMillis() - (Long) e[1] > EXPIRY_MS) {
            entries.remove(method + " " + url);
            return null;
        }
        return (String) e[0];
    }

    public synchronized void clear() {
        entries.clear();
    }
}
