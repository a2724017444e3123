/*
 * A ViewPager that still pages on every touch, but reports a drag as not consumed once it has
 * moved further vertically than horizontally from the press point.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class WorkbenchCustomViewPager extends ViewPager {

    private float mDownY;
    private float mDownX;

    public WorkbenchCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                //纵向位移大于横向位移时不消费该事件
                if (Math.abs(ev.getY() - mDownY) - Math.abs(ev.getX() - mDownX) > 0) {
                    // Press at (100, 100), then move to (110, 160): 60 - 10 = 50 > 0, so false is
                    // returned.
                    result = false;
                }
                break;
        }
        return result;
    }
}
