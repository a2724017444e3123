/*
 * Horizontal row whose first child is stretched to the row's full width and whose later children
 * sit past its right edge as a menu. Touches are judged only on release: a leftward drag longer
 * than a third of the menu width scrolls the menu into view, any rightward drag scrolls back, and
 * a small move on a closed row counts as a click. The open flag records whether the menu is shown.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 左滑露出右侧菜单（如“删除”）的横向布局：第一个子视图为内容，其余为菜单
 */
public class SwipeMenuLayout extends LinearLayout {

    private float downX;
    /**
     * Changed only by the release handler and quickClose.
     */
    private boolean open;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Sum of measured widths of every child after the first; 0 when the row holds only content.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // Remeasures the content to exactly the row size so it covers the visible area.
            // Example: a 720px row with a 160px menu puts content at 0..720 and the menu at
            // 720..880, off screen until scrolled.
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children go side by side from x=0, each at full row height, whatever the incoming
            // bounds.
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what makes the later up event reach this view.
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // Example: with a 150px menu the row opens only when the finger ends more than
                // 50px left of where it went down.
                if (dx < -menuWidth() / 3f) {
                    open = true;
                    scrollTo(menuWidth(), 0);
                } else if (dx > 0) {
                    // Any rightward movement, however small, closes the menu.
                    quickClose();
                } else if (!open) {
                    // A leftward move under the threshold, or no move, on an open row does
                    // nothing, so tapping an open row neither clicks nor closes it.
                    performClick();
                }
                return true;
            default:
                // Move and other events get the LinearLayout default handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 立即收起菜单
     */
    public void quickClose() {
        open = false;
        scrollTo(0, 0);
    }
}
