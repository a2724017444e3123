/*
 * Handler bound to the main looper. Its postEx runs a task only if the held activity is still
 * alive when the task executes.
 */
package com.drabefen.manager.interfaceclass;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 把任务抛到主线程执行；界面已销毁时丢弃任务
 */
public class BaseUiHandler extends Handler {

    /**
     * Held weakly, so this handler does not by itself keep the activity reachable.
     */
    private final WeakReference<Activity> activity;

    public BaseUiHandler(WeakReference<Activity> activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    public void postEx(final UiRunnable runnable) {
        post(() -> {
            Activity a = activity == null ? null : activity.get();
            // Checked when the task runs, not when it is posted, so a task posted before the
            // activity finishes is dropped.
            if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                runnable.runOnUiThread();
            }
        });
    }

    public interface UiRunnable {
        void runOnUiThread();
    }
}
