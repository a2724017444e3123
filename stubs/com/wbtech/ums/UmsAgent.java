/**
 * Stand-in for the usage-statistics SDK (not served): accepts the calls the app makes and
 * reports nothing anywhere.
 */
package com.wbtech.ums;

import android.content.Context;

public final class UmsAgent {

    private UmsAgent() {
    }

    public static void setBaseURL(String url) {
    }

    public static void setPlatform(String platform) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
    }

    public static void postClientData(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
