/*
 * getDownloadManager builds the shared manager lazily, onStartCommand makes sure it exists, and
 * onDestroy backs up its download list before the service goes.
 */
package com.teldalix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;
import com.teldalix.utils.DownloadManager;

/**
 * Keeps the app's one DownloadManager. While downloads run the service is started
 * (Config.startService) so the process stays up; when it is destroyed the download states are
 * saved.
 */
public class DownloadService extends Service {

    private static DownloadManager downloadManager;

    /**
     * synchronized so concurrent first calls build only one manager; the application context keeps
     * the static field from holding an activity.
     */
    public static synchronized DownloadManager getDownloadManager(Context appContext) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(appContext.getApplicationContext());
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getDownloadManager(this);
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (downloadManager != null) {
            try {
                downloadManager.backupDownloadInfoList();
            } catch (DbException e) {
                // states stay as last saved by the callbacks
            }
        }
        super.onDestroy();
    }
}
