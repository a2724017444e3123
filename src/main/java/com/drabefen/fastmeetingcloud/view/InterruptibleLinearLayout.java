/*
 * Extends LinearLayout without overriding anything; its only constructor takes attributes, so it
 * is built by layout inflation.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可以暂时拦截子视图触摸的 LinearLayout (the base of BottomToolBar; nothing in this app interrupts
 * it, so touches reach the children as in a LinearLayout)
 */
public class InterruptibleLinearLayout extends LinearLayout {

    public InterruptibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
