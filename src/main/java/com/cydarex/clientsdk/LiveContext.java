/*
 * Drives one capture-and-streaming session around a single LiveEncoder. startCamera builds and
 * initialises that encoder, and startLive, startRtmp, recording, flash, focus, zoom and audio-only
 * switching all act on it and return early or false while it is null. startRtmp starts a
 * LiveEncoderStatus send thread and an EncoderCallbackTask thread. startSwitchPic converts a
 * bitmap to a YUV frame and stores it in SwitchPicBuffer while switching is enabled on the send
 * thread. Recording runs on a RecordThread with a one-shot timer, and stopCamera and close reset
 * the shared queue singletons and static modules.
 */
package com.cydarex.clientsdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.clientsdk.capture.CameraHelper;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.live.EncoderCallbackTask;
import com.cydarex.clientsdk.live.FrameQueue;
import com.cydarex.clientsdk.live.LiveEncoder;
import com.cydarex.clientsdk.live.LiveEncoderStatus;
import com.cydarex.clientsdk.live.PacketQueue;
import com.cydarex.clientsdk.live.module.AudioModule;
import com.cydarex.clientsdk.live.module.CameraModule;
import com.cydarex.clientsdk.live.module.FlashModule;
import com.cydarex.clientsdk.live.module.ZoomModule;
import com.cydarex.clientsdk.record.RecordFrameQueue;
import com.cydarex.clientsdk.record.RecordPacketQueue;
import com.cydarex.clientsdk.util.Logger;
import com.cydarex.clientsdk.util.SwitchPicBuffer;
import com.cydarex.clientsdk.jni.CydarexLiveJni;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 初始化视频录制相关资源
 *
 */
@SuppressWarnings("unused")
public class LiveContext {
    /**
     * Size IDs passed through startCamera to LiveEncoder.init; the values are the codes that
     * method receives, not pixel dimensions.
     */
    public static final int CAMERA_SIZE_1024x576 = 7;
    public static final int CAMERA_SIZE_1280x720 = 8;
    public static final int CAMERA_SIZE_320x180 = 3;
    public static final int CAMERA_SIZE_320x240 = 1;
    public static final int CAMERA_SIZE_512x288 = 4;

    public static final int CAMERA_SIZE_640x360 = 5;
    public static final int CAMERA_SIZE_640x480 = 2;
    public static final int CAMERA_SIZE_768x432 = 6;
    /**
     * Logo position codes for setLogoInfo: 0 to 2 are the left sizes and 3 to 5 the right ones.
     */
    public static final int LEFT_LOGO_LARGE = 2;
    public static final int LEFT_LOGO_MIDDLE = 1;
    public static final int LEFT_LOGO_SMALL = 0;

    public static final int RIGHT_LOGO_LARGE = 5;

    public static final int RIGHT_LOGO_MIDDLE = 4;
    public static final int RIGHT_LOGO_SMALL = 3;
    //横屏
    public static final int SCREEN_LANDSCAPE = 0;
    //竖屏
    public static final int SCREEN_PORTRAIT = 1;
    /**
     * Shared by all instances; setAudioGainControl keeps it within 0 to 100.
     */
    private static AtomicInteger audioGainControl = new AtomicInteger(0);
    private volatile String recordName = null;
    private volatile String recordPath;
    /**
     * Non-null only while a recording runs; startRecord and stopRecord replace it and clear it.
     */
    private volatile com.cydarex.clientsdk.record.RecordThread recordThread = null;
    private volatile Timer recordTimer = null;
    /**
     * Copied from MediaInfo after startCamera succeeds. startSwitchPic scales its picture to
     * srcWidth x srcHeight, and resizeImage2 uses screenRotation to choose the rotation.
     */
    private int screenRotation;
    private int srcWidth;
    private int srcHeight;

    /**
     * Captured once at construction, so ClientSdk.init must run before a LiveContext is created
     * for this to be non-zero; it is passed to LiveEncoder.init as the timebase.
     */
    private volatile long tiembase = ClientSdk.getTimebase();

