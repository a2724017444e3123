/*
 * Posts work onto the main thread from any thread through one shared main-looper Handler. Delayed
 * posts run no sooner than the given number of milliseconds.
 */
package com.drabefen.onlinecall.utils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void postToMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayedToMain(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
