/*
 * Creates every row from the adapter in onLayout whenever mDataChanged is set, which setAdapter
 * and the DataSetObserver do; other layouts only re-measure and place the rows side by side.
 * Sideways movement uses the view's own scrollX, clamped to mMaxScrollX, the amount by which the
 * rows' total width exceeds the view. Every touch goes to a GestureDetector that scrolls and
 * resolves taps, while onInterceptTouchEvent takes the stream from the rows once a drag passes the
 * touch slop. Selection is not supported: getSelectedView returns null and setSelection does
 * nothing.
 */
package com.teldalix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List laid out in one row from left to right, scrolled sideways with the finger. A tap on a row
 * calls the OnItemClickListener with that row's position. Every row of the adapter is built (the
 * lists here are short), and rebuilt when the adapter's data change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * True at first, so the first layout builds the rows.
     */
    private boolean mDataChanged = true;
    /**
     * Largest allowed scrollX; recomputed on every onLayout.
     */
    private int mMaxScrollX;
    private final GestureDetector mGesture;
    private final int mTouchSlop;
    private float mDownX;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rebuild happens in the layout pass that requestLayout schedules.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one, so a leftward drag is
                // positive and moves the content left. Example: scrollX 100, distanceX 30, max 120
                // gives 120.
                int x = Math.max(0, Math.min(mMaxScrollX, getScrollX() + (int) distanceX));
                scrollTo(x, 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converted to content coordinates, since row bounds ignore scrollX. Example: a
                // tap at 50 with scrollX 200 gives 250, inside a row laid out from 240 to 300.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Rows with their own click listener handle the tap themselves.
                    if (x >= child.getLeft() && x < child.getRight() && !child.hasOnClickListeners()) {
                        // The child index equals the adapter position, because onLayout adds every
                        // row in adapter order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                // Nothing is consumed when the tap misses every row or lands on a row with its own
                // listener.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaches the observer from the old adapter so its changes no longer rebuild this
            // view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mDataChanged = true;
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an EXACTLY height the measure from super is kept as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // Without a fixed height the row is as tall as its first item.
            View first = mAdapter.getView(0, null, this);
            // The first row is built here only to be measured and is then dropped; onLayout
            // creates its own.
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), resolveSize(first.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAdapter == null) {
            removeAllViewsInLayout();
            return;
        }
        if (mDataChanged) {
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is always null, so no view is reused; each rebuild creates every row
                // anew.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Rows without params wrap their width and fill the height, the same default
                    // that generateDefaultLayoutParams gives.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds the child without requesting another layout, which would
                // otherwise be requested from inside onLayout.
                addViewInLayout(child, -1, params, true);
            }
            mDataChanged = false;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a positive fixed width is honoured; WRAP_CONTENT and MATCH_PARENT are negative,
            // so such rows take their own width.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Every row gets exactly the view's height, whatever its params say.
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Example: rows totalling 900 px in a 360 px view give a maximum scroll of 540; rows
        // narrower than the view give 0.
        mMaxScrollX = Math.max(0, x - (right - left));
        // Pulls the scroll back when a rebuild or a resize has made the content shorter.
        if (getScrollX() > mMaxScrollX) {
            scrollTo(mMaxScrollX, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture sees every event; rows still get theirs unless a sideways drag took over.
        mGesture.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Always true, so this view keeps getting the rest of each gesture even when no row
        // consumed the down.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            if (getParent() != null) {
                // Keeps an enclosing scrolling parent from taking the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the events the rows left, so the stream keeps coming; the scrolling itself
        // happens through mGesture.
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
