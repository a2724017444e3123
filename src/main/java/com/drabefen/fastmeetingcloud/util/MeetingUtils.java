/*
 * Maps a screen-share quality level to a resolution.
 */
package com.drabefen.fastmeetingcloud.util;

public final class MeetingUtils {

    private MeetingUtils() {
    }

    /**
     * 屏幕共享的清晰度档位对应的分辨率（短边像素）：0 流畅 540，1 标清 720，2 高清 1080
     */
    public static int getVncShareResolution(int level) {
        switch (level) {
            case 0:
                return 540;
            case 2:
                return 1080;
            // Level 1 and every unknown value, such as -1 or 3, fall back to 720.
            default:
                return 720;
        }
    }
}
