/*
 * A GestureDetector does the recognition, and its callbacks classify each drag once into one of
 * the mode constants. They forward the down and current coordinates to the single GestureListener,
 * while onTouchEvent watches for the lift or cancel to report onGestureEnd. mDragMode is the state
 * both paths share: onDown clears it, the first scroll sets it, and the lift clears it again. The
 * lock flag is read on every event. The hide type decides whether show() may make the view
 * visible.
 */
package com.teldalix.view.aliyunVideo.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldalix.view.aliyunVideo.AliyunScreenMode;
import com.teldalix.view.aliyunVideo.interfaces.ViewAction;

/**
 * Transparent layer over the player that turns touches into player gestures: a sideways drag
 * (seek), a vertical drag on the left half (brightness) or right half (volume), single and double
 * taps. Drags report the start and the current coordinate; onGestureEnd follows the lift. While
 * the screen is locked only taps are reported. After hide(End) show() keeps it hidden until reset.
 */
public class GestureView extends View implements ViewAction {

    /**
     * Drag modes; NONE also means no gesture end is pending.
     */
    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int LEFT_VERTICAL = 2;
    private static final int RIGHT_VERTICAL = 3;

    private GestureListener mOutGestureListener;
    private final GestureDetector mGestureDetector;
    /**
     * null until hide or setHideType sets it; End sticks until reset.
     */
    private HideType mHideType = null;
    private boolean mIsFullScreenLocked = false;
    private int mDragMode = NONE;

    public GestureView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the down count as handled, so the view keeps receiving the
                // rest of the touch stream.
                mDragMode = NONE;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A locked screen leaves mDragMode at NONE, so no onGestureEnd follows. e1 can be
                // null when the detector did not see the down.
                if (mIsFullScreenLocked || mOutGestureListener == null || e1 == null) {
                    return false;
                }
                // The direction is fixed once, from the total offset since the down, and kept
                // until the lift even if the finger turns. For example, dx 30 and dy 10 give
                // HORIZONTAL; dx 10 and dy 30 with the down at x 300 in a 1080-wide view give
                // LEFT_VERTICAL (300 < 540).
                if (mDragMode == NONE) {
                    float dx = Math.abs(e2.getX() - e1.getX());
                    float dy = Math.abs(e2.getY() - e1.getY());
                    // A tie, with dx equal to dy, counts as vertical.
                    if (dx > dy) {
                        mDragMode = HORIZONTAL;
                    } else {
                        mDragMode = e1.getX() < getWidth() / 2f ? LEFT_VERTICAL : RIGHT_VERTICAL;
                    }
                }
                if (mDragMode == HORIZONTAL) {
                    // The absolute down and current coordinates are passed, not the per-step
                    // distanceX/distanceY, so the listener works from the total drag.
                    mOutGestureListener.onHorizontalDistance(e1.getX(), e2.getX());
                } else if (mDragMode == LEFT_VERTICAL) {
                    mOutGestureListener.onLeftVerticalDistance(e1.getY(), e2.getY());
                } else {
                    mOutGestureListener.onRightVerticalDistance(e1.getY(), e2.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are reported even while locked; only the double tap checks the lock.
                if (mOutGestureListener != null) {
                    mOutGestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOutGestureListener != null && !mIsFullScreenLocked) {
                    mOutGestureListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so its callbacks update mDragMode before the lift
        // check below.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only a drag that picked a mode ends with onGestureEnd; taps and locked drags do not.
        // CANCEL counts too, so a gesture taken away by a parent still reports its end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragMode != NONE) {
            mDragMode = NONE;
            if (mOutGestureListener != null) {
                mOutGestureListener.onGestureEnd();
            }
        }
        // super is consulted only when the detector did not handle the event.
        return handled || super.onTouchEvent(event);
    }

    public void setOnGestureListener(GestureListener listener) {
        mOutGestureListener = listener;
    }

    public void setScreenLockStatus(boolean locked) {
        mIsFullScreenLocked = locked;
    }

    public void setHideType(HideType hideType) {
        this.mHideType = hideType;
    }

    @Override
    public void show() {
        // After hide(End), show does nothing until reset clears the type.
        if (mHideType == HideType.End) {
            return;
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void hide(HideType hideType) {
        // A later hide with another type cannot overwrite End.
        if (mHideType != HideType.End) {
            mHideType = hideType;
        }
        setVisibility(GONE);
    }

    @Override
    public void reset() {
        // Also forgets a drag in progress without reporting onGestureEnd.
        mHideType = null;
        mDragMode = NONE;
    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode mode) {
    }

    /** Gestures made on the player. */
    public interface GestureListener {
        void onHorizontalDistance(float downX, float nowX);

        void onLeftVerticalDistance(float downY, float nowY);

        void onRightVerticalDistance(float downY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }
}
