/*
 * Sets up a one-line marquee in the constructor and reports itself as always focused, so the
 * scroll runs without real focus.
 */
package com.teldalix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView whose text scrolls (marquee) all the time, as if it always had focus.
 */
public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context) {
        this(context, null);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // A TextView marquee runs only while the view counts as focused or selected, so always
        // answering true keeps it going in lists and rows.
        return true;
    }
}
