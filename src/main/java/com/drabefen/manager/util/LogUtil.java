/*
 * Forwards info-level messages to Logger.info with the same tag and text.
 */
package com.drabefen.manager.util;

import com.drabefen.log.Logger;

public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }
}
