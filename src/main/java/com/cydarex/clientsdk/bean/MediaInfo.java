/*
 * Holds the numbers that a live session's camera, encoder and sender share; LiveEncoder.init fills
 * one object in place.
 */
package com.cydarex.clientsdk.bean;

/**
 * Sizes and settings of a live session, filled when the camera starts: the source is the camera's
 * preview, the destination the encoded video; both as the screen shows them (portrait: taller than
 * wide). screenRotation is 0 for landscape and 90 for portrait. Frames are timed from timebase
 * (TimeUtil.now() when the SDK was initialised).
 */
public class MediaInfo {
    public int videoSrcWidth;
    public int videoSrcHeight;
    public int videoDstWidth;
    public int videoDstHeight;
    public int screenRotation;
    public int videoFramerate;
    public int videoBitrate;
    public long timebase;

    /** Width of a camera frame: the camera delivers landscape frames whatever the screen. */
    public int frameWidth() {
        // Portrait swaps back: with a 640x480 preview, init stores src 480x640, and this returns
        // 640.
        return screenRotation == 90 ? videoSrcHeight : videoSrcWidth;
    }

    public int frameHeight() {
        return screenRotation == 90 ? videoSrcWidth : videoSrcHeight;
    }
}
