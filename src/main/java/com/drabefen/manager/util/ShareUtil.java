/*
 * Keeps meeting-module flags and strings in one private preferences file. Static setters and
 * getters reach it, and each call takes a Context and a key.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会议模块的本地键值存储
 */
public final class ShareUtil {

    /**
     * All methods open this same file, so keys from every caller share one namespace.
     */
    private static final String NAME = "fsmeeting_share";

    private ShareUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setShare(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but the new value is visible to reads at once.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setShare(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
