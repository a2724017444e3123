/*
 * Reuses the history-search layout as a hot-search block. It hides the clear button and history
 * list and keeps only the title and the LineBreakLayout of labels. The screen fills it through
 * setRecommendMeetData, which also decides whether the block shows at all.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;

import java.util.List;

/**
 * "热门搜索" block of the search screen: the recommended search strings as wrapped labels; a tap
 * on a label searches for it (see LineBreakLayout).
 */
public class RecommendSearchView extends RelativeLayout {

    private LineBreakLayout lineBreakLayout;

    public RecommendSearchView(Context context) {
        super(context);
        viewInit();
    }

    public RecommendSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit();
    }

    private void viewInit() {
        // Inflated with a null parent, so the root's layout attributes from XML are not applied.
        // The addView call below therefore gives it explicit full-width, wrap-height params.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.history_search_layout, null);
        ((TextView) layout.findViewById(R.id.search_title_tv)).setText("热门搜索");
        // The clear action and the history list belong to the history use of the shared layout and
        // are hidden here.
        layout.findViewById(R.id.search_clear_tv).setVisibility(View.GONE);
        layout.findViewById(R.id.historySearLv).setVisibility(View.GONE);
        lineBreakLayout = (LineBreakLayout) layout.findViewById(R.id.lineBreakLayout);
        addView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the strings; null or empty hides the block. */
    public void setRecommendMeetData(List<String> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The two false flags are passed to LineBreakLayout as they stand. Each call replaces the
        // labels with the given list.
        lineBreakLayout.setLables(list, false, false);
    }
}
