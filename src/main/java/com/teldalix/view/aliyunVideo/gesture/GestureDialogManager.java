/*
 * Keeps at most one seek, brightness and volume overlay alive for an Activity and routes a
 * gesture's show, update and dismiss calls to it. Each kind follows the same cycle. show builds
 * the overlay on first use and displays it anchored to the parent view. update asks the overlay
 * for the target value and redraws it. dismiss closes the overlay and drops the reference, so the
 * next gesture builds a fresh one from current values. Update calls made while no overlay exists
 * do nothing and return a neutral value.
 */
package com.teldalix.view.aliyunVideo.gesture;

import android.app.Activity;
import android.view.View;

import com.teldalix.view.aliyunVideo.gesturedialog.BrightnessDialog;
import com.teldalix.view.aliyunVideo.gesturedialog.SeekDialog;
import com.teldalix.view.aliyunVideo.gesturedialog.VolumeDialog;

/**
 * Shows, updates and closes the seek, brightness and volume overlays of the player's gestures.
 * One overlay of each kind exists between its show and its dismiss.
 */
public class GestureDialogManager {

    private final Activity activity;
    private SeekDialog seekDialog;
    private BrightnessDialog brightnessDialog;
    private VolumeDialog volumeDialog;

    public GestureDialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * position and duration only reach a newly built overlay; while one already exists they are
     * ignored until dismissSeekDialog clears it.
     */
    public void showSeekDialog(View parent, int position, int duration) {
        if (seekDialog == null) {
            seekDialog = new SeekDialog(activity, position, duration);
        }
        // Repeated calls during one gesture leave an overlay that is already visible as it is.
        if (!seekDialog.isShowing()) {
            seekDialog.show(parent);
        }
    }

    /** Moves the seek target by the drag (deltaPosition ms, scaled by the video length). */
    public void updateSeekDialog(long duration, long currentPosition, long deltaPosition) {
        if (seekDialog != null) {
            // The overlay works out the target from the drag; duration is narrowed to int for the
            // display.
            int target = seekDialog.getTargetPosition(duration, currentPosition, deltaPosition);
            seekDialog.updatePosition(target, (int) duration);
        }
    }

    /** Shows a seek bar position. */
    public void updatePosition(int position, int duration) {
        if (seekDialog != null) {
            seekDialog.updatePosition(position, duration);
        }
    }

    /** Closes the seek overlay; returns the position it was dragged to, or -1 when none was shown. */
    public int dismissSeekDialog() {
        if (seekDialog == null) {
            return -1;
        }
        // The final position is read after dismiss and before the reference is dropped; clearing
        // the field makes the next show build a new overlay with the position current then.
        seekDialog.dismiss();
        int position = seekDialog.getFinalPosition();
        seekDialog = null;
        return position;
    }

    public void showBrightnessDialog(View parent) {
        if (brightnessDialog == null) {
            brightnessDialog = new BrightnessDialog(activity);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show(parent);
        }
    }

    /** Applies a drag of changePercent of the view height; returns the brightness (0-100) to set. */
    public int updateBrightnessDialog(int changePercent) {
        // With no overlay the return is 0, not an unchanged value, so a caller should only apply
        // the result after showBrightnessDialog.
        if (brightnessDialog == null) {
            return 0;
        }
        int brightness = brightnessDialog.getTargetBrightnessPercent(changePercent);
        brightnessDialog.updateBrightness(brightness);
        return brightness;
    }

    public void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            // Dropping the overlay means the next show reads the window brightness again as its
            // starting point.
            brightnessDialog = null;
        }
    }

    public void showVolumeDialog(View parent, int volume) {
        if (volumeDialog == null) {
            // volume only seeds a newly built overlay; an existing one keeps its own.
            volumeDialog = new VolumeDialog(activity, volume);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show(parent);
        }
    }

    /** Applies a drag of changePercent of the view height; returns the volume (0-100) to set. */
    public int updateVolumeDialog(int changePercent) {
        // As with brightness, 0 comes back when no overlay was shown.
        if (volumeDialog == null) {
            return 0;
        }
        int volume = volumeDialog.getTargetVolume(changePercent);
        volumeDialog.updateVolume(volume);
        return volume;
    }

    public void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }
}
