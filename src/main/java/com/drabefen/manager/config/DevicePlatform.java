/*
 * Holds the process-wide platform, starting at ANDROID, and returns its lowercase string.
 */
package com.drabefen.manager.config;

/**
 * 当前运行平台
 */
public final class DevicePlatform {

    public enum Platform {
        ANDROID("android"), ANDROID_PAD("androidpad"), ANDROID_BOX("androidbox");

        /**
         * String that getPlatformName returns, which differs from the enum's own name().
         */
        private final String name;

        Platform(String name) {
            this.name = name;
        }
    }

    private static Platform platform = Platform.ANDROID;

    private DevicePlatform() {
    }

    public static void setPlatform(Platform p) {
        // Null is ignored, so platform is never null and getPlatformName cannot fail.
        if (p != null) {
            platform = p;
        }
    }

    public static String getPlatformName() {
        return platform.name;
    }
}
