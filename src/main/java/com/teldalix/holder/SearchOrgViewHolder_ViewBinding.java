/*
 * Connects SearchOrgViewHolder's annotated fields to views in the item layout and routes clicks on
 * more_explain_tv to onClickEvent. unbind nulls those fields and removes the listener. Each
 * findRequired lookup throws when the id is absent or the view has another type, and the quoted
 * text names the field in that error.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;

public class SearchOrgViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder; null after unbind.
     */
    private SearchOrgViewHolder target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View viewMoreExplainTv;

    public SearchOrgViewHolder_ViewBinding(final SearchOrgViewHolder target, View source) {
        this.target = target;

        View view;
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
        // One lookup serves both the field cast and the click binding.
        view = Utils.findRequiredView(source, R.id.more_explain_tv, "field 'moreExplainTv' and method 'onClickEvent'");
        target.moreExplainTv = Utils.castView(view, R.id.more_explain_tv, "field 'moreExplainTv'", TextView.class);
        viewMoreExplainTv = view;
        // Debouncing ignores a second click that arrives before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent();
            }
        });
        target.orgImg = Utils.findRequiredViewAsType(source, R.id.org_img, "field 'orgImg'", YuanJiaoView.class);
        target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
        target.orgTagTv = Utils.findRequiredViewAsType(source, R.id.org_tag_tv, "field 'orgTagTv'", TextView.class);
        target.subCountTv = Utils.findRequiredViewAsType(source, R.id.sub_count_tv, "field 'subCountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchOrgViewHolder target = this.target;
        // Calling unbind twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headLayout = null;
        target.moreExplainTv = null;
        target.orgImg = null;
        target.orgName = null;
        target.orgTagTv = null;
        target.subCountTv = null;

        // Detaching the listener ends the view's reference to the holder.
        viewMoreExplainTv.setOnClickListener(null);
        viewMoreExplainTv = null;
    }
}
