/*
 * Bound service that drives local screen capture. A caller binds, calls requestVnc to show the
 * system capture prompt, then passes the activity result to startVnc, which puts the service in
 * the foreground and obtains a MediaProjection. stopVnc stops the projection, clears the send flag
 * in VncSendModel and leaves the foreground. onDestroy calls stopVnc, so the projection is
 * released when the service ends.
 */
package com.drabefen.manager.share;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;

/**
 * 发送屏幕共享的前台服务：申请录屏权限，开始与停止录屏
 */
public class VncSendService extends Service {

    /** 申请录屏权限的请求码 */
    public static final int REQUEST_MEDIA_PROJECTION = 123;
    private static final int NOTIFICATION_ID = 0x5643;

    private final MyBinder binder = new MyBinder();
    private MediaProjection projection;
    private int sharpness;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.stopVnc();
        super.onDestroy();
    }

    /**
     * Returned from onBind. Its methods read and write the enclosing service's fields directly.
     */
    public class MyBinder extends Binder {

        public void setVncSharpness(int value) {
            sharpness = value;
        }

        /**
         * @return 设备不支持录屏时为 false
         */
        public boolean requestVnc(Activity activity) {
            MediaProjectionManager manager = (MediaProjectionManager)
                    activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (manager == null) {
                return false;
            }
            // The result comes back to the activity's onActivityResult under
            // REQUEST_MEDIA_PROJECTION, and its resultCode and data are the values startVnc
            // expects.
            activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
            return true;
        }

        public void startVnc(int resultCode, Intent data, String title, Notification notification) {
            // The service enters the foreground before it asks for the projection, because newer
            // Android releases refuse a projection to a service that is not in the foreground.
            startForeground(NOTIFICATION_ID, notification);
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (manager != null) {
                projection = manager.getMediaProjection(resultCode, data);
            }
        }

        public void stopVnc() {
            if (projection != null) {
                // The null check lets stopVnc run twice, for example once when called directly and
                // again from onDestroy.
                projection.stop();
                projection = null;
            }
            VncSendModel.getInstance().notifyStopSendVnc();
            // Passing true also removes the notification.
            stopForeground(true);
        }
    }
}
