/*
 * Builds paths under a fixed directory on the primary external storage. The base path is computed
 * once, when the class loads.
 */
package com.drabefen.manager.util;

import android.os.Environment;

import com.drabefen.manager.config.DevicePlatform;

import java.io.File;

/**
 * 会议模块的公共目录
 */
public final class CommonConstants {

    public static final String FSMEETING_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "fsmeeting";

    private CommonConstants() {
    }

    public static String getDeviceLogDir() {
        // Returns a log folder inside a per-platform subfolder. The path is only built here; no
        // directories are created.
        return FSMEETING_DIR + File.separator + DevicePlatform.getPlatformName() + File.separator + "log";
    }
}
