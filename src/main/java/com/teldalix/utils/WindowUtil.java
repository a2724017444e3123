/*
 * Sets the decor view's system UI flags so the content is laid out behind both bars and both bars
 * are hidden. The LAYOUT flags keep the content from jumping when a swipe briefly brings the bars
 * back.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status and navigation bars (immersive: they come back for a moment on a swipe).
 */
public class WindowUtil {

    public static void hideSystemBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
