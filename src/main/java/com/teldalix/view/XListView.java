/*
 * Turns finger movement into two pull distances: the header's visible height at the top and the
 * footer's bottom margin at the end of the list. onTouchEvent measures each move in raw screen Y
 * and divides it by OFFSET_RADIO; on release it decides whether to refresh or load. The list
 * registers itself as its own scroll listener to learn the total row count, and forwards each
 * callback to the caller's listener. The mPullRefreshing and mPullLoading flags block a second
 * start until stopRefresh or stopLoadMore clears them.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh and pull-to-load-more, plus the page counter the screens page
 * with. Row 0 is the refresh header (an XListViewHeader), so data rows start at position 1. A
 * pull down at the top past the header's height calls onRefresh; while load-more is on, a pull up
 * at the bottom or a tap on the footer calls onLoadMore. showRefreshView()
 * opens the header and calls onRefresh at once. stopRefresh/stopLoadMore end the states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Drag distance is divided by this, so the header follows at a slower pace than the finger. */
    private final static float OFFSET_RADIO = 1.8f;
    /** Footer pull (px) past which releasing loads more. */
    private final static int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 means no baseline yet for the current gesture; the next event sets one.
     */
    private float mLastY = -1;
    /**
     * The caller's scroll listener, which receives the forwarded callbacks; the list itself stays
     * registered with ListView.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    protected XListViewHeader mHeaderView;
    /**
     * Header height in px that a pull must exceed to refresh.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Row count from the last onScroll, including the header and footer rows. Comparing the last
     * visible position against it tells whether the footer is on screen.
     */
    private int mTotalItemCount;
    /**
     * Starts at 1; reduceCurrentPage never takes it below 1.
     */
    private int currentPage = 1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /** withHeader false leaves the refresh header to a later initHeader() call. */
    protected XListView(Context context, AttributeSet attrs, boolean withHeader) {
        super(context, attrs);
        // Calls super directly because this class overrides setOnScrollListener to store the
        // caller's listener instead.
        super.setOnScrollListener(this);
        mFooterView = new XListViewFooter(context);
        // The footer stays at zero height until setPullLoadEnable(true) shows it.
        mFooterView.hide();
        if (withHeader) {
            initHeader();
        }
    }

    /** Creates the refresh header and adds it as the first header row. */
    protected void initHeader() {
        // A second call does nothing, so the header row is never added twice.
        if (mHeaderView != null) {
            return;
        }
        mHeaderView = new XListViewHeader(getContext());
        // The header's content is 60 dp tall (xlistview_header); pulling past that height refreshes.
        mHeaderViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
        addHeaderView(mHeaderView);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (mHeaderView != null) {
            // Only the header's content is hidden; its row remains in the list. Pulls stop moving
            // it because onTouchEvent also checks mEnablePullRefresh.
            mHeaderView.getChildAt(0).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any running load, so the next pull or tap can start a new one.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // mPullRefreshing is false by now, so the header always closes to height 0 and returns to
        // the normal state.
        resetHeaderHeight();
    }

    public void stopLoadMore() {
        // When no load is running, the footer keeps whatever state it has.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /** Opens the refresh header and starts a refresh, as a completed pull would. */
    public void showRefreshView() {
        // Without a header, nothing opens and onRefresh is not called.
        if (mHeaderView == null) {
            return;
        }
        mHeaderView.setVisiableHeight(mHeaderViewHeight);
        // The flag is set before onRefresh, so a listener that calls stopRefresh right away still
        // closes the header.
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    public boolean isOnRefresh() {
        return mPullRefreshing;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void addCurrentPage() {
        // No upper bound is enforced here.
        currentPage++;
    }

    public void reduceCurrentPage() {
        // A call at page 1 leaves it at 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /** Back to the first page; returns it (1). */
    public int resumeCurrentPage() {
        currentPage = 1;
        return currentPage;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // The new height is the current height plus the scaled delta. setVisiableHeight clamps
        // anything below 0 to 0.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Above full height the header becomes READY. For example, with a 180 px threshold, a
            // visible height of 190 means a release will refresh.
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list scrolled to the top, so the growing header pushes the rows down instead
        // of scrolling them away.
        setSelection(0);
    }

    /** Closes the header, or keeps it at full height while a refresh runs. */
    private void resetHeaderHeight() {
        if (mHeaderView == null) {
            return;
        }
        // While a refresh runs, the header snaps to full height rather than closing.
        if (mPullRefreshing) {
            mHeaderView.setVisiableHeight(mHeaderViewHeight);
        } else {
            mHeaderView.setVisiableHeight(0);
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    private void updateFooterHeight(float delta) {
        // The footer's bottom margin doubles as the pull distance.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // For example, a margin of 40 plus a delta of 15 gives 55, which is above 50, so the
            // footer becomes READY.
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        // setBottomMargin ignores negative values. Pushing back past zero therefore leaves the
        // previous margin in place until the release resets it.
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        mFooterView.setBottomMargin(0);
    }

    private void startLoadMore() {
        // Ignored while load-more is off or a load is already running, so repeated taps or pulls
        // do not call onLoadMore twice.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the down event never reached this method, the first event seen becomes the baseline,
        // so the first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen coordinates, so the delta is measured against the screen and not
                // against the list's own position.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is checked first. It applies when the list is at the top and either
                // the header is already open or the finger moves down. For example, a 90 px drag
                // opens the header by 50 px.
                if (mHeaderView != null && mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0) && mEnablePullLoad) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Every other action, including up and cancel, ends the pull and clears the baseline.
            default:
                mLastY = -1;
                if (mHeaderView != null && getFirstVisiblePosition() == 0) {
                    // A release past full height starts the refresh; the flag is set before the
                    // listener runs.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs in either case: a running refresh keeps the header at full height,
                    // otherwise it closes.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Only a pull of more than 50 px starts a load on release; a tap on the footer
                    // goes through its click listener instead.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always reaches ListView as well, so normal scrolling and item clicks keep
        // working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so the list stays registered as its own scroll listener and
        // forwards each callback to l.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count is stored before forwarding, so onTouchEvent sees the latest value.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Told when the list is pulled to refresh or to load the next page. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