    private static void releaseStaticModules() {
        CameraHelper.release();
        com.cydarex.clientsdk.capture.CaptureState.release();
        FlashModule.release();
        CameraModule.release();
    }

    /**
     * Resets the shared frame, packet, zoom and audio singletons so the next session starts from
     * reset state.
     */
    private static void releaseSingletons() {
        FrameQueue.getInstance().reset();
        PacketQueue.getInstance().reset();
        RecordFrameQueue.getInstance().reset();
        RecordPacketQueue.getInstance().reset();
        ZoomModule.getInstance().reset();
        AudioModule.getInstance().reset();
    }

    private void cancelRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * 启动录制
     */
    final void startRecord() {
        // Ends any running recording first, so at most one RecordThread exists at a time.
        stopRecord();

        if (liveEncoder == null) {
            com.cydarex.clientsdk.util.Logger.warn("liveEncoder is NULL");
            return;
        }

        recordThread = new com.cydarex.clientsdk.record.RecordThread(liveEncoder.getMediaInfo(), recordPath, recordName);
        recordThread.start();

        cancelRecordTimer();
        recordTimer = new Timer();
        // Fires once after 15*60*1000 = 900,000 ms and hands this context to RecordTimeoutTask.
        recordTimer.schedule(new RecordTimeoutTask(this), 15 * 60 * 1000);
        com.cydarex.clientsdk.util.Logger.info("startRecord succ");
    }

    /**
     * 终止录制
     */
    final void stopRecord() {
        if (recordThread == null) {
            com.cydarex.clientsdk.util.Logger.warn("recordThread is NULL");
            return;
        }

        recordThread.quit();
        try {
            // join waits for the thread to finish after quit. An interrupt is swallowed, and the
            // finally block still clears the field so a new recording can start.
            recordThread.join();
        } catch (InterruptedException ignored) {
        } finally {
            recordThread = null;
        }
        cancelRecordTimer();
    }

    public static int getAudioGainControl() {
        return audioGainControl.get();
    }

    public static boolean setAudioGainControl(int value) {
        // Both bounds are inclusive; out-of-range values leave the stored gain unchanged.
        if (value >= 0 && value <= 100) {
            audioGainControl.set(value);
            return true;
        }

        return false;
    }

    public static int setLogoInfo(int logoPos, int logoX, int logoSize, byte[] logoData, int logoW, int logoH) {
        // Forwards to the native layer and returns its result code.
        return CydarexLiveJni.setLogoInfo(logoPos, logoX, logoSize, logoData, logoW, logoH);
    }

    public static boolean switchCameraSupport() {
        Logger.debug("switchCameraSupport() called");
        // Reports switching as possible whenever the device has at least two cameras.
        if (Camera.getNumberOfCameras() > 1)
            return true;
        else
            return false;
    }

    private volatile LiveEncoder liveEncoder = null;
    private volatile LiveEncoderStatus sendThread = null;
    private volatile EncoderCallbackTask receiveThread = null;

    /**
     * 停止采集并见释放相关占用资源
     */
    public void close() {
        // Stops the streaming and recording threads before resetting the shared queues and
        // modules; liveEncoder itself is released only by stopCamera.
        stopRtmp();
        stopRecord();
        releaseSingletons();
        releaseStaticModules();
        ClientSdk.resetDataSendCounter();
    }

    /**
     * 获取Camera
     *
     * @return Camera
     */
    public Camera getCamera() {
        // Null until startCamera succeeds, and null again after stopCamera.
        if (liveEncoder == null) {
            com.cydarex.clientsdk.util.Logger.warn("liveEncoder == null");
            return null;
        }
        return liveEncoder.getCamera();

    }

    /**
     * 获取MediaInfo，没有{@link #startCamera(SurfaceHolder, int, int, int, int, int)}前调用返回null
     *
     * @return MediaInfo
     */
    public MediaInfo getMediaInfo() {
        if (liveEncoder == null) {
            com.cydarex.clientsdk.util.Logger.warn("liveEncoder == null");
            return null;
        }
        return liveEncoder.getMediaInfo();
    }

