package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可以暂时拦截子视图触摸的 LinearLayout
 */
public class InterruptibleLinearLayout extends LinearLayout {

    private boolean interrupted;

    public InterruptibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interrupted || super.onInterceptTouchEvent(ev);
    }
}
