/*
 * Static helpers that build crash file names and, through ShareUtil, record the crash time and the
 * current room user in shared preferences.
 */
package com.drabefen.manager.crash;

import android.content.Context;

import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃记录的辅助方法：文件名、崩溃时间和崩溃时的用户
 */
public final class CrashLogUtil {

    private CrashLogUtil() {
    }

    public static String getAppVersionName() {
        return AppUtils.getAppVersionName();
    }

    /**
     * Locale.US keeps the digits ASCII, and the millisecond suffix keeps two crashes in the same
     * second apart. For example, 0 in a UTC zone gives crash-1970-01-01-00-00-00-0.log.
     */
    public static String getCrashFileName(long timeMillis) {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date(timeMillis));
        return "crash-" + time + "-" + timeMillis + ".log";
    }

    public static void setCrashTime(Context context, long timeMillis) {
        ShareUtil.setShare(context, "crashTime", String.valueOf(timeMillis));
    }

    /**
     * 记下崩溃时所在房间的用户，供下次启动上传崩溃信息时使用
     */
    public static void saveUserInfo(Context context, RoomUserInfo user) {
        // A null user stores an empty string.
        ShareUtil.setShare(context, "crashUserId", user == null ? "" : String.valueOf(user.userID));
    }
}
