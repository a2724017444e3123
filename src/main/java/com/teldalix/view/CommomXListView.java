/*
 * Passes false as the third XListView constructor argument and builds its headers only when
 * initWithContext runs. It keeps the head view so that getHeadViewVisiableHeight can measure how
 * much of it is on screen. Every onScroll goes first through XListView's own handling and then to
 * the optional ListViewScollChangeListener.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.teldalix.utils.ListViewScollChangeListener;

/**
 * XListView whose refresh header is created by initWithContext, which also adds the screen's own
 * head view (if any) as the next header row. With a head view, data rows start at position 2,
 * without one at position 1. Every scroll is reported to the ListViewScollChangeListener.
 */
public class CommomXListView extends XListView {

    private android.view.View headView;
    private ListViewScollChangeListener scollChangeListener;

    public CommomXListView(Context context) {
        super(context, null, false);
    }

    public CommomXListView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    /** Must run before the adapter is set: adds the refresh header, then headView when not null. */
    public void initWithContext(android.view.View headView) {
        initHeader();
        this.headView = headView;
        if (headView != null) {
            addHeaderView(headView);
        }
    }

    public void setListViewScollChangeListener(ListViewScollChangeListener listener) {
        this.scollChangeListener = listener;
    }

    /** Height in px of the part of the head view now on screen; 0 when there is none or it is off screen. */
    public int getHeadViewVisiableHeight() {
        if (headView == null || headView.getParent() != this) {
            return 0;
        }
        // Clipped to the list's bounds. Example: a head view with top -100 and bottom 300 in a
        // 1000 px list gives 300 - 0 = 300 px.
        int top = Math.max(headView.getTop(), 0);
        int bottom = Math.min(headView.getBottom(), getHeight());
        return Math.max(bottom - top, 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // XListView's scroll handling runs first; the listener is then told, without arguments,
        // that the list moved.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scollChangeListener != null) {
            scollChangeListener.onListViewScollChangeListener();
        }
    }

    /** Told when the list is pulled to refresh or to load the next page. */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
