/*
 * Owns the camera of a live session and routes its preview frames. init opens the camera with this
 * object as preview callback and fills MediaInfo. Once startEncoding succeeds, each frame goes to
 * FrameQueue unless audio-only is on, and to RecordFrameQueue while recording is enabled. release
 * stops the routing and frees the camera.
 */
package com.cydarex.clientsdk.live;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.capture.CameraHelper;
import com.cydarex.clientsdk.capture.CaptureState;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.live.module.AudioModule;
import com.cydarex.clientsdk.live.module.CameraModule;
import com.cydarex.clientsdk.live.module.FlashModule;
import com.cydarex.clientsdk.live.module.ZoomModule;
import com.cydarex.clientsdk.message.MessageDispatcher;
import com.cydarex.clientsdk.record.RecordFrameQueue;
import com.cydarex.clientsdk.util.Logger;

/**
 * The camera and the encoder of a live session: runs the preview and, while encoding, queues each
 * camera frame for the sender (FrameQueue) and, while recording, for the recorder (RecordFrameQueue).
 */
public class LiveEncoder implements Camera.PreviewCallback {
    /** Encoded sizes by LiveContext.CAMERA_SIZE_* code (index = code). */
    private static final int[][] SIZES = {null, {320, 240}, {640, 480}, {320, 180}, {512, 288},
            {640, 360}, {768, 432}, {1024, 576}, {1280, 720}};

    /**
     * Filled in place by init and handed out by getMediaInfo, so a holder of this object sees the
     * values of the latest init.
     */
    private final MediaInfo mediaInfo = new MediaInfo();
    private Camera camera;
    /**
     * Volatile because onPreviewFrame, run by the camera, reads these flags while other calls
     * change them.
     */
    private volatile boolean encoding;
    private volatile boolean recordEnabled;

    /**
     * Opens the camera and starts its preview. The arguments come as the app passes them to
     * LiveContext.startCamera: size code (LiveContext.CAMERA_SIZE_*), bit rate (kbps), frame rate,
     * camera id, screen (LiveContext.SCREEN_*), then the SDK's timebase.
     */
    public boolean init(SurfaceHolder holder, int cameraSize, int videoBitrate, int videoFramerate,
                        int cameraId, int screen, long timebase) {
        // Valid codes are 1 to 8: code 0 hits the null entry of SIZES and code 9 would run past
        // the table, so both fail here.
        if (cameraSize <= 0 || cameraSize >= SIZES.length) {
            Logger.warn("unknown camera size %d", cameraSize);
            return false;
        }
        int[] size = SIZES[cameraSize];
        camera = CameraHelper.open(cameraId, size[0], size[1], videoFramerate, holder, this);
        if (camera == null) {
            // A failed open is also reported to the app as MSG_INIT_CAMERA_FAILED; a bad size code
            // only logs.
            MessageDispatcher.sendMessage(ClientSdk.MSG_INIT_CAMERA_FAILED);
            return false;
        }
        boolean portrait = screen == LiveContext.SCREEN_PORTRAIT;
        camera.setDisplayOrientation(CameraModule.displayOrientation(cameraId, portrait));
        ZoomModule.getInstance().attach(camera);
        int pw = CaptureState.getPreviewWidth();
        int ph = CaptureState.getPreviewHeight();
        // Preview sizes come in landscape order, so portrait swaps them, and the target size
        // likewise: code 8 in portrait gives dst 720x1280 with rotation 90.
        mediaInfo.videoSrcWidth = portrait ? ph : pw;
        mediaInfo.videoSrcHeight = portrait ? pw : ph;
        mediaInfo.videoDstWidth = portrait ? size[1] : size[0];
        mediaInfo.videoDstHeight = portrait ? size[0] : size[1];
        mediaInfo.screenRotation = portrait ? 90 : 0;
        mediaInfo.videoFramerate = videoFramerate;
        mediaInfo.videoBitrate = videoBitrate;
        mediaInfo.timebase = timebase;
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null) {
            return;
        }
        // Audio-only holds back only the stream's frames; a recording keeps getting frames while
        // encoding is on.
        if (encoding && !AudioModule.getInstance().isAudioOnly()) {
            FrameQueue.getInstance().put(data);
        }
        if (encoding && recordEnabled) {
            RecordFrameQueue.getInstance().put(data);
        }
    }

    /** Starts the encoder; the native encoder refuses without an accepted AppKey. */
    public void startEncoding() {
        int ret = CydarexLiveJni.startEncoder(mediaInfo.videoDstWidth, mediaInfo.videoDstHeight,
                mediaInfo.videoFramerate, mediaInfo.videoBitrate);
        // A negative return leaves encoding false, so no frame is queued for either the stream or
        // the recording.
        encoding = ret >= 0;
        if (!encoding) {
            Logger.warn("encoder not started: %d", ret);
        }
    }

    public void stopEncoding() {
        encoding = false;
    }

    public void enableAudioOnly() {
        AudioModule.getInstance().setAudioOnly(true);
    }

    public void disableAudioOnly() {
        AudioModule.getInstance().setAudioOnly(false);
    }

    public void enableRecord() {
        recordEnabled = true;
    }

    public void disableRecord() {
        recordEnabled = false;
    }

    public void openFlash() {
        // A camera without a torch is only logged; before init or after release camera is null and
        // nothing happens.
        if (camera != null && !FlashModule.set(camera, true)) {
            Logger.info("this camera has no flash");
        }
    }

    public void closeFlash() {
        if (camera != null && FlashModule.isOn()) {
            FlashModule.set(camera, false);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void release() {
        // encoding goes false first, so a frame arriving during release is not queued; camera is
        // nulled, so later flash calls do nothing.
        encoding = false;
        CameraHelper.release();
        camera = null;
    }
}
