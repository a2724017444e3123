/*
 * Reads the window's brightness once at construction and expresses every later target relative to
 * that starting value, so a drag yields the absolute level from its total offset. The icon, text
 * and progress widgets it fills are inherited from BaseGestureDialog.
 */
package com.teldalix.view.aliyunVideo.gesturedialog;

import android.app.Activity;
import android.view.WindowManager;

import com.teldalix.app.R;

/**
 * Brightness overlay. Brightness is a percentage from 0 to 100, starting from the window's own
 * brightness (50 when the window follows the system setting).
 */
public class BrightnessDialog extends BaseGestureDialog {

    private final int initBrightness;

    public BrightnessDialog(Activity activity) {
        super(activity);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // screenBrightness is 0..1, or negative when following the system. For example, 0.8 gives
        // 80, and 0.555 truncates to 55.
        initBrightness = attrs.screenBrightness < 0 ? 50 : (int) (attrs.screenBrightness * 100);
        ivIcon.setImageResource(R.drawable.light);
        updateBrightness(initBrightness);
    }

    public void updateBrightness(int brightness) {
        tvPercent.setText(brightness + "%");
        proPercent.setProgress(brightness);
    }

    /** A positive change (a drag down) lowers the brightness; the result is kept within 0..100. */
    public int getTargetBrightnessPercent(int changePercent) {
        // Measured from initBrightness, not from the last value, so changePercent must be the
        // total since the drag began. Start 80 with change 30 gives 50; change -40 gives 120,
        // which is clamped to 100.
        return Math.max(0, Math.min(100, initBrightness - changePercent));
    }
}
