/*
 * Stand-in for the live SDK's native library (not served): the licence parser, the video encoder
 * and the RTMP sender. Nothing here can verify an AppKey, so setAppKey refuses every key, and the
 * encoder and the sender, which need an accepted key, refuse to start.
 */
package com.cydarex.clientsdk.jni;

public class CydarexLiveJni {
    /** Returned by calls that need an accepted AppKey. */
    public static final int ERR_LICENSE = -100;
    public static final int ERR_PARAM = -1;

    private static volatile int logLevel;
    private static volatile int logoPos = -1;

    public static void initContext(int level) {
        logLevel = level;
    }

    /**
     * Parses a licence and writes the push URL it grants into urlBuf; returns the URL's length, or
     * below 0 on failure. No licence can be verified here: always fails.
     */
    public static int setAppKey(byte[] keyData, int keyLen, byte[] urlBuf) {
        return ERR_LICENSE;
    }

    /** Places a logo (RGBA, logoW x logoH) over the video; 0 on success. */
    public static int setLogoInfo(int pos, int x, int size, byte[] data, int w, int h) {
        if (data == null || w <= 0 || h <= 0 || data.length < w * h * 4) {
            return ERR_PARAM;
        }
        logoPos = pos;
        return 0;
    }

    /** Starts the video encoder; needs an accepted AppKey. */
    public static int startEncoder(int width, int height, int framerate, int bitrate) {
        return ERR_LICENSE;
    }

    /** Encodes one NV21 frame; returns the packet, or null when the encoder is not running. */
    public static byte[] encodeVideo(byte[] frame, int width, int height, long pts) {
        return null;
    }

    /** Sends one packet over the RTMP connection; returns the bytes sent, below 0 on failure. */
    public static int rtmpSend(byte[] packet) {
        return ERR_LICENSE;
    }

    public static void rtmpClose() {
    }

    /** Connects to the RTMP server; needs an accepted AppKey. */
    public static int rtmpConnect(String url, int sendMode) {
        return url == null || url.isEmpty() ? ERR_PARAM : ERR_LICENSE;
    }
}
