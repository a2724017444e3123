/*
 * Gives this screen a list type of its own that adds nothing to XListView. Both constructors pass
 * straight to XListView, and the nested listener interface only extends XListView's, so any
 * implementation of it can be handed to XListView.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh list of its screen; behaves as XListView (refresh header at row 0, footer,
 * page counter).
 */
public class MeMeetMainView extends XListView {

    public MeMeetMainView(Context context) {
        super(context);
    }

    public MeMeetMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the list is pulled to refresh or to load the next page. */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
