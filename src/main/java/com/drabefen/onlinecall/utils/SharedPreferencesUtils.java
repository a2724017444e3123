/*
 * Static store over one app-wide preferences file. init sets the shared instance; before init,
 * every write is dropped and every read returns its default.
 */
package com.drabefen.onlinecall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 在线呼叫的本地存储（通话记录、呼叫设置）；使用前须 init
 */
public final class SharedPreferencesUtils {

    private static SharedPreferences sp;

    private SharedPreferencesUtils() {
    }

    public static void init(Context context) {
        // The application context keeps the static field from holding an Activity alive. Calling
        // init again points the field at the same named file.
        sp = context.getApplicationContext().getSharedPreferences("online_call", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defValue) {
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }
}
