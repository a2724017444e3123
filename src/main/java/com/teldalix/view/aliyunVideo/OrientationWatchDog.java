/*
 * Turns sensor angles into three reported positions. An OrientationEventListener created on the
 * first startWatch calls onAngle for each reading; onAngle maps narrow angle bands to a position
 * and remembers the last one. The listener callback receives whether that position differs from
 * the one before. The sensor listener is kept and reused across stop and start.
 */
package com.teldalix.view.aliyunVideo;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches how the device is held (sensor angle, not the screen rotation setting) and reports
 * portrait, landscape and reverse landscape. isChanged is true when the position differs from the
 * one reported before.
 */
public class OrientationWatchDog {

    private enum Orientation { Port, Land, ReverseLand }

    private final Context mContext;
    private OrientationEventListener mLandOrientationListener;
    private OnOrientationListener mOrientationListener;
    /**
     * Starts as portrait, so a first portrait reading reports isChanged false.
     */
    private Orientation mLastOrientation = Orientation.Port;

    public OrientationWatchDog(Context context) {
        // The application context is kept instead of the context passed in.
        mContext = context.getApplicationContext();
    }

    public void startWatch() {
        // Created only once; later starts enable the same listener again.
        if (mLandOrientationListener == null) {
            mLandOrientationListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int orientation) {
                    onAngle(orientation);
                }
            };
        }
        mLandOrientationListener.enable();
    }

    public void stopWatch() {
        if (mLandOrientationListener != null) {
            mLandOrientationListener.disable();
        }
    }

    /** Angles near 0 are portrait, near 270 landscape, near 90 reverse landscape. */
    void onAngle(int orientation) {
        // With no listener set, readings are dropped and the last position stays unchanged.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || mOrientationListener == null) {
            return;
        }
        // Each band is about ±10 degrees, with exclusive bounds. For example, 355 is portrait, 272
        // is landscape and 95 is reverse landscape. A reading of 45 or 180 reports nothing and
        // keeps the last position.
        if (orientation < 10 || orientation > 350) {
            // isChanged is computed before the update, and a callback fires for every reading
            // inside a band. Steady portrait readings therefore call changedToPortrait(false) over
            // and over.
            mOrientationListener.changedToPortrait(mLastOrientation != Orientation.Port);
            mLastOrientation = Orientation.Port;
        } else if (orientation > 260 && orientation < 280) {
            mOrientationListener.changedToLandForwardScape(mLastOrientation != Orientation.Land);
            mLastOrientation = Orientation.Land;
        } else if (orientation > 80 && orientation < 100) {
            mOrientationListener.changedToLandReverseScape(mLastOrientation != Orientation.ReverseLand);
            mLastOrientation = Orientation.ReverseLand;
        }
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOrientationListener = listener;
    }

    /** Told the position the device is now held in. */
    public interface OnOrientationListener {
        void changedToLandForwardScape(boolean isChanged);

        void changedToLandReverseScape(boolean isChanged);

        void changedToPortrait(boolean isChanged);
    }
}
