/*
 * Process-wide list of screens held through weak references, so it does not keep ended screens in
 * memory. Screens are added and removed by the same WeakReference object. getTopActivity scans
 * from the newest entry, skipping collected or finishing screens. finishAllActivityAndExit
 * finishes every live screen, empties the list and ends the process.
 */
package com.drabefen.manager.application;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议模块的界面栈
 */
public final class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(WeakReference<Activity> activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(WeakReference<Activity> activity) {
        // WeakReference keeps Object's identity equals, so only the same reference object that was
        // added is removed; a new reference to the same screen matches nothing.
        activities.remove(activity);
    }

    /**
     * @return 最后加入且仍存活的界面；没有时为 null
     */
    public synchronized Activity getTopActivity() {
        // Collected or finishing entries are skipped but left in the list.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishAllActivityAndExit() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
        // The process ends here, so nothing after this call in the caller runs.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
