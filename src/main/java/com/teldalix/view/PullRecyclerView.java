/*
 * Supplies the RecyclerView content for PullBaseView and decides readiness from its scroll range.
 * The pass-through setters configure that inner view; the wrapper itself holds no list state.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * PullBaseView around a RecyclerView; the layout manager, adapter and decorations go to the
 * inner RecyclerView.
 */
public class PullRecyclerView extends PullBaseView<RecyclerView> {

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        // Over-scroll glow is turned off so that the end of the list shows only the header or
        // footer pull.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false only when no more content lies above, so a pull down is
        // allowed just at the very top. The same holds for an empty list.
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    protected void scrollContentTo(int position) {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        // A missing adapter or an out-of-range position is ignored, so onFooterRefreshComplete may
        // be passed any index, such as -1.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            mRefreshableView.scrollToPosition(position);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRefreshableView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRefreshableView.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRefreshableView.addItemDecoration(decor);
    }
}
