/*
 * Slides a row sideways to reveal its menu by changing the layout's own horizontal scroll offset;
 * the children never move within the layout. Measuring and layout place the content at full width
 * and the menu children end to end past the right edge, so the largest scroll is the summed menu
 * width. The nested listener, attached to the RecyclerView, picks the row under each down event
 * and claims the gesture once a mostly horizontal drag passes the touch slop. It then feeds the
 * drag to moveTo and snaps the row open or shut on release. The listener keeps at most one row
 * open and closes it when a touch lands on any other row.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List row whose first child is the row content and whose further children are menu buttons
 * placed to its right, off screen. Dragging the row left (through OnSwipeItemTouchListener on the
 * RecyclerView) shows the menu; released past half the menu width it stays open, else it closes.
 * Opening a row closes the row opened before.
 */
public class SwipeItemLayout extends LinearLayout {

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content row takes the full width; menu children keep their own width beyond it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child is forced to exactly the row's width. The others get an unspecified
            // width, so a WRAP_CONTENT button keeps its natural width even though the content
            // already fills the row.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The row is as tall as its tallest child, limited by what the parent allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        int exactHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        // A second pass gives every menu child exactly the row's final height, so the buttons fill
        // the row vertically. Child 0 keeps its first measurement.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, with a 1080 px row and two 200 px buttons, the content spans 0–1080 and
            // the buttons span 1080–1280 and 1280–1480, all off screen until the row scrolls.
            child.layout(x, 0, x + child.getMeasuredWidth(), b - t);
            x += child.getMeasuredWidth();
        }
    }

    /**
     * Sums the widths of every child after the first; this is the largest allowed scroll. With
     * only a content child it is 0, so the row cannot open.
     */
    int getMenuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    void moveTo(int offset) {
        // Clamps the offset to [0, menu width]. With a 400 px menu, an offset of 520 becomes 400,
        // and any negative offset becomes 0, so the row never slides right.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
    }

    boolean isOpen() {
        // Any non-zero offset counts as open, including a row left partway during a drag.
        return getScrollX() > 0;
    }

    void close() {
        scrollTo(0, 0);
    }

    /** Drives the swipe of the SwipeItemLayout rows of a RecyclerView. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Horizontal movement in px that a drag must exceed before it counts as a swipe.
         */
        private final int touchSlop;
        /**
         * Row under the current gesture, or null when the touch is not on a SwipeItemLayout.
         */
        private SwipeItemLayout touched;
        /**
         * Row left open by the last release, or null; it is closed when the next gesture starts
         * anywhere else.
         */
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        /**
         * Scroll of the touched row at the down event, so dragging a row that is already open
         * continues from where it stands.
         */
        private int startScroll;
        private boolean swiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    swiping = false;
                    // findChildViewUnder returns a direct child of the RecyclerView, so a row only
                    // swipes when the item's root view is itself a SwipeItemLayout.
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // This also fires when the touch lands between rows or on a row that cannot
                    // swipe, since touched is then null.
                    if (opened != null && opened != touched) {
                        // A touch elsewhere closes the open row and is used up.
                        opened.close();
                        opened = null;
                        // Returning true sends the rest of the gesture to onTouchEvent, which
                        // ignores it because swiping is false. The close therefore uses up the
                        // whole gesture, and no row receives it.
                        return true;
                    }
                    startScroll = touched != null ? touched.getScrollX() : 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The drag must pass the slop and move more horizontally than vertically. A
                    // mostly vertical drag is left alone, so the list keeps scrolling.
                    if (touched != null && Math.abs(e.getX() - downX) > touchSlop
                            && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                        swiping = true;
                        // Keeps the RecyclerView's parent from taking over the horizontal drag for
                        // the rest of the gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!swiping || touched == null) {
                return;
            }
            // Moving the finger left raises the offset. For example, with startScroll 0, downX 500
            // and the finger now at 380, the offset is 120.
            int offset = startScroll + (int) (downX - e.getX());
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    touched.moveTo(offset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The threshold is strictly more than half the menu. With a 300 px menu, a
                    // release at 160 opens the row fully to 300, while a release at 150 closes it.
                    if (offset > touched.getMenuWidth() / 2) {
                        touched.moveTo(touched.getMenuWidth());
                        opened = touched;
                    } else {
                        touched.close();
                        opened = null;
                    }
                    swiping = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
