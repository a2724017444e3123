/*
 * Asks each phone vendor in turn whether the screen has a notch. It uses each vendor's own class,
 * system feature or system property, reached through reflection or the package manager. Any error,
 * including a class or method that does not exist on the device, makes that check answer false.
 */
package com.teldalix.utils;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * Vendor checks for a notched (刘海) screen. Each answers false where the vendor's API is absent.
 */
public class NotchUtils {

    /** Huawei: HwNotchSizeUtil.hasNotchInScreen(). */
    public static boolean hasNotchAtHuawei(Activity activity) {
        try {
            // Loaded by name at run time, so the app builds and runs on devices without this
            // class.
            Class<?> c = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("hasNotchInScreen");
            // The static method ignores the receiver passed to invoke. A null or non-Boolean
            // result throws, so it is caught as false.
            return (Boolean) m.invoke(c);
        } catch (Throwable e) {
            return false;
        }
    }

    /** Vivo: FtFeature.isFeatureSupport(0x20), the notch feature. */
    public static boolean hasNotchAtVivo(Activity activity) {
        try {
            Class<?> c = activity.getClassLoader().loadClass("android.util.FtFeature");
            Method m = c.getMethod("isFeatureSupport", int.class);
            return (Boolean) m.invoke(c, 0x00000020);
        } catch (Throwable e) {
            return false;
        }
    }

    /** OPPO: the system feature "com.oppo.feature.screen.heteromorphism". */
    public static boolean hasNotchAtOPPO(Activity activity) {
        try {
            return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
            return false;
        }
    }

    /** Xiaomi: system property ro.miui.notch is 1. */
    public static boolean hasNotchXiaoMi() {
        try {
            // Reached through reflection because this class is not in the public SDK.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("getInt", String.class, int.class);
            // The default 0 makes a missing property count as no notch.
            return (Integer) m.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }
}
