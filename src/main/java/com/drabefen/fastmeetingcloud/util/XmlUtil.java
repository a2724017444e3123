/*
 * Stores per-user flags and profile strings in the private SharedPreferences file fsmeeting_user;
 * every method opens it through the given Context.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户信息与引导的显示状态
 */
public final class XmlUtil {

    private static final String NAME = "fsmeeting_user";

    private XmlUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstShowJoinPopup(Context context) {
        // Defaults to true, so the popup counts as first-time until setFirstShowJoinPopup stores
        // false.
        return sp(context).getBoolean("firstShowJoinPopup", true);
    }

    public static void setFirstShowJoinPopup(Context context, boolean first) {
        sp(context).edit().putBoolean("firstShowJoinPopup", first).apply();
    }

    public static void saveUserName(Context context, String userName) {
        // apply writes to disk asynchronously, while readers see the new in-memory value at once.
        sp(context).edit().putString("userName", userName).apply();
    }

    public static void saveUserId(Context context, String userId) {
        sp(context).edit().putString("userId", userId).apply();
    }

    public static void saveUserLevel(Context context, String userLevel) {
        sp(context).edit().putString("userLevel", userLevel).apply();
    }
}
