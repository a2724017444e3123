/*
 * Reuses the standard layout, hides its edit and error rows, and starts with the checkbox hidden.
 * Each button passes this dialog to the listener, or just dismisses when no listener is set, so a
 * listener takes over closing. The timer and vibration flags are read only in show, and dismiss
 * always cancels both, so every way of closing stops the countdown and the buzzing.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 两个按钮的确认对话框，可链式设置标题、内容、按钮文字与颜色；
 * 可开启 30 秒后自动关闭的计时与显示期间的振动，以及“不再提示”勾选框。
 */
public class DoubleButtonDialog extends Dialog {

    /**
     * 30000 ms = 30 s from show until the automatic left-button action.
     */
    private static final long TIMER_MILLIS = 30000L;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread along with the click
     * handlers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private TextView contentView;
    private Button leftButton;
    private Button rightButton;
    private CheckBox checkBox;
    private IOnClickListener listener;
    private boolean timerOn;
    private boolean vibratorOn;
    private Vibrator vibrator;
    /**
     * Fires only if the dialog is still shown. It acts as a left-button press, then dismisses
     * unless the listener already did, so even a listener that keeps the dialog open sees it
     * closed after the timeout.
     */
    private final Runnable timeout = () -> {
        if (isShowing()) {
            if (listener != null) {
                listener.leftButtonClick(this);
            }
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public DoubleButtonDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.fsmeeting_dialog_standard);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        leftButton = findViewById(R.id.dialog_left_button);
        rightButton = findViewById(R.id.dialog_right_button);
        checkBox = findViewById(R.id.dialog_check);
        findViewById(R.id.dialog_edit).setVisibility(View.GONE);
        findViewById(R.id.dialog_error).setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        // With a listener set, closing is the listener's job; without one, either button just
        // closes the dialog.
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.leftButtonClick(this);
            } else {
                dismiss();
            }
        });
        rightButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.rightButtonClick(this);
            } else {
                dismiss();
            }
        });
    }

    public DoubleButtonDialog(Context context, String title, String content, String left, String right) {
        this(context);
        setTitle(title).setContentData(content).setLeftButtonText(left).setRightButtonText(right);
    }

    public DoubleButtonDialog(Context context, int title, int content, int left, int right) {
        // Resolves the four string resources with the given context, then uses the String
        // constructor.
        this(context, context.getString(title), context.getString(content), context.getString(left),
                context.getString(right));
    }

    public static DoubleButtonDialog initInstance(Context context) {
        return new DoubleButtonDialog(context);
    }

    public DoubleButtonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public DoubleButtonDialog setContentData(String content) {
        contentView.setText(content);
        return this;
    }

    public DoubleButtonDialog setLeftButtonText(String text) {
        leftButton.setText(text);
        return this;
    }

    public DoubleButtonDialog setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    public DoubleButtonDialog setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
        return this;
    }

    public DoubleButtonDialog setRightButtonColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    public DoubleButtonDialog setListener(IOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Same effect as setListener, but it does not return this for chaining.
     */
    public void setOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read only inside show(), so it must be set before show to post the 30 s timeout.
     */
    public DoubleButtonDialog openTimer(boolean open) {
        this.timerOn = open;
        return this;
    }

    /**
     * Read only inside show(), so it takes effect on the next show.
     */
    public DoubleButtonDialog openVibrator(boolean open) {
        this.vibratorOn = open;
        return this;
    }

    /**
     * “不再提示”勾选框的可见性
     */
    public DoubleButtonDialog setCancelViewVisibility(int visibility) {
        checkBox.setVisibility(visibility);
        return this;
    }

    /**
     * True only when the checkbox is VISIBLE; GONE and INVISIBLE both give false.
     */
    public boolean getCancelViewVisibility() {
        return checkBox.getVisibility() == View.VISIBLE;
    }

    public DoubleButtonDialog setCheckListener(View.OnClickListener listener) {
        checkBox.setOnClickListener(listener);
        return this;
    }

    public boolean isCheck() {
        return checkBox.isChecked();
    }

    public void setCheckState(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
    }

    public void initShow() {
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // Posted after super.show, so the 30 s count starts once the dialog is on screen.
        if (timerOn) {
            handler.postDelayed(timeout, TIMER_MILLIS);
        }
        if (vibratorOn) {
            // Kept in a field so dismiss can cancel the repeating pattern.
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Pattern {0, 800, 800} with repeat index 0: start at once, vibrate 800 ms, pause
                // 800 ms, and repeat from the start until cancel.
                vibrator.vibrate(new long[]{0, 800, 800}, 0);
            }
        }
    }

    @Override
    public void dismiss() {
        // Removing the pending timeout keeps it from firing on a closed dialog, and cancel ends
        // the looping vibration, which would otherwise continue.
        handler.removeCallbacks(timeout);
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        super.dismiss();
    }

    public interface IOnClickListener {
        void leftButtonClick(Dialog dialog);

        void rightButtonClick(Dialog dialog);
    }
}
