/*
 * Shows a volume percentage in the gesture popup and turns a drag distance into a target volume
 * relative to the volume it was opened with.
 */
package com.teldalix.view.aliyunVideo.gesturedialog;

import android.app.Activity;

import com.teldalix.app.R;

public class VolumeDialog extends BaseGestureDialog {

    private int initVolume = 0;

    public VolumeDialog(Activity activity, int volume) {
        super(activity);
        initVolume = volume;
        ivIcon.setImageResource(R.drawable.video);
        updateVolume(volume);
    }

    public void updateVolume(int volume) {
        tvPercent.setText(volume + "%");
        proPercent.setProgress(volume);
    }

    public int getTargetVolume(int deltaVolume) {
        // Subtracting means a negative delta raises the volume; 50 with delta -20 gives 70, and
        // delta 80 gives -30, clamped to 0.
        int targetVolume = initVolume - deltaVolume;
        if (targetVolume > 100) {
            targetVolume = 100;
        } else if (targetVolume < 0) {
            targetVolume = 0;
        }
        return targetVolume;
    }
}
