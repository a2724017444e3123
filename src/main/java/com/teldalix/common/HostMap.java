/*
 * Rewrites absolute http and https URLs so they point at one base URL taken from a system
 * property, and keeps the original host as the first path segment. map calls backend on every use,
 * so a property changed at runtime applies to the next URL. It then splits off the host and the
 * path, drops any port, and passes the path through encode. Anything it cannot parse comes back
 * unchanged.
 */
package com.teldalix.common;

import java.nio.charset.StandardCharsets;

/**
 * Points the app's backend at the machine that the setting names. The URL literals in the code stay
 * as they are: where the program builds its HTTP clients (the Volley queue, xUtils' HttpUtils, the
 * okhttp clients) each URL passes through {@link #map(String)}.
 * <p>
 * Setting: the system property {@code teldalix.backend}, e.g. {@code http://127.0.0.1:8089}. When it
 * is set, {@code https://api.service.example/user/info?x=1} becomes
 * {@code http://127.0.0.1:8089/api.service.example/user/info?x=1} (the original host stays as the
 * first path segment, so the replacement tells the hosts apart). When it is not set, URLs are used
 * as written.
 */
public final class HostMap {

    /**
     * System property key that backend reads on every call; nothing here caches its value.
     */
    public static final String SETTING = "teldalix.backend";

    private HostMap() {
    }

    /** The backend base URL from the setting, or null when the app talks to the hosts it names. */
    public static String backend() {
        String b = System.getProperty(SETTING);
        if (b == null || b.trim().length() == 0) {
            return null;
        }
        b = b.trim();
        // The value is trimmed and one trailing slash is stripped, so map can join with a single
        // "/"; a value ending in "//" keeps one slash.
        return b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
    }

    public static String map(String url) {
        String backend = backend();
        if (backend == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        // A URL already under the backend is returned as is, so mapping a URL twice changes
        // nothing; a URL without "://" is also left alone.
        if (scheme < 0 || url.startsWith(backend)) {
            return url;
        }
        // The scheme is compared in lower case, so "HTTP" also counts; every other scheme passes
        // through unchanged.
        String s = url.substring(0, scheme).toLowerCase();
        if (!s.equals("http") && !s.equals("https")) {
            return url;
        }
        String rest = url.substring(scheme + 3);
        int slash = rest.indexOf('/');
        String hostPort = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        int colon = hostPort.indexOf(':');
        String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
        // Example: for rest "h:8443/a b", slash is 6, hostPort is "h:8443", path is "/a b" and
        // host is "h", so the result is backend + "/h/a%20b" and the port is lost.
        return backend + "/" + host + encode(path);
    }

    /** Percent-encodes what a request line can't carry raw (spaces, non-ASCII); %XX stays. */
    private static String encode(String path) {
        StringBuilder sb = new StringBuilder();
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            // Each UTF-8 byte at or below 0x20 or at or above 0x7f becomes %XX with uppercase hex.
            // '%' is printable, so existing escapes are kept; for example é (bytes C3 A9) becomes
            // "%C3%A9".
            if (c <= 0x20 || c >= 0x7f) {
                sb.append('%').append(HEX[c >> 4]).append(HEX[c & 15]);
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
}
