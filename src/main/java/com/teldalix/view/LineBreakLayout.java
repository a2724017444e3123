/*
 * onMeasure and onLayout run the same line-breaking walk over the visible children with 8 dp gaps:
 * one finds the height needed and the other places each child. A change to the wrapping rule must
 * therefore go into both. A child wider than a whole line still gets a line of its own. setLables
 * builds plain grey TextViews whose listeners send their label out as broadcasts.
 */
package com.teldalix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.common.Config;

import java.util.List;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit.
 * setLables fills it with text labels. Tapping a label broadcasts Config.setHistorySearch with the
 * label as "searchStr"; on deletable labels a long press removes the label and broadcasts
 * Config.clearSingerHistorySearch with it.
 */
public class LineBreakLayout extends ViewGroup {

    private final int spacing;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in px, used both between children on a line and between lines.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param add       true appends the labels after the present ones, false replaces them
     * @param deletable true lets a long press remove a label
     */
    public void setLables(List<String> lables, boolean add, boolean deletable) {
        if (!add) {
            // Cleared before the null check, so setLables(null, false, ...) empties the layout.
            removeAllViews();
        }
        if (lables == null) {
            return;
        }
        int padH = (int) (12 * getResources().getDisplayMetrics().density);
        int padV = (int) (5 * getResources().getDisplayMetrics().density);
        for (final String label : lables) {
            final TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setPadding(padH, padV, padH, padV);
            tv.setBackgroundColor(0xfff2f2f2);
            // The label captured here, not the TextView's current text, is what gets broadcast.
            tv.setOnClickListener(v -> broadcast(Config.setHistorySearch, label));
            if (deletable) {
                tv.setOnLongClickListener(v -> {
                    // The remaining labels close the gap on the next layout.
                    removeView(tv);
                    broadcast(Config.clearSingerHistorySearch, label);
                    // Returning true consumes the long press, so no click and no setHistorySearch
                    // broadcast follow it.
                    return true;
                });
            }
            addView(tv);
        }
    }

    private void broadcast(String action, String searchStr) {
        Intent intent = new Intent(action);
        intent.putExtra("searchStr", searchStr);
        getContext().sendBroadcast(intent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width has no limit, so every child stays on one line and the width is the
        // sum of the children.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding, so children are measured against the
            // inner width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 keeps the first child of a line on that line even when it is too wide.
            // Example: inner width 300 and x at 250 after a 242 px child and an 8 px gap; a 60 px
            // child would reach 310, so it wraps.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            // Subtracting spacing drops the trailing gap: children of 100 and 80 give 100 + 8 + 80
            // = 188.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line, which the loop never closes itself.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // A bounded width takes the full size offered, even if the children are narrower.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize takes an EXACTLY height as given and caps the content height at an AT_MOST
        // limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrapping rule as onMeasure, here in padded coordinates.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Children sit at the top of their line; shorter ones are not centred vertically.
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
