/*
 * Thin logcat wrappers. String.valueOf turns a null message into "null" before it reaches Log, and
 * only logi takes its own tag.
 */
package com.drabefen.onlinecall.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "OnlineCall";

    private LogUtils() {
    }

    public static void loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logw(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
