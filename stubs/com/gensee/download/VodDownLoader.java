/*
 * Stand-in for the Gensee SDK's recording downloader (not served). The queue lives in the SDK's
 * database, Vod_DownLoad.db, table table_vod_download (colDownLOADID, colUUID, colPercent,
 * colStatus, colLocalPath), which the app also reads. download(id) queues a recording for the
 * current user (setUUID), download() runs the queue one recording at a time; stop and delete act
 * on one recording. The stand-in's server sends no media: a download creates the recording's
 * folder and advances 10% every 300 ms. Progress is reported to the listener on the main thread.
 */
package com.gensee.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class VodDownLoader {
    private static final String DB_NAME = "Vod_DownLoad.db";
    private static final String TABLE = "table_vod_download";
    private static final long STEP_MS = 300;
    private static final int STEP_PERCENT = 10;

    public interface OnDownloadListener {
        void onDLError(String downloadId, int errorCode);

        void onDLFinish(String downloadId, String localPath);

        void onDLPosition(String downloadId, int percent);

        void onDLPrepare(String downloadId);

        void onDLStart(String downloadId);

        void onDLStop(String downloadId);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SQLiteDatabase db;
    private final File saveRoot;
    private final OnDownloadListener listener;
    private String uuid = "";
    private String running;
    private String runningUser;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (running == null) {
                return;
            }
            String id = running;
            String user = runningUser;
            int percent = Math.min(100, percentOf(user, id) + STEP_PERCENT);
            if (percent < 100) {
                update(user, id, percent, VodDownLoadStatus.START, null);
                listener.onDLPosition(id, percent);
                handler.postDelayed(this, STEP_MS);
                return;
            }
            File dir = new File(new File(saveRoot, user), id);
            running = null;
            if (!dir.isDirectory() && !dir.mkdirs()) {
                update(user, id, percent, VodDownLoadStatus.FAILED, null);
                listener.onDLError(id, VodDownLoadStatus.FAILED.getStatus());
            } else {
                update(user, id, 100, VodDownLoadStatus.FINISH, dir.getAbsolutePath());
                listener.onDLFinish(id, dir.getAbsolutePath());
            }
            download();
        }
    };

    public VodDownLoader(Context context, OnDownloadListener listener) {
        this.listener = listener;
        File dbFile = context.getDatabasePath(DB_NAME);
        dbFile.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        db.execSQL("create table if not exists " + TABLE + " (colDownLOADID text, colUUID text,"
                + " colPercent integer, colStatus integer, colLocalPath text)");
        saveRoot = new File(context.getFilesDir(), "gensee_vod");
    }

    /** The user whose downloads the following calls queue and run. */
    public void setUUID(String uuid) {
        this.uuid = uuid == null ? "" : uuid;
    }

    /** Queues the recording (again, if it was stopped or failed); a finished one stays finished. */
    public void download(String downloadId) {
        Integer status = statusOf(uuid, downloadId);
        if (status == null) {
            ContentValues v = new ContentValues();
            v.put("colDownLOADID", downloadId);
            v.put("colUUID", uuid);
            v.put("colPercent", 0);
            v.put("colStatus", VodDownLoadStatus.WAIT.getStatus());
            db.insert(TABLE, null, v);
        } else if (status != VodDownLoadStatus.FINISH.getStatus()
                && !(downloadId.equals(running) && uuid.equals(runningUser))) {
            update(uuid, downloadId, percentOf(uuid, downloadId), VodDownLoadStatus.WAIT, null);
        }
    }

    /** Starts the oldest waiting recording of the user, unless one is downloading. */
    public void download() {
        if (running != null) {
            return;
        }
        Cursor c = db.rawQuery("select colDownLOADID from " + TABLE + " where colUUID = ? and colStatus = ?"
                + " order by rowid limit 1", new String[]{uuid, String.valueOf(VodDownLoadStatus.WAIT.getStatus())});
        String id = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        if (id == null) {
            return;
        }
        running = id;
        runningUser = uuid;
        final String started = id;
        final String user = uuid;
        update(user, id, percentOf(user, id), VodDownLoadStatus.BEGIN, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started.equals(running)) {
                    return;
                }
                listener.onDLPrepare(started);
                update(user, started, percentOf(user, started), VodDownLoadStatus.START, null);
                listener.onDLStart(started);
                handler.postDelayed(step, STEP_MS);
            }
        });
    }

    public void stop(final String downloadId) {
        Integer status = statusOf(uuid, downloadId);
        if (status == null || status == VodDownLoadStatus.FINISH.getStatus()) {
            return;
        }
        if (downloadId.equals(running) && uuid.equals(runningUser)) {
            running = null;
            handler.removeCallbacks(step);
        }
        update(uuid, downloadId, percentOf(uuid, downloadId), VodDownLoadStatus.STOP, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDLStop(downloadId);
            }
        });
    }

    /** Removes the recording from the queue and deletes what was downloaded of it. */
    public void delete(String downloadId) {
        if (downloadId.equals(running) && uuid.equals(runningUser)) {
            running = null;
            handler.removeCallbacks(step);
        }
        db.delete(TABLE, "colDownLOADID = ? and colUUID = ?", new String[]{downloadId, uuid});
        deleteAll(new File(new File(saveRoot, uuid), downloadId));
    }

    private Integer statusOf(String user, String id) {
        Cursor c = db.rawQuery("select colStatus from " + TABLE + " where colDownLOADID = ? and colUUID = ?",
                new String[]{id, user});
        Integer status = c.moveToFirst() ? c.getInt(0) : null;
        c.close();
        return status;
    }

    private int percentOf(String user, String id) {
        Cursor c = db.rawQuery("select colPercent from " + TABLE + " where colDownLOADID = ? and colUUID = ?",
                new String[]{id, user});
        int percent = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return percent;
    }

    private void update(String user, String id, int percent, VodDownLoadStatus status, String localPath) {
        ContentValues v = new ContentValues();
        v.put("colPercent", percent);
        v.put("colStatus", status.getStatus());
        if (localPath != null) {
            v.put("colLocalPath", localPath);
        }
        db.update(TABLE, v, "colDownLOADID = ? and colUUID = ?", new String[]{id, user});
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        f.delete();
    }
}
