/*
 * Helpers for screen orientation and device size. A device counts as a phone when its smallest
 * width is under 600dp, and activities are locked to portrait on phones or follow the sensor on
 * tablets before their layout is set.
 */
package com.drabefen.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.drabefen.manager.application.BaseApplication;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isPortrait(Context context) {
        // Anything other than landscape counts as portrait, including an undefined orientation.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 手机（最小宽度小于 600dp）为 true，平板为 false
     */
    public static boolean isPhone() {
        Context context = BaseApplication.getContext();
        // With no context, the device is treated as a phone.
        return context == null || context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * 手机固定竖屏，平板跟随传感器，然后设置布局
     */
    public static void setContentViewWithOrientation(Activity activity, int layoutId) {
        activity.setRequestedOrientation(isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        activity.setContentView(layoutId);
    }
}
