/*
 * attachToActivity moves the decor view's first child under this layout and puts the layout in its
 * place. Touch handling then uses that moved view as content. A drag starts in
 * onInterceptTouchEvent, or in onTouchEvent when no child takes the touch, and then moves content
 * by its translation. Without an attach call content stays null and every touch passes through.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Wraps an activity's content so that a rightward drag starting within edgeSize px of the left
 * edge moves the screen along with the finger; released past a third of the width, the activity
 * finishes, otherwise the screen goes back into place.
 */
public class SwipeBackLayout extends LinearLayout {

    /** Edge flag: drags start at the left edge. */
    public static final int EDGE_LEFT = 1;

    /**
     * activity and content are set only by attachToActivity; the release path dereferences both.
     */
    private Activity activity;
    private View content;
    private int edgeSize;
    private int edgeFlag = EDGE_LEFT;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 20 dp in pixels, for example 40 px at density 2.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's content into this layout; call after setContentView. */
    public void attachToActivity(Activity activity, int edgeFlag) {
        this.activity = activity;
        this.edgeFlag = edgeFlag;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Returns early when there is no child or the layout is already attached, so a second call
        // does not wrap it twice.
        if (decorChild == null || decorChild == this) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only EDGE_LEFT is acted on; any other edgeFlag turns off interception.
        if (content == null || edgeFlag != EDGE_LEFT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // Needs a start inside the edge strip, a rightward move past the slop, and more
                // than twice as much horizontal as vertical travel. Example: with edgeSize 40 and
                // a start at x 10, a move of 30 right and 10 down qualifies if 30 exceeds the
                // slop.
                if (downX <= edgeSize && dx > touchSlop && dx > dy * 2) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX <= edgeSize && content != null
                    && ev.getX() - downX > touchSlop && ev.getX() - downX > Math.abs(ev.getY() - downY) * 2) {
                dragging = true;
            } else {
                // When no child wanted the touch, ACTION_DOWN is accepted only inside the edge
                // strip with content attached, so the later moves come here.
                return ev.getActionMasked() == MotionEvent.ACTION_DOWN && downX <= edgeSize && content != null;
            }
        }
        // Dragging left past the start point is clamped to 0, so the content never moves left of
        // its place.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: width 1080 needs more than 360 px on release. ACTION_CANCEL never
                // finishes the activity, however far the drag went.
                if (dx > getWidth() / 3f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    content.animate().translationX(getWidth()).setDuration(150)
                            .withEndAction(() -> {
                                activity.finish();
                                // The content has already slid off screen, so the window closing
                                // animation is turned off.
                                activity.overridePendingTransition(0, 0);
                            }).start();
                } else {
                    content.animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                return true;
        }
    }
}
