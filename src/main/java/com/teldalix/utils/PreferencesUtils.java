/*
 * Wraps one private SharedPreferences file for string, int and boolean values. The file is looked
 * up by name on every call. Writes use commit, so they finish on the calling thread and report
 * whether the value was saved.
 */
package com.teldalix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings store (SharedPreferences "preferences") for flags and values that are not part
 * of the login properties kept by MyApplication.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit blocks until the value is on disk and returns false when writing fails.
        return prefs(context).edit().putString(key, value).commit();
    }

    /** The stored text, or null when the key is not set. */
    public static String getString(Context context, String key) {
        // Passes null as the default, so an unset key reads as null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean hasKey(Context context, String key) {
        // True for any stored value under the key, whatever its type.
        return prefs(context).contains(key);
    }

    public static boolean deleteKey(Context context, String key) {
        // Removing a key that is not there still commits and reports the write's success.
        return prefs(context).edit().remove(key).commit();
    }
}
