/*
 * Every panel is created lazily on its first show and added as a child filling the layer; the two
 * sharpness panels are the exception and sit wrap-content at the bottom left. After that a panel
 * is only toggled between VISIBLE and GONE, and hide calls before the first show do nothing.
 * Children added later draw above earlier ones, so the stacking of panels follows the order in
 * which they were first shown. Panel callbacks go to whichever OnTipClickListener is set at the
 * moment of the tap. mErrorType remembers the last error shown so a network-only hide can tell it
 * apart.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Layer over the player holding its tip panels: error (with retry), network change (continue or
 * stop), buffering with percentage, initial loading, replay, recommended and switching sharpness.
 * Taps on the panels reach the OnTipClickListener.
 */
public class TipsView extends RelativeLayout {

    /** Error type of a network stall (see hideNetErrorTipView). */
    private static final int ERROR_TYPE_NET = 2;

    private ErrorView mErrorView;
    /**
     * -1 until the first error; only ever compared with ERROR_TYPE_NET.
     */
    private int mErrorType = -1;
    private NetChangeView mNetChangeView;
    private LoadingView mBufferLoadingView;
    private LoadingView mInitialView;
    private TextView mReplayView;
    private RecommendSharpnessView mRecommendSharpnessView;
    private SharpnessSwitchHintView mSharpnessSwitchHintView;
    private OnTipClickListener mOnTipClickListener;
    /**
     * Held so that a RecommendSharpnessView created after the listener was set still receives it.
     */
    private RecommendSharpnessView.OnRecommendSharpnessSwitchListener mSharpnessSwitchListener;

    public TipsView(Context context) {
        super(context);
    }

    private void addTip(View view) {
        // Full-size panels cover the whole player area.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        mOnTipClickListener = listener;
    }

    public void setOnRecommendSharpnessSwitchListener(RecommendSharpnessView.OnRecommendSharpnessSwitchListener listener) {
        mSharpnessSwitchListener = listener;
        // Also handed to an existing panel; a panel built later reads the stored field.
        if (mRecommendSharpnessView != null) {
            mRecommendSharpnessView.setOnRecommendSharpnessSwitchListener(listener);
        }
    }

    /** Creates the (hidden) error panel; its retry reports the error type shown. */
    public void initErrorTipView() {
        // A second call keeps the existing panel and its listener.
        if (mErrorView != null) {
            return;
        }
        mErrorView = new ErrorView(getContext());
        // The listener field is read at tap time, so setOnTipClickListener may be called before or
        // after this.
        mErrorView.setOnRetryClickListener(errorType -> {
            if (mOnTipClickListener != null) {
                mOnTipClickListener.onRetryPlay(errorType);
            }
        });
        mErrorView.setVisibility(GONE);
        addTip(mErrorView);
    }

    public void showErrorTipView(int errorType, String msg) {
        // Makes sure the panel exists, then hides both loading panels so a spinner left on screen
        // does not sit beside or over the error.
        initErrorTipView();
        hideBufferLoadingTipView();
        hideInitialView();
        // Recorded before showing, so hideNetErrorTipView checks the type of the panel now
        // visible.
        mErrorType = errorType;
        mErrorView.updateTips(errorType, msg);
        mErrorView.setVisibility(VISIBLE);
    }

