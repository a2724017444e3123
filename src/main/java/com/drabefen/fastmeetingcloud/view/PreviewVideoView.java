/*
 * Shows a live preview from the front camera, or from camera 0 when none faces front, on this
 * surface. startVideo sets the started flag and opens the camera at once only if the surface is
 * already valid; otherwise surfaceCreated opens it when the surface appears. releaseVideoView
 * frees the camera and clears the flag. surfaceDestroyed frees the camera but keeps the flag, so
 * the preview reopens when the surface is created again.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 呼叫时预览本地前置摄像头
 */
public class PreviewVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    /**
     * True from startVideo until releaseVideoView or a failed open; surfaceCreated reads it to
     * decide whether to open the camera.
     */
    private boolean started;

    public PreviewVideoView(Activity activity) {
        super(activity);
        getHolder().addCallback(this);
    }

    /**
     * 是否显示在其他窗口内容之上
     */
    public void showVideoViewOnTop(boolean onTop) {
        setZOrderOnTop(onTop);
        setZOrderMediaOverlay(onTop);
    }

    public void startVideo() {
        started = true;
        // A surface that is not yet valid cannot take a preview display, so the open waits for
        // surfaceCreated.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            openCamera(getHolder());
        }
    }

    public void releaseVideoView() {
        started = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void openCamera(SurfaceHolder holder) {
        // Returning while a camera is held keeps a second open from replacing the first; with no
        // cameras nothing is opened.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            // Starts at 0 so a device with only a back camera still shows a preview.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure in open, display setup or preview frees a partly opened camera and
            // clears started, so a later surfaceCreated does not retry.
            releaseVideoView();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (started) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Unlike releaseVideoView this leaves started set, which is what lets surfaceCreated
        // reopen the preview.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
