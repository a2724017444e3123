/*
 * Connects SearchRoadshowViewHolder's twelve annotated view fields to the item layout and routes
 * clicks on more_explain_tv to onClickEvent. unbind nulls each of those fields and removes the
 * listener. Every lookup goes through findRequired methods, which throw when the id is absent or
 * the view has another type. The quoted text names the field in that error. itemRoadshowLayout is
 * bound and cleared here as well, though setUpView never reads it.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.RoundImageView;

public class SearchRoadshowViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder; null after unbind marks the bindings as cleared.
     */
    private SearchRoadshowViewHolder target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View viewMoreExplainTv;

    public SearchRoadshowViewHolder_ViewBinding(final SearchRoadshowViewHolder target, View source) {
        this.target = target;

        View view;
    // Binding order follows the holder's field order; a missing id stops the constructor at that
    // field with an exception.
    target. itemRoadshowLayout = Utils.findRequiredViewAsType(source, R.id.item_roadshow_layout, "field 'itemRoadshowLayout'", RelativeLayout.class);
      target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
        // One lookup serves both the moreExplainTv field and the click binding.
        view = Utils.findRequiredView(source, R.id.more_explain_tv, "field 'moreExplainTv' and method 'onClickEvent'");
       target.moreExplainTv = Utils.castView(view, R.id.more_explain_tv, "field 'moreExplainTv'", TextView.class);
        viewMoreExplainTv = view;
        // Debouncing ignores a second click that arrives before the first is handled, so a double
        // tap starts one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.  onClickEvent();
            }
        });
       target. roadshowTitleTv= Utils.findRequiredViewAsType(source, R.id.road_show_title_tv, "field 'roadshowTitleTv'", TextView.class);
       target. roadshowStatusImg= Utils.findRequiredViewAsType(source, R.id.roadshow_status_img, "field 'roadshowStatusImg'", ImageView.class);
      target. roadshowImg= Utils.findRequiredViewAsType(source, R.id.road_show_img, "field 'roadshowImg'", ImageView.class);
      target. roadshowPropertyImg= Utils.findRequiredViewAsType(source, R.id.roadshow_property_img, "field 'roadshowPropertyImg'", ImageView.class);
       target. userCoverImg= Utils.findRequiredViewAsType(source, R.id.user_cover_img, "field 'userCoverImg'", RoundImageView.class);
      target.  browseCountTv= Utils.findRequiredViewAsType(source, R.id.browse_count_tv, "field 'browseCountTv'", TextView.class);
       target. timeTv= Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
      target. orgImg= Utils.findRequiredViewAsType(source, R.id.org_img, "field 'orgImg'", RoundImageView.class);
     target.  orgNameTv= Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchRoadshowViewHolder target = this.target;
        // A second unbind throws instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target. itemRoadshowLayout= null;
        target.    headLayout= null;
        target. moreExplainTv= null;
        target. roadshowTitleTv= null;
        target. roadshowStatusImg= null;
        target. roadshowImg= null;
        target. roadshowPropertyImg= null;
        target. userCoverImg= null;
        target.  browseCountTv= null;
        target. timeTv= null;
        target. orgImg= null;
        target. orgNameTv= null;


        // Removing the listener ends the view's reference to the holder.
        viewMoreExplainTv.setOnClickListener(null);
        viewMoreExplainTv = null;
    }
}
