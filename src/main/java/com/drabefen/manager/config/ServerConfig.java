/*
 * Keeps server addresses in two private preference files. One maps a type key to an address;
 * updateAddress writes it in batches and getAddress reads one key through the application context.
 * The other holds a set of public cloud servers that only grows. Reads never return null: missing
 * entries give "" or an empty set.
 */
package com.drabefen.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.manager.application.BaseApplication;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 服务地址表：由配置中心下发（类型 → 地址），保存在本地；以及已知的公有云服务器集合
 */
public final class ServerConfig {

    private static final String PREF_ADDRESS = "fsmeeting_server_address";
    private static final String PREF_PUBLIC = "fsmeeting_public_cloud";
    private static final String KEY_PUBLIC_SET = "public_cloud_servers";

    private ServerConfig() {
    }

    /**
     * @return 该类型的地址；未下发时为空串
     */
    public static String getAddress(String type) {
        Context context = BaseApplication.getContext();
        if (context == null || type == null) {
            return "";
        }
        // Uses the application context rather than a passed one, so callers need none; returns ""
        // when that context is null.
        return context.getSharedPreferences(PREF_ADDRESS, Context.MODE_PRIVATE).getString(type, "");
    }

    public static void updateAddress(Context context, Map<String, String> addressMap) {
        if (context == null || addressMap == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_ADDRESS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : addressMap.entrySet()) {
            // Keys not in the map keep their old values and matching keys are overwritten; apply
            // writes to disk later, but reads in this process see the change at once.
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static Set<String> getPublicCloudSet(Context context) {
        if (context == null) {
            return new HashSet<>();
        }
        // Copies the stored set, since the one SharedPreferences returns must not be changed;
        // callers may change the copy freely.
        return new HashSet<>(context.getSharedPreferences(PREF_PUBLIC, Context.MODE_PRIVATE)
                .getStringSet(KEY_PUBLIC_SET, new HashSet<>()));
    }

    public static void addPublicCloudServer(Context context, String serverAddress) {
        if (context == null || serverAddress == null || serverAddress.isEmpty()) {
            return;
        }
        Set<String> set = getPublicCloudSet(context);
        // Adding an address already present leaves the set unchanged.
        set.add(serverAddress);
        // Writes a fresh set object built from the copy, so the stored set is replaced rather than
        // changed in place.
        context.getSharedPreferences(PREF_PUBLIC, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_PUBLIC_SET, set).apply();
    }
}
