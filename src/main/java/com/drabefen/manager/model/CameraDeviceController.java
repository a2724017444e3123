/*
 * Process-wide singleton that tracks which camera is chosen and whether screen sharing blocks the
 * camera. Starting or stopping a broadcast updates the local user's video state and adds or
 * removes its media 0 stream in VideoModel. It then notifies listeners with STATE_VIDEO.
 */
package com.drabefen.manager.model;

import android.hardware.Camera;

/**
 * 本地摄像头：前后摄像头切换、广播本地视频、屏幕共享时禁用摄像头
 */
public final class CameraDeviceController {

    private static final CameraDeviceController INSTANCE = new CameraDeviceController();

    private boolean rearCamera;
    private boolean disabledByVnc;

    private CameraDeviceController() {
    }

    public static CameraDeviceController getInstance() {
        return INSTANCE;
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    public boolean isRearCamera() {
        return rearCamera;
    }

    /**
     * @param front true 切到前置摄像头，false 切到后置
     */
    public void switchRearAndFrontCamera(boolean front) {
        // Rear is chosen only when more than one camera exists, so on a single-camera device
        // rearCamera stays false.
        rearCamera = !front && hasMultipleCameras();
    }

    /**
     * 开始或停止广播本地视频
     */
    public void broadcastLocalVideo(boolean broadcast) {
        BaseUser local = UserModel.getInstance().getLocalUser();
        // Stopping always proceeds. Starting is refused while screen sharing holds the camera or
        // before the local user is known.
        if (local == null || (broadcast && disabledByVnc)) {
            return;
        }
        local.setVideoState(broadcast ? BaseUser.STATE_DONE : BaseUser.STATE_NONE);
        if (broadcast) {
            VideoModel.getInstance().addVideoById(local.getUserID(), (byte) 0);
        } else {
            VideoModel.getInstance().removeVideoById(local.getUserID(), (byte) 0);
        }
        UserModel.getInstance().notifyState(UserHelper.STATE_VIDEO, local,
                UserModel.getInstance().getUserList().toArray(new BaseUser[0]));
    }

    public void disableCameraAffectedByVnc(boolean disable) {
        disabledByVnc = disable;
        // Setting the block stops an active broadcast, but clearing it does not restart one.
        if (disable) {
            BaseUser local = UserModel.getInstance().getLocalUser();
            if (local != null && local.isVideoDone()) {
                broadcastLocalVideo(false);
            }
        }
    }
}
