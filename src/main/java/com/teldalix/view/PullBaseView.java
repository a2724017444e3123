/*
 * Subclasses supply the content view and say when it is scrolled to its top or bottom; this class
 * owns the header, the footer and the touch handling. A pull first shows in mPullState, chosen
 * either in onInterceptTouchEvent or, when no child took the touch, in onTouchEvent. The header or
 * footer then grows with the finger, and on release it either starts a refresh or collapses to
 * zero height. While a refresh runs, both touch methods short-circuit until the matching complete
 * call clears the flag.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout of a refresh header, a scrolling content view and a load-more footer. When the
 * content is at its top (and pull-down is allowed) a pull down opens the header; released past
 * the header height it calls onHeaderRefresh. At the bottom (and pull-up allowed) a pull up does
 * the same with the footer and onFooterRefresh. The screen ends them with
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public abstract class PullBaseView<T extends View> extends LinearLayout {

    /**
     * Finger travel is divided by this to get the header or footer height, so a drag of 180 px
     * opens it by 100 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    protected T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    /**
     * 60 dp in pixels, for example 180 px at density 3. A release must open the header or footer
     * past this, which is a drag of more than 324 px at that density.
     */
    private final int mRefreshHeight;
    private final int mTouchSlop;
    private OnRefreshListener mOnRefreshListener;
    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;
    private boolean mCanScrollAtRefreshing = false;
    private boolean mHeaderRefreshing;
    private boolean mFooterRefreshing;
    private float mLastY;
    /**
     * Chosen once per gesture and reset on ACTION_DOWN and on release, so one gesture never
     * switches between header and footer.
     */
    private int mPullState; // 1 header, -1 footer, 0 none

    public PullBaseView(Context context) {
        this(context, null);
    }

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = createStateView(context);
        mFooterView = createStateView(context);
        // Called from the base constructor, before any field initialisers of the subclass have
        // run, so implementations must not rely on their own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // Header and footer start at height 0 and are opened only by changing their height. The
        // content has weight 1, so it takes all the remaining space.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView createStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the content shows its last row at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    /** false blocks touches on the content while a refresh runs. */
    public void setCanScrollAtRereshing(boolean canScroll) {
        mCanScrollAtRefreshing = canScroll;
    }

    /** Opens the header and starts a refresh, as a completed pull down would. */
    public void headerRefreshing() {
        // The flag is set before the listener is called, so from then on touches are held back
        // even if the listener finishes at once.
        mHeaderRefreshing = true;
        setStateHeight(mHeaderView, mRefreshHeight);
        mHeaderView.setText("正在刷新...");
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mFooterRefreshing = true;
        setStateHeight(mFooterView, mRefreshHeight);
        mFooterView.setText("正在加载...");
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        mHeaderRefreshing = false;
        setStateHeight(mHeaderView, 0);
    }

    /** Ends loading more and brings row position into view. */
    public void onFooterRefreshComplete(int position) {
        mFooterRefreshing = false;
        setStateHeight(mFooterView, 0);
        scrollContentTo(position);
    }

    protected abstract void scrollContentTo(int position);

    private static void setStateHeight(View view, int height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Clamps negative heights to 0, since a pull can move back past its starting point.
        lp.height = Math.max(height, 0);
        view.setLayoutParams(lp);
    }

    private boolean isRefreshing() {
        return mHeaderRefreshing || mFooterRefreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, true takes the whole gesture away from the content, blocking it; false
        // lets the content scroll.
        if (isRefreshing()) {
            return !mCanScrollAtRefreshing;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is set only on ACTION_DOWN, so dy is the total travel since the touch
                // began, not the step since the last event.
                float dy = ev.getRawY() - mLastY;
                // A pull down wins over a pull up when the content fits entirely and both are
                // ready, because it is tested first with a positive dy.
                if (dy > mTouchSlop && mCanPullDown && isReadyForPullDown()) {
                    mPullState = 1;
                    return true;
                }
                if (dy < -mTouchSlop && mCanPullUp && isReadyForPullUp()) {
                    mPullState = -1;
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
        if (isRefreshing()) {
            return !mCanScrollAtRefreshing;
        }
        // Computed before the switch from the old mLastY. On ACTION_DOWN this value is unused, and
        // mLastY is reset just below.
        float dy = ev.getRawY() - mLastY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullState = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Touches the content did not take come here directly, without the intercept.
                if (mPullState == 0 && dy > mTouchSlop && mCanPullDown && isReadyForPullDown()) {
                    mPullState = 1;
                } else if (mPullState == 0 && dy < -mTouchSlop && mCanPullUp && isReadyForPullUp()) {
                    mPullState = -1;
                }
                if (mPullState == 1) {
                    // Example: dy 270 gives a header of 150 px, which shows the release hint once
                    // it exceeds mRefreshHeight.
                    setStateHeight(mHeaderView, (int) (dy / OFFSET_RADIO));
                    mHeaderView.setText(dy / OFFSET_RADIO > mRefreshHeight ? "松开刷新" : "下拉刷新");
                } else if (mPullState == -1) {
                    setStateHeight(mFooterView, (int) (-dy / OFFSET_RADIO));
                    mFooterView.setText(-dy / OFFSET_RADIO > mRefreshHeight ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullState == 1) {
                    // Uses the same dy / OFFSET_RADIO test as the hint text, so the refresh starts
                    // exactly when the hint said it would. ACTION_CANCEL is treated like a release
                    // and can also start a refresh.
                    if (dy / OFFSET_RADIO > mRefreshHeight) {
                        headerRefreshing();
                    } else {
                        setStateHeight(mHeaderView, 0);
                    }
                } else if (mPullState == -1) {
                    if (-dy / OFFSET_RADIO > mRefreshHeight) {
                        footerRefreshing();
                    } else {
                        setStateHeight(mFooterView, 0);
                    }
                }
                // Cleared after every release, so the next ACTION_MOVE without a new ACTION_DOWN
                // cannot continue the old pull.
                mPullState = 0;
                return true;
            default:
                return true;
        }
    }

    /** Told when the header (pull down) or the footer (pull up) starts a refresh. */
    public interface OnRefreshListener {
        void onFooterRefresh(PullBaseView view);

        void onHeaderRefresh(PullBaseView view);
    }
}
