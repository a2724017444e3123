/*
 * Touch handling is split between interception and onTouchEvent. onInterceptTouchEvent records the
 * down, startsDrag decides on each move whether this row takes the gesture, and once it does,
 * onTouchEvent moves the surface by translationX clamped between 0 and minus the bottom width.
 * Layout never moves the surface: the open state is expressed only as translation, which onLayout
 * reapplies. open() and close() are the only places that change the open flag and notify
 * listeners, so a release and a direct call share one path. Parent interception is switched off
 * and on through requestDisallowInterceptTouchEvent as the gesture's direction becomes clear.
 */
package com.teldalix.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable list row. The last child is the surface (the row content, full width); the children
 * before it are the bottom actions, lined up at the right edge under the surface. Dragging the
 * surface left uncovers them; released past half their width the row opens, otherwise it closes.
 * Listeners hear onOpen/onClose. The surface takes the touches over it, so none reach the actions
 * under it; its tap is the list's item click.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Iterated over a copy, so a listener added during a callback does not disturb the loop.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Surface translation at the down. Each move is applied relative to it, so a drag from the
     * open position continues from there.
     */
    private float startOffset;
    /**
     * True once a sideways move has passed the slop within the current gesture.
     */
    private boolean dragging;
    /**
     * Changed only by open() and close().
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    private View getSurfaceView() {
        // null for an empty layout; the methods that need the surface then do nothing or defer to
        // FrameLayout.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View surface = getSurfaceView();
        if (surface != null) {
            // Set once after inflation, so only a surface present in the inflated layout gets the
            // row click.
            surface.setOnClickListener(v -> performRowClick());
        }
    }

    private int getBottomWidth() {
        int width = 0;
        // Skips the surface, which is the last child, and any GONE child. Measured widths hold
        // only after a measure pass; visible actions of 80 and 120 give 200.
        for (int i = 0; i < getChildCount() - 1; i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        int width = right - left;
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // The surface always fills the row; its open or closed look comes from translationX alone.
        surface.layout(0, 0, width, height);
        int x = width;
        // Children are placed from the right edge leftwards, starting with the one just before the
        // surface. In a 400-wide row with actions A (80) then B (120), B spans 280..400 and A
        // spans 200..280.
        for (int i = getChildCount() - 2; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x - child.getMeasuredWidth(), 0, x, height);
            x -= child.getMeasuredWidth();
        }
        // Reapplied with the current width, so an open row still uncovers exactly its visible
        // actions after a relayout.
        if (open) {
            surface.setTranslationX(-getBottomWidth());
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Set even when already open, so a call after the actions' widths changed realigns the
        // surface.
        surface.setTranslationX(-getBottomWidth());
        // Listeners are told only on a real change, not on repeated calls.
        if (!open) {
            open = true;
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(0);
        }
        // As with open, onClose fires only when the row was open.
        if (open) {
            open = false;
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A new gesture starts undecided; startOffset captures an open row's offset, for
                // example -200.
                dragging = false;
                View surface = getSurfaceView();
                startOffset = surface == null ? 0 : surface.getTranslationX();
                if (open) {
                    // An open row keeps the gesture: its parents (the screen's swipe-back) let its
                    // drag close it, until a move up or down hands the gesture back (startsDrag).
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the surface, which gets a
                // cancel, and routes the following events to onTouchEvent.
                return startsDrag(ev);
            default:
                break;
        }
        // The down is never intercepted, so the surface still receives it and can turn it into a
        // click.
        return false;
    }

    /**
     * Whether the finger has moved sideways past the touch slop: the drag starts, the list lets go.
     * A move up or down past it leaves the gesture to the list, which scrolls.
     */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The sideways move must both exceed the slop and dominate. With a slop of 16, dx 20 and
        // dy 5 start a drag; dx 20 and dy 25 do not.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (!dragging && Math.abs(dy) > touchSlop) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Once set, it stays true for the rest of the gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return super.onTouchEvent(ev);
        }
        // Computed for every action but used only on move and release. The clamp between minus the
        // bottom width and 0 keeps the surface from moving right of its place or past the actions.
        // With bottom 200 and startOffset 0, dx -250 gives -200 and dx +50 gives 0.
        float offset = Math.max(-getBottomWidth(), Math.min(0, startOffset + ev.getX() - downX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims a down that reaches this layout itself, so the moves that follow are
                // delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture that reached here without interception is decided here instead.
                if (dragging || startsDrag(ev)) {
                    surface.setTranslationX(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a drag leaves the open state as it was.
                if (dragging) {
                    dragging = false;
                    // The row opens past half the bottom width. With 200, a release at -150 opens
                    // (150 > 100) and one at -80 closes. An open row dragged right by 60 sits at
                    // -140 and stays open.
                    if (-offset > getBottomWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap on the surface: the item click of the list that holds the row, as for a plain row. */
    private void performRowClick() {
        View row = this;
        ViewParent parent = getParent();
        // Climbs to the direct child of the AdapterView, because getPositionForView expects a view
        // placed in the list; the row may be nested in other layouts.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            // A view the list cannot place, or the lack of any AdapterView above, produces no
            // click.
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }

    /** Told when the row has opened or closed. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }
}
