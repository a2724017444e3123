/*
 * Stand-in for the live SDK's native camera capture (not served): opens the platform camera, runs
 * its preview into the given surface and hands each preview frame (NV21) to the callback.
 */
package com.cydarex.clientsdk.capture;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

public class CameraHelper {
    private static Camera camera;

    /**
     * Opens camera cameraId with the supported preview size nearest to width x height and starts the
     * preview; returns the camera, or null when it cannot be opened.
     */
    public static synchronized Camera open(int cameraId, int width, int height, int framerate,
                                           SurfaceHolder holder, Camera.PreviewCallback callback) {
        release();
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters p = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = p.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size s : sizes) {
                    if (best == null || Math.abs(s.width * s.height - width * height)
                            < Math.abs(best.width * best.height - width * height)) {
                        best = s;
                    }
                }
            }
            if (best != null) {
                p.setPreviewSize(best.width, best.height);
            } else {
                p.setPreviewSize(width, height);
            }
            p.setPreviewFrameRate(framerate);
            camera.setParameters(p);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(callback);
            camera.startPreview();
            Camera.Size size = camera.getParameters().getPreviewSize();
            CaptureState.started(cameraId, size.width, size.height);
            return camera;
        } catch (Exception e) {
            release();
            return null;
        }
    }

    public static synchronized void release() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
        CaptureState.release();
    }
}
