/*
 * Connects SearchIntelligentViewHolder's annotated fields to views in the item layout and sends
 * clicks on more_explain_tv to onClickEvent. unbind undoes this and clears the holder's fields.
 * Each lookup goes through findRequired methods, which throw when the id is absent or the view has
 * another type. The quoted text names the field in that error.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.RoundImageView;

public class SearchIntelligentViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set to null by unbind, which marks the bindings as cleared.
     */
    private SearchIntelligentViewHolder target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View viewMoreExplainTv;

    public SearchIntelligentViewHolder_ViewBinding(final SearchIntelligentViewHolder target, View source) {
        this.target = target;

        View view;
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
        // Looked up once as a plain View because it serves both the field and the click binding.
        view = Utils.findRequiredView(source, R.id.more_explain_tv, "field 'moreExplainTv' and method 'onClickEvent'");
        target.moreExplainTv = Utils.castView(view, R.id.more_explain_tv, "field 'moreExplainTv'", TextView.class);
        viewMoreExplainTv = view;
        // The debouncing listener ignores a second click that arrives before the first is handled,
        // so a quick double tap starts one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent();
            }
        });
        target.intelligentPersonImg = Utils.findRequiredViewAsType(source, R.id.intelligent_person_img, "field 'intelligentPersonImg'", RoundImageView.class);
        target.intelligentPersoName = Utils.findRequiredViewAsType(source, R.id.intelligent_person_name, "field 'intelligentPersoName'", TextView.class);
        target.intelligentPersonPostion = Utils.findRequiredViewAsType(source, R.id.intelligent_person_postion, "field 'intelligentPersonPostion'", TextView.class);
        target.intelligentPersonCompany = Utils.findRequiredViewAsType(source, R.id.intelligent_person_company, "field 'intelligentPersonCompany'", TextView.class);
        target.attentionLayout = Utils.findRequiredViewAsType(source, R.id.attention_layout, "field 'attentionLayout'", LinearLayout.class);
        target.attentionTv = Utils.findRequiredViewAsType(source, R.id.attention_tv, "field 'attentionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchIntelligentViewHolder target = this.target;
        // A second unbind call throws instead of failing on the null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headLayout = null;
        target.moreExplainTv = null;
        target.intelligentPersonImg = null;
        target.intelligentPersoName = null;
        target.intelligentPersonPostion = null;
        target.intelligentPersonCompany = null;
        target.attentionLayout = null;
        target.attentionTv = null;

        // Removing the listener drops the view's reference to the holder.
        viewMoreExplainTv.setOnClickListener(null);
        viewMoreExplainTv = null;
    }
}
