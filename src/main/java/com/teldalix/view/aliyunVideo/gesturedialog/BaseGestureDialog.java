/*
 * Shows a fixed-size square popup with an icon, a text label and a progress bar, placed centered
 * over a given view; subclasses fill those three views for seek and volume gestures. The
 * constructor inflates and binds the layout, so the bound fields are ready as soon as super
 * returns.
 */
package com.teldalix.view.aliyunVideo.gesturedialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalix.app.R;

public class BaseGestureDialog extends PopupWindow {

    private int mDialogWidthAndHeight;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.pro_percent)
    ProgressBar proPercent;

    public BaseGestureDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.alivc_dialog_gesture, null);
        // Measuring with zero specs, which are unspecified-mode specs, gives the content a size
        // before the popup window uses it.
        dialogLayout.measure(0,0);
        setContentView(dialogLayout);
        ButterKnife.bind(this,dialogLayout);
        mDialogWidthAndHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.alivc_gesture_dialog_size);
        setWidth(mDialogWidthAndHeight);
        setHeight(mDialogWidthAndHeight);
    }

    public void show(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Centers the square over the view: for a view at screen x 0 that is 1080 wide, with a
        // 300-pixel dialog, x is (1080 - 300) / 2 = 390.
        int x = loc[0] + (view.getRight() - view.getLeft() - mDialogWidthAndHeight) / 2;
        int y = loc[1] + (view.getBottom() - view.getTop() - mDialogWidthAndHeight) / 2;
        showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y);
    }

}
