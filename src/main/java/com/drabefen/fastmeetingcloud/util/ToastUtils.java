/*
 * Shows short toasts from the application context, posting to the main looper when called from
 * another thread.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabefen.manager.application.BaseApplication;

/**
 * 短提示；可在任意线程调用
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void shortToast(int resId) {
        Context context = BaseApplication.getContext();
        // With no application context yet, there is no toast and no resource lookup.
        if (context != null) {
            shortToast(context, context.getString(resId));
        }
    }

    public static void shortToast(String message) {
        shortToast(BaseApplication.getContext(), message);
    }

    public static void shortToast(Context context, String message) {
        // Null or empty messages are dropped, so callers need not check.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps a delayed toast from holding on to an Activity.
        final Context app = context.getApplicationContext();
        // A toast must be shown on a Looper thread; posting covers background callers such as
        // HttpCallback threads.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
        }
    }
}
