/*
 * Turns a camera's torch on or off and remembers the last setting that took effect.
 */
package com.cydarex.clientsdk.live.module;

import android.hardware.Camera;

import java.util.List;

/**
 * The camera's torch: switched through the camera parameters where the camera has one.
 */
public class FlashModule {
    /**
     * Shared by all cameras; only a successful set or release changes it.
     */
    private static volatile boolean on;

    /** Returns false when the camera has no torch. */
    public static synchronized boolean set(Camera camera, boolean turnOn) {
        Camera.Parameters p = camera.getParameters();
        List<String> modes = p.getSupportedFlashModes();
        // getSupportedFlashModes is null for a camera without a flash; in both cases neither the
        // camera nor the flag changes.
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return false;
        }
        p.setFlashMode(turnOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
        on = turnOn;
        return true;
    }

    public static boolean isOn() {
        return on;
    }

    public static void release() {
        // Clears the flag without touching any camera.
        on = false;
    }
}
