/*
 * Adds nothing to XListView's behaviour. Its listener interface extends the parent's, so a
 * listener of either type fits setXListViewListener.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh list of its screen; behaves as XListView (refresh header at row 0, footer,
 * page counter).
 */
public class WonBackSeeXListView extends XListView {

    public WonBackSeeXListView(Context context) {
        super(context);
    }

    public WonBackSeeXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the list is pulled to refresh or to load the next page. */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
