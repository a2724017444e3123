/*
 * Turns a horizontal drag into a playback position and shows it as current and total time plus a
 * progress bar. getTargetPosition scales and clamps the drag and records the result, which
 * getFinalPosition later returns; updatePosition refreshes the display.
 */
package com.teldalix.view.aliyunVideo.gesturedialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.teldalix.utils.TimeUtils;

import java.text.DecimalFormat;

public class SeekDialog extends BaseGestureDialog {

    private int mInitPosition;
    private int mFinalPosition = 0;

    public SeekDialog(Activity activity, int initPosition, int videoDuration) {
        super(activity);
        mInitPosition = initPosition;
        updatePosition(initPosition, videoDuration);
    }

    public void updatePosition(int currPosition, int videoDuration) {
        ivIcon.setVisibility(View.GONE);
        tvPercent.setText(setTimes(currPosition, videoDuration));
        // The ratio is rounded to two decimals and parsed back, so progress is in whole percent:
        // 30,000 of 120,000 gives "0.25" and progress 25. A parse failure is caught and leaves the
        // bar unchanged.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String string = decimalFormat.format((float) currPosition / (float) videoDuration);
        try {
            float f = decimalFormat.parse(string).floatValue();
            proPercent.setProgress((int) (f * 100));
        } catch (Exception e) {
        }
    }

    private SpannableStringBuilder setTimes(int curTime, int duration) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(TimeUtils.getTime(curTime / 1000));
        int length = builder.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffe2bc73);
        // Only the current-time characters get the color; with exclusive bounds the duration text
        // appended next stays uncolored.
        builder.setSpan(foregroundColorSpan, 0, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" / " + TimeUtils.getTime(duration / 1000));
        return builder;
    }

    public int getTargetPosition(long videoDuration, long currentPosition, long moveX) {
        // videoDuration is divided down to minutes, and longer videos shrink the drag more: a
        // 20-minute video (1,200,000) gives 20, so moveX 300 becomes 100, while 3 minutes or less
        // keeps moveX as is.
        long videoDurationSecond = videoDuration / 1000 / 60;
        long hours = videoDurationSecond / 60;
        long minSeconds = videoDurationSecond % 60;
        if (hours >= 1) {
            moveX /= 10;
        } else if (minSeconds > 30) {
            moveX /= 5;
        } else if (minSeconds > 10) {
            moveX /= 3;
        } else if (minSeconds > 3) {
            moveX /= 2;
        }
        long targetPosition = currentPosition + moveX;
        if (targetPosition < 0) {
            targetPosition = 0;
        }
        if (targetPosition > videoDuration) {
            targetPosition = videoDuration;
        }
        mFinalPosition = (int) targetPosition;
        return mFinalPosition;
    }

    public int getFinalPosition() {
        return mFinalPosition;
    }
}
