/*
 * One shared instance holds the zoom limit of the current camera; attach fills it from the
 * camera's parameters and reset sets it back to 0.
 */
package com.cydarex.clientsdk.live.module;

import android.hardware.Camera;

/**
 * Zoom of the live camera: a new camera starts unzoomed; reset forgets the camera's range.
 */
public class ZoomModule {
    private static final ZoomModule instance = new ZoomModule();
    /**
     * The largest zoom index of the attached camera; 0 when zoom is unsupported or after reset,
     * and in that case attach writes no parameters.
     */
    private volatile int maxZoom;

    public static ZoomModule getInstance() {
        return instance;
    }

    /** Reads the camera's zoom range and sets it to no zoom. */
    public void attach(Camera camera) {
        Camera.Parameters p = camera.getParameters();
        maxZoom = p.isZoomSupported() ? p.getMaxZoom() : 0;
        if (maxZoom > 0) {
            p.setZoom(0);
            camera.setParameters(p);
        }
    }

    public void reset() {
        maxZoom = 0;
    }
}
