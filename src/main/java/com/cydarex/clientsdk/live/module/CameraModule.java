/*
 * Computes the preview rotation for a camera and caches each camera's CameraInfo by id, so the
 * hardware is queried only once per camera.
 */
package com.cydarex.clientsdk.live.module;

import android.hardware.Camera;
import android.util.SparseArray;

/**
 * Camera facts the encoder needs: how each camera is mounted (read once, kept until release).
 */
public class CameraModule {
    private static final SparseArray<Camera.CameraInfo> infos = new SparseArray<>();

    /**
     * Degrees to rotate the preview so it stands upright: the camera's mounting minus the screen's
     * rotation (0 for portrait, 90 for landscape), mirrored for a front camera.
     */
    public static synchronized int displayOrientation(int cameraId, boolean portrait) {
        Camera.CameraInfo info = infos.get(cameraId);
        if (info == null) {
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            infos.put(cameraId, info);
        }
        int degrees = portrait ? 0 : 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: mounting 270 in portrait gives (360 - 270) % 360 = 90; subtracting
            // from 360 mirrors the front camera's image.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back example: mounting 90 gives 90 in portrait and 0 in landscape; adding 360 keeps the
        // result non-negative.
        return (info.orientation - degrees + 360) % 360;
    }

    public static synchronized void release() {
        // After clearing, the next call reads the CameraInfo again.
        infos.clear();
    }
}
