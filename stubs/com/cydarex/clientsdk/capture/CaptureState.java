/*
 * Stand-in for the live SDK's native capture state (not served): which camera captures, at which
 * preview size.
 */
package com.cydarex.clientsdk.capture;

public class CaptureState {
    private static volatile int cameraId = -1;
    private static volatile int previewWidth;
    private static volatile int previewHeight;

    static void started(int id, int width, int height) {
        cameraId = id;
        previewWidth = width;
        previewHeight = height;
    }

    public static int getPreviewWidth() {
        return previewWidth;
    }

    public static int getPreviewHeight() {
        return previewHeight;
    }

    public static void release() {
        cameraId = -1;
        previewWidth = 0;
        previewHeight = 0;
    }
}
