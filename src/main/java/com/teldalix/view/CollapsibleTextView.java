/*
 * Toggles maxLines between three and Integer.MAX_VALUE on the expanded flag; the END ellipsis
 * marks cut text while folded.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Description text shown folded to three lines; a tap unfolds it to full length and a second tap
 * folds it again.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {

    private static final int FOLDED_LINES = 3;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        // The view is its own click listener; setting another listener replaces the folding.
        setOnClickListener(this);
    }

    /** Shows desc folded. */
    public void setDesc(String desc) {
        // New text always starts folded, even if the previous text was open.
        expanded = false;
        setMaxLines(FOLDED_LINES);
        setText(desc);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