    public void hideErrorTipView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
    }

    /** Hides the error panel only when it shows a network error. */
    public void hideNetErrorTipView() {
        // After showErrorTipView(2, ...) this hides the panel; with any other type, or when no
        // error is visible, the panel stays as it is.
        if (isErrorShow() && mErrorType == ERROR_TYPE_NET) {
            hideErrorTipView();
        }
    }

    public boolean isErrorShow() {
        return mErrorView != null && mErrorView.getVisibility() == VISIBLE;
    }

    public void showNetChangeTipView() {
        if (mNetChangeView == null) {
            mNetChangeView = new NetChangeView(getContext());
            // Both choices are forwarded, unchanged, to the listener set at tap time.
            mNetChangeView.setOnNetChangeClickListener(new NetChangeView.OnNetChangeClickListener() {
                @Override
                public void onContinuePlay() {
                    if (mOnTipClickListener != null) {
                        mOnTipClickListener.onContinuePlay();
                    }
                }

                @Override
                public void onStopPlay() {
                    if (mOnTipClickListener != null) {
                        mOnTipClickListener.onStopPlay();
                    }
                }
            });
            addTip(mNetChangeView);
        }
        mNetChangeView.setVisibility(VISIBLE);
    }

    public void hideNetChangeTipView() {
        if (mNetChangeView != null) {
            mNetChangeView.setVisibility(GONE);
        }
    }

    public void showBufferLoadingTipView() {
        if (mBufferLoadingView == null) {
            mBufferLoadingView = new LoadingView(getContext());
            addTip(mBufferLoadingView);
        }
        // Each show restarts the percentage at 0 so the previous buffering's value is not shown.
        mBufferLoadingView.updateLoadingPercent(0);
        mBufferLoadingView.setVisibility(VISIBLE);
    }

    public void updateLoadingPercent(int percent) {
        // Before the first showBufferLoadingTipView the update is dropped.
        if (mBufferLoadingView != null) {
            mBufferLoadingView.updateLoadingPercent(percent);
        }
    }

    public void hideBufferLoadingTipView() {
        if (mBufferLoadingView != null) {
            mBufferLoadingView.setVisibility(GONE);
        }
    }

    public void showInitialView() {
        if (mInitialView == null) {
            mInitialView = new LoadingView(getContext());
            // Set once when built: the initial panel shows the spinner without a percentage.
            mInitialView.setPercentVisible(false);
            addTip(mInitialView);
        }
        mInitialView.setVisibility(VISIBLE);
    }

    public void hideInitialView() {
        if (mInitialView != null) {
            mInitialView.setVisibility(GONE);
        }
    }

    public void showReplayTipView() {
        if (mReplayView == null) {
            mReplayView = new TextView(getContext());
            mReplayView.setText("重播");
            mReplayView.setTextColor(Color.WHITE);
            mReplayView.setGravity(Gravity.CENTER);
            // A tap anywhere on the full-size replay text reports onReplay.
            mReplayView.setOnClickListener(v -> {
                if (mOnTipClickListener != null) {
                    mOnTipClickListener.onReplay();
                }
            });
            addTip(mReplayView);
        }
        mReplayView.setVisibility(VISIBLE);
    }

    public void hideReplayTipView() {
        if (mReplayView != null) {
            mReplayView.setVisibility(GONE);
        }
    }

    public void showRecommendSharpnessSwitchView() {
        if (mRecommendSharpnessView == null) {
            mRecommendSharpnessView = new RecommendSharpnessView(getContext());
            mRecommendSharpnessView.setOnRecommendSharpnessSwitchListener(mSharpnessSwitchListener);
            // Unlike the full-size panels, this one wraps its content and is pinned to the bottom
            // left corner.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(ALIGN_PARENT_LEFT);
            addView(mRecommendSharpnessView, params);
        }
        mRecommendSharpnessView.setVisibility(VISIBLE);
    }

    public void hideRecommendSharpnessSwitchView() {
        if (mRecommendSharpnessView != null) {
            mRecommendSharpnessView.setVisibility(GONE);
        }
    }

    public void showSharpnessSwitchHintView(String sharpness) {
        if (mSharpnessSwitchHintView == null) {
            mSharpnessSwitchHintView = new SharpnessSwitchHintView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(ALIGN_PARENT_LEFT);
            addView(mSharpnessSwitchHintView, params);
        }
        // The text is set on every show, so a reused panel shows the newest sharpness.
        mSharpnessSwitchHintView.setSharpness(sharpness);
        mSharpnessSwitchHintView.setVisibility(VISIBLE);
    }

    /** Hides the switching hint; the sharpness it switched to is not needed for that. */
    public void hideSharpnessSwitchHintView(String sharpness) {
        if (mSharpnessSwitchHintView != null) {
            mSharpnessSwitchHintView.setVisibility(GONE);
        }
    }

    public void hideAll() {
        hideErrorTipView();
        hideNetChangeTipView();
        hideBufferLoadingTipView();
        hideInitialView();
        hideReplayTipView();
        hideRecommendSharpnessSwitchView();
        // Any string will do here, since the argument is not read.
        hideSharpnessSwitchHintView("");
    }

    /** Taps on the tip panels. */
    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay(int errorType);

        void onReplay();
    }
}
