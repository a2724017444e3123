/*
 * Any device where ScreenUtils.isPhone() is false reports 3.
 */
package com.drabefen.onlinecall.utils;

import com.drabefen.manager.util.ScreenUtils;

/**
 * 终端类型：手机 2，平板 3
 */
public final class TerminalTypeUtils {

    private TerminalTypeUtils() {
    }

    public static int getCurrentTerminalType() {
        return ScreenUtils.isPhone() ? 2 : 3;
    }
}
