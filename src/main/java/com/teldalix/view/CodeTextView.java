/*
 * Drives the button text from a CountDownTimer. A null timer field means idle, and idleText keeps
 * the text from before the first start so that a stop can restore it.
 */
package com.teldalix.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Get code" button text. StartMyCountDownTimer disables it and counts 60 seconds down ("59s",
 * "58s", ...); at the end it reads "重新获取" and can be tapped again. StopMyCountDownTimer
 * cancels the count and restores the text it had before.
 */
public class CodeTextView extends TextView {

    private static final long COUNT_MILLIS = 60 * 1000L;

    private CountDownTimer timer;
    private CharSequence idleText;

    public CodeTextView(Context context) {
        super(context);
    }

    public CodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void StartMyCountDownTimer() {
        // A restart while counting cancels the running timer but keeps idleText, so the saved text
        // stays the original one and never a reading like "42s".
        if (timer != null) {
            timer.cancel();
        } else {
            idleText = getText();
        }
        setEnabled(false);
        // Shows "60s" at once, because the first tick arrives with a little under 60000 ms left
        // and integer division then gives 59.
        setText((COUNT_MILLIS / 1000) + "s");
        timer = new CountDownTimer(COUNT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Cleared so that the next start saves "重新获取" as idleText, and a stop after the
                // count has finished does nothing.
                timer = null;
                setEnabled(true);
                setText("重新获取");
            }
        };
        timer.start();
    }

    public void StopMyCountDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setEnabled(true);
            setText(idleText);
        }
    }
}
