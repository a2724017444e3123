/*
 * Inflates the bubble layout once and reuses the same PopupWindow for every show, so show and
 * dismiss can be called repeatedly. A show while the bubble is already visible does nothing.
 */
package com.teldalix.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.teldalix.app.R;

/**
 * The hint bubble shown above the player's voice (audio-only) button.
 */
public class VoicePopWindownUtil {

    private final PopupWindow mPopupWindow;
    private final View popupView;

    public VoicePopWindownUtil(Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.voice_popwindown_view, null);
        // Not focusable (false), so the screen behind keeps key input. With outside touches off,
        // the bubble stays until setPopupViewMiss.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(false);
    }

    /** Shows the bubble centred above the given button. */
    public void showPopupView(ImageView anchor) {
        if (mPopupWindow.isShowing()) {
            return;
        }
        // Measured by hand because the popup view has not been laid out before its first show, so
        // its size is otherwise unknown.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: a 48 px wide button and a 120 px wide bubble give xOff -36, which centres the
        // bubble over the button.
        int xOff = (anchor.getWidth() - popupView.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup under the anchor; moving up by both heights puts it
        // right above. Example: 48 px button, 60 px bubble gives -108.
        int yOff = -(anchor.getHeight() + popupView.getMeasuredHeight());
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void setPopupViewMiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
