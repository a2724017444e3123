/*
 * Returns a device id kept in private shared preferences, generating and storing it on the first
 * call.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：首次生成后保存在本地
 */
public final class DeviceUtils {

    private static final String PREF = "fsmeeting_device";
    private static final String KEY = "device_id";

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            // A random UUID with its hyphens removed, leaving 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but later reads in this process see the new
            // value, so they return the same id.
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
