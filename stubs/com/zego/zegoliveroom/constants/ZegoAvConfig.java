/*
 * Stand-in for the Zego live room SDK (not served): the capture and encode sizes of a published
 * stream.
 */
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    private int encodeWidth;
    private int encodeHeight;
    private int captureWidth;
    private int captureHeight;

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    /**
     * The capture size is stored but never read back here, while the SDK's class has getters for
     * it.
     */
    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public int getVideoEncodeResolutionWidth() {
        return encodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return encodeHeight;
    }
}
