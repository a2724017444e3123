/*
 * Shows or hides the clear icon in the right compound-drawable slot after every text change, and
 * onTouchEvent treats a lift inside that slot as a clear. The listener is told after the text is
 * emptied, and the watcher has by then removed the icon.
 */
package com.teldalix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.teldalix.app.R;

/**
 * Search box with a clear icon at its right end while it holds text. Tapping the icon empties
 * the box and calls OnClearListener.onClear().
 */
public class SearchEditText extends EditText {

    private Drawable clearDrawable;
    private OnClearListener onClearListener;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setCompoundDrawables draws a drawable only within bounds already set, so a 16 dp square
        // is given here, for example 32 px at density 2.
        clearDrawable = getResources().getDrawable(R.drawable.clear_img);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        // Run once here so that text set from XML before the watcher exists still shows the icon.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Keeps whatever left, top and bottom drawables are set and touches only the right slot.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap zone is the right padding column that holds the icon. Example: width 300,
        // padding 10 and a 32 px icon with no drawable padding give x between 258 and 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Emptying the text fires afterTextChanged, which removes the icon before the listener
            // runs.
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear();
            }
            // The tap is consumed, so EditText never sees the lift and the cursor does not move.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Told when the text has been cleared with the clear icon. */
    public interface OnClearListener {
        void onClear();
    }
}
