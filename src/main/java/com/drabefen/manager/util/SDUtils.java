/*
 * Returns the config folder inside the app's private files directory, creating it first if it is
 * missing.
 */
package com.drabefen.manager.util;

import com.drabefen.manager.application.BaseApplication;

import java.io.File;

public final class SDUtils {

    private SDUtils() {
    }

    /**
     * 配置文件目录（应用私有目录下的 config）
     */
    public static String getConfigDir() {
        File dir = new File(BaseApplication.getContext().getFilesDir(), "config");
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the path is returned either way.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
