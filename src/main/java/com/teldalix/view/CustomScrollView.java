/*
 * Keeps vertical scrolling in the ScrollView but leaves mostly horizontal gestures to its children
 * by declining to intercept them. Movement is summed from the last down event, and once a move is
 * judged horizontal, the following moves also skip the parent logic.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义滚动视图，继承自ScrollView，横向滑动时不拦截触摸事件
 */
public class CustomScrollView extends ScrollView {

    private boolean mIntercept = false;

    private float mLX;
    private float mLY;

    private float mDX;
    private float mDY;

    private int mLastAct;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //去除滚动时边缘显示
        setFadingEdgeLength(0);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDX = mDY = 0.f;//默认将移动设为0
                mLX = ev.getX();//获得当前点击的X坐标
                mLY = ev.getY();//获得当前点击的Y坐标
                break;
            case MotionEvent.ACTION_MOVE:

                final float x = ev.getX();
                final float y = ev.getY();

                // Absolute deltas are summed, so a path from (0,0) to (10,3) gives mDX 10 and mDY
                // 3, and the check below lets the child keep the touch.
                mDX += Math.abs(x - mLX);
                mDY += Math.abs(y - mLY);

                mLX = x;
                mLY = y;
                if (mIntercept && mLastAct == MotionEvent.ACTION_MOVE) {
                    return false;
                }
                if (mDX > mDY) {
                    mIntercept = true;
                    mLastAct = MotionEvent.ACTION_MOVE;
                    return false;
                }
        }
        mLastAct = ev.getAction();
        mIntercept = false;
        return super.onInterceptTouchEvent(ev);
    }
}
