/*
 * Null-tolerant checks to run before touching UI: whether an activity is neither finishing nor
 * destroyed, whether a dialog is up, and whether the caller is on the main thread.
 */
package com.drabefen.manager.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

public final class UiHelper {

    private UiHelper() {
    }

    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
