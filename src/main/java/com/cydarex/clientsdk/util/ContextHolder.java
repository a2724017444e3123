/*
 * Static, volatile holder, so any thread sees the Context last set; getContext returns null until
 * setContext has run.
 */
package com.cydarex.clientsdk.util;

import android.content.Context;

/**
 * The application Context the SDK was initialised with.
 */
public class ContextHolder {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
