/*
 * Measures the display's real pixel size through the activity's window manager and returns it as a
 * width, height pair.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * The real size of the screen in pixels, system bars included: (width, height).
 */
public class ScreenResolution {

    public static Pair<Integer, Integer> getResolution(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics fills dm with the full display size rather than the app's usable area.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
    }
}