    /**
     * 手动聚焦
     *
     * @param focusX        聚焦区域坐标left
     * @param focusY        聚焦区域坐标top
     * @param CameraSurfWdh Camera预览view宽度
     * @param CameraSurfHgt Camera预览view高度
     * @param focusCallback 聚焦回调
     */
    public void manualFocus(float focusX, float focusY, int CameraSurfWdh, int CameraSurfHgt, Camera.AutoFocusCallback focusCallback) {
        Camera mCamera = getCamera();
        Logger.debug("manulFocus() called");
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            int mm = parameters.getMaxNumFocusAreas();
            Logger.debug("manulFocus() mm=" + mm);
            // A focus request is made only on devices that report at least one focus area.
            if (mm > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                // Maps view pixels to the camera's -1000..1000 area coordinates: a tap at x=540 on
                // a 1080-wide view gives 540/1080*2000-1000 = 0, the centre.
                float xx = focusX / CameraSurfWdh * 2000 - 1000;
                float yy = focusY / CameraSurfHgt * 2000 - 1000;

                // A 40x40 square centred on the point, with the maximum weight of 1000.
                areas.add(new Camera.Area(new Rect((int) xx - 20, (int) yy - 20, (int) xx + 20, (int) yy + 20), 1000));
                // If the driver rejects these parameters, the error is caught and printed and is
                // not passed to the caller.
                try {
                    parameters.setFocusAreas(areas);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    mCamera.setParameters(parameters);
                    mCamera.autoFocus(focusCallback);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * 重定义图像尺寸, 考虑到横屏时的情形
     *
     * @param bitmap Bitmap 原始图像
     * @param w      Integer 目标宽度
     * @param h      Integer 目标高度
     * @return Bitmap 重定义后的图像
     */
    public Bitmap resizeImage2(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Scales first, then rotates when the target is taller than it is wide. createBitmap sizes
        // its output to the rotated bounds, so a 720x1280 target yields a 1280x720 bitmap.
        matrix.postScale((float) w / width, (float) h / height);
        if(h > w){
            // A screenRotation of 90 rotates by 270 degrees; any other value rotates by 90.
            if(screenRotation == 90){
                matrix.postRotate(270);
            }else{
                matrix.postRotate(90);
            }
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 启动Camera预览
     *
     * @param surfaceHolder      视频预览SurfaceHolder
     * @param cameraIndex        Camera ID to use
     * @param cameraSize         当前支持以下尺寸：
     *                           <ul>
     *                           <li>
     *                           {@link #CAMERA_SIZE_320x240}
     *                           <li>
     *                           {@link #CAMERA_SIZE_640x480}
     *                           <li>
     *                           {@link #CAMERA_SIZE_320x180}
     *                           <li>
     *                           {@link #CAMERA_SIZE_512x288}
     *                           <li>
     *                           {@link #CAMERA_SIZE_640x360}
     *                           <li>
     *                           {@link #CAMERA_SIZE_768x432}
     *                           <li>
     *                           {@link #CAMERA_SIZE_1024x576}
     *                           <li>
     *                           {@link #CAMERA_SIZE_1280x720}
     *                           </ul>
     * @param videoFramerate     视频编码帧率
     * @param videoBitrate       视频编码码率
     * @param videoFrameInterval I帧间隔时间，单位s
     * @return 是否预览成功
     */
    public boolean startCamera(SurfaceHolder surfaceHolder, int cameraIndex,
                               int cameraSize, int videoFramerate, int videoBitrate,
                               int videoFrameInterval) {
        boolean b;
        // Creates a fresh encoder on each call; on init failure the field goes back to null, so
        // other methods see no camera.
        liveEncoder = new LiveEncoder();
        if (!(b = liveEncoder.init(surfaceHolder, cameraIndex, cameraSize, videoFramerate, videoBitrate, videoFrameInterval, tiembase))) {
            liveEncoder = null;
        }

        if (b) {
            // Cached for startSwitchPic and resizeImage2.
            srcWidth = getMediaInfo().videoSrcWidth;
            srcHeight = getMediaInfo().videoSrcHeight;
            screenRotation = getMediaInfo().screenRotation;
        }
        return b;
    }


    /**
     * 启动直播
     *
     * @param audioOnly    是否为纯音频直播
     * @param enableRecord 是否录像
     */
    public void startLive(boolean audioOnly, boolean enableRecord, String recordPath, String recordName) {
        if (liveEncoder == null) {
            com.cydarex.clientsdk.util.Logger.warn("liveEncoder is NULL");
            return;
        }

        // Stored before startRecord, which reads them when it creates the RecordThread.
        this.recordPath = recordPath;
        this.recordName = recordName;

        // The record queues are reset on every start, whether or not recording is enabled.
        RecordFrameQueue.getInstance().reset();
        RecordPacketQueue.getInstance().reset();

        if (enableRecord) {
            liveEncoder.enableRecord();
            startRecord();
        } else {
            liveEncoder.disableRecord();
            stopRecord();
        }
        // Encoding starts after the record choice is applied, and the audio-only mode is set last.
        liveEncoder.startEncoding();
        switchAudio(audioOnly);
    }

    /**
     * 链接推流服务器并开始推流
     *
     * @param url      RTMP推流地址
     * @param sendMode 推流模式
     */
    public void startRtmp(String url, int sendMode) {
        // Stops any previous send and callback threads so a second call does not leave duplicates
        // running.
        stopRtmp();

        if (liveEncoder == null) {
            com.cydarex.clientsdk.util.Logger.warn("liveEncoder is NULL");
            return;
        }

        // Both threads are created new on each call; LiveEncoderStatus takes the URL, the
        // encoder's MediaInfo and the send mode.
        sendThread = new LiveEncoderStatus(url, liveEncoder.getMediaInfo(), sendMode);
        sendThread.start();
        receiveThread = new EncoderCallbackTask();
        receiveThread.start();
    }

    public void startSwitchPic(Bitmap bitmap) {
        if (bitmap == null) {
            com.cydarex.clientsdk.util.Logger.error("bitmap == null");
            return;
        }
        // Requires startRtmp to have run first, because the switch flag is set on the send thread
        // object.
        if (sendThread == null) {
            com.cydarex.clientsdk.util.Logger.error("sendThread == null");
            return;
        }
        // The flag is enabled before the new frame is stored in SwitchPicBuffer.
        sendThread.setSwitchPicEnabled(true);

        // Scaled to the camera's source size so the picture matches the video frame dimensions.
        Bitmap scaledBitmap = resizeImage2(bitmap, srcWidth, srcHeight);
        int bmpWidth = scaledBitmap.getWidth();
        int bmpHeight = scaledBitmap.getHeight();
        int pxSize = bmpWidth * bmpHeight;
        int pixels[] = new int[pxSize];
        scaledBitmap.getPixels(pixels, 0, scaledBitmap.getWidth(), 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());

        /**
         * rgb转yuv
         */
        int R, G, B, Y, U, V;
        int index = 0;
        // A Y plane of w*h bytes is followed by interleaved V,U pairs, one pair per 2x2 block; a
        // 1280x720 picture needs 921,600 + 460,800 = 1,382,400 bytes.
        byte[] yuv = new byte[pxSize * 3 / 2];
        int yIndex = 0;
        int uvIndex = pxSize;
        for (int bmpY = 0; bmpY < bmpHeight; bmpY++) {
            for (int bmpX = 0; bmpX < bmpWidth; bmpX++) {

                R = ((pixels[index] >> 16) & 0xff);
                G = ((pixels[index] >> 8) & 0xff);
                B = (pixels[index] & 0xff);

                // Integer BT.601 conversion into the 16 to 235 luma range; a white pixel gives Y =
                // ((220*255+128)>>8)+16 = 235 and U = V = 128.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // Clamping keeps each value within one unsigned byte before the cast.
                if (Y < 0) {
                    Y = 0;
                } else if (Y > 255) {
                    Y = 255;
                }

                if (U < 0) {
                    U = 0;
                } else if (U > 255) {
                    U = 255;
                }

                if (V < 0) {
                    V = 0;
                } else if (V > 255) {
                    V = 255;
                }

                yuv[yIndex++] = (byte) Y;

                // Chroma comes from one pixel per 2x2 block: even rows and, when the width is
                // even, even columns, because index counts pixels across the whole image.
                if (bmpY % 2 == 0 && index % 2 == 0) {
                    yuv[uvIndex++] = (byte) V;
                    yuv[uvIndex++] = (byte) U;
                }
                index++;
            }
        }

        // createBitmap can return the input bitmap itself; only a new copy is recycled, so the
        // caller's bitmap stays usable.
        if (scaledBitmap != bitmap) {
            scaledBitmap.recycle();
        }
        // Replaces any previous switch picture.
        SwitchPicBuffer.yuvFrame  = yuv;
    }

    /**
     * 停止采集并回收资源
     */
    public void stopCamera() {
        // Releases the encoder before resetting the shared singletons and the static camera, flash
        // and capture modules.
        if (liveEncoder != null) {
            liveEncoder.release();
            liveEncoder = null;
        }
        releaseSingletons();
        releaseStaticModules();
    }

    /**
     * 停止直播
     */
    public void stopLive() {
        if (liveEncoder == null) {
            com.cydarex.clientsdk.util.Logger.warn("liveEncoder is NULL");
            return;
        }

        // Stops encoding and clears the audio-only and record flags but leaves any RecordThread
        // and RTMP threads running; stopRecord and stopRtmp end those.
        liveEncoder.stopEncoding();
        liveEncoder.disableAudioOnly();
        liveEncoder.disableRecord();
    }

    /**
     * 断开RTMP连接并结束推流
     */
    public void stopRtmp() {
        if (sendThread != null) {
            // Calls quit without waiting for the thread to end, unlike stopRecord, which joins.
            sendThread.quit();
            sendThread = null;
        }

        if (receiveThread != null) {
            receiveThread.quit();
            receiveThread = null;
        }
    }

    public void stopSwitchPic() {
        if (sendThread == null) {
            com.cydarex.clientsdk.util.Logger.error("sendThread == null");
            return;
        }
        sendThread.setSwitchPicEnabled(false);

        // Clearing the buffer after the flag is off discards the converted picture.
        SwitchPicBuffer.yuvFrame = null;
    }

    /**
     * 切换纯音频模式
     *
     * @param mute 切换纯音频模式
     * @return 是否切换成功
     */
    public boolean switchAudio(boolean mute) {
        if (liveEncoder == null) {
            Logger.warn("liveEncoder == null");
            return false;
        }
        // true turns on audio-only mode; false returns to audio and video.
        if (mute) {
            liveEncoder.enableAudioOnly();
        } else {
            liveEncoder.disableAudioOnly();
        }
        return true;

    }

    /**
     * 切换闪光灯
     *
     * @param on 是否开启闪光灯
     * @return 是否切换成功
     */
    public boolean switchFlash(boolean on) {
        if (liveEncoder == null) {
            Logger.warn("liveEncoder == null");
            return false;
        }
        if (on)
            liveEncoder.openFlash();
        else
            liveEncoder.closeFlash();
        return true;
    }

    /**
     * 根据设置值缩放 取值范围:0----1
     *
     * @param value 取值范围:0----1
     */
    public void zoomOut(double value) {
        Camera mCamera = getCamera();
        Logger.debug("setZoom() called");
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            boolean isSupport = parameters.isZoomSupported();
            int maxZoom = parameters.getMaxZoom();
            if (isSupport && maxZoom > 0) {
                // The 0 to 1 value is scaled to the device's zoom steps and rounded, so with
                // maxZoom 30 a value of 0.5 gives 15; the value is not range-checked here.
                int mzoom = (int) Math.round((maxZoom * value));
                parameters.setZoom(mzoom);
                mCamera.setParameters(parameters);
                Logger.info("set zoom value=" + value);
            } else {
                Logger.info("--------this camera not support zoom");
            }
        }
    }

}
