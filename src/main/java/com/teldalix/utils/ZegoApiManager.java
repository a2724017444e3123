/*
 * Creates one shared instance on first use, under the class lock, so concurrent first calls still
 * build only one. The ZegoLiveRoom is made with the instance and never replaced; only the
 * ZegoAvConfig can be swapped.
 */
package com.teldalix.utils;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/**
 * Holds the app's one Zego live room and its audio/video settings (640x360 video at first; the
 * live screens swap width and height for portrait).
 */
public class ZegoApiManager {

    private static ZegoApiManager instance;

    private final ZegoLiveRoom zegoLiveRoom = new ZegoLiveRoom();
    private ZegoAvConfig zegoAvConfig;

    private ZegoApiManager() {
        zegoAvConfig = new ZegoAvConfig();
        zegoAvConfig.setVideoEncodeResolution(640, 360);
        zegoAvConfig.setVideoCaptureResolution(640, 360);
    }

    public static synchronized ZegoApiManager getInstance() {
        if (instance == null) {
            instance = new ZegoApiManager();
        }
        return instance;
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return zegoLiveRoom;
    }

    public ZegoAvConfig getZegoAvConfig() {
        return zegoAvConfig;
    }

    /** Keeps the settings the live screen changed; the next getZegoAvConfig returns them. */
    public void setZegoConfig(ZegoAvConfig config) {
        // Stores the object as given, so later changes the caller makes to it also show through
        // getZegoAvConfig.
        zegoAvConfig = config;
    }
}
