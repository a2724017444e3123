/*
 * Checks and requests the runtime permissions the meeting uses: microphone, camera and writing to
 * external storage. checkPermissions(Context) returns true only when every one of them is granted,
 * and requestAllPermissions asks for all of them at once. The answer comes back to the activity's
 * onRequestPermissionsResult under the given request code.
 */
package com.drabefen.manager.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限检查与申请
 */
public final class PermissionUtils {

    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionUtils() {
    }

    /**
     * 会议所需的全部权限是否都已授予
     */
    public static boolean checkPermissions(Context context) {
        for (String permission : ALL_PERMISSIONS) {
            // Returns false at the first permission that is not granted.
            if (!checkPermissions(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String permission, int requestCode) {
        // Wraps the single permission in an array because the platform call takes a list.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestAllPermissions(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, ALL_PERMISSIONS, requestCode);
    }
}
