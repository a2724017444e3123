/*
 * Changes the order in which ViewPager draws its pages, so the page nearest the pager's horizontal
 * center is drawn last and sits on top. Distances are measured in screen coordinates and cached
 * for each drawing pass.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 自定义ViewPager，每次滚动时，优先绘制中间显示的ItemFragment
 */
public class CustomViewPager extends ViewPager {

    //缓存每个页面到中心位置的偏移量
    private ArrayList<Integer> childCenterXAbs = new ArrayList<>();
    //用于根据偏移量找到指定view位置
    private SparseArray<Integer> childIndex = new SparseArray<>();

    public CustomViewPager(Context context) {
        super(context);
        init();
    }
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化设置
     */
    private void init() {
        setClipToPadding(false);//去除裁圈
        setOverScrollMode(OVER_SCROLL_NEVER);//用于设置  OverScroll 模式:
    }

    @Override protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        //初次进入 与 页面数变化时重新计算
        if (drawingPosition == 0 || childIndex.size() != childCount) {
            childCenterXAbs.clear();
            childIndex.clear();

            int viewCenterX = getViewCenterX(this);
            for (int i = 0; i < childCount; i++) {
                int toCenter = Math.abs(viewCenterX - getViewCenterX(getChildAt(i)));

                //不能有相当的index
                if (childIndex.get(toCenter) != null) {
                    // Equal distances would share one key, so the second is bumped by one to keep
                    // a separate entry per child.
                    toCenter++;
                }

                childCenterXAbs.add(toCenter);
                childIndex.append(toCenter, i);
            }
            Collections.sort(childCenterXAbs);
        }
        // The sorted list is read from its end, so farther pages are drawn first. Distances 300, 0
        // and 300 become 300, 0 and 301; positions 0, 1 and 2 then return children 2, 0 and 1.
        return childIndex.get(childCenterXAbs.get(childCount - 1 - drawingPosition));
    }

    /**
     * 返回中心View的X
     */
    private int getViewCenterX(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return (location[0] + v.getWidth() / 2);
    }
}
