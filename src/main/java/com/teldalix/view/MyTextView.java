/*
 * Adds nothing to TextView. Each constructor passes its arguments straight to the matching
 * TextView constructor, so the view lays out and draws exactly as a TextView does.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Plain TextView of the introduction page (organiser line).
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
