/*
 * Tracks whether any of the app's activities is visible. It counts started minus stopped
 * activities through lifecycle callbacks registered on the Application and publishes the result as
 * isBackDesk. returnApp brings a named activity back to the front.
 */
package com.drabefen.manager.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * 记录应用是否退到了桌面，并能把指定界面带回前台
 */
public final class ScreenDeskUtil {

    /**
     * 应用的界面都不可见时为 true
     */
    public static boolean isBackDesk = false;

    /**
     * Number of activities between onStart and onStop, updated only by the lifecycle callbacks
     * below.
     */
    private static int startedCount = 0;

    private ScreenDeskUtil() {
    }

    public static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // When the app moves from one activity to another, the new one starts before the
                // old one stops, so the count goes 1, 2, 1, never reaches zero, and isBackDesk
                // stays false.
                startedCount++;
                isBackDesk = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // Clamped at zero, so a stop with no matching start, such as for an activity
                // started before registration, cannot push the count negative.
                if (startedCount <= 0) {
                    startedCount = 0;
                    isBackDesk = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 把名为 className 的界面带回前台
     */
    public static void returnApp(Activity activity, String className) {
        Intent intent = new Intent();
        // className must be the full class name of an activity in this app's package.
        intent.setComponent(new ComponentName(activity, className));
        // REORDER_TO_FRONT moves an existing instance in the task to the top instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
