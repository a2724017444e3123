/*
 * Stand-in for Umeng analytics (com.umeng.analytics, not served here): the app's page and event
 * statistics go nowhere; each call is accepted and does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}
