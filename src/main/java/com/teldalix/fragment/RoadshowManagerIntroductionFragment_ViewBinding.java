/*
 * Binds the fifteen view fields of RoadshowManagerIntroductionFragment to their views in the
 * inflated layout and routes clicks on the share image to the fragment's onClick, passing the
 * clicked view. Each lookup is required: a missing id or a view of another type throws while the
 * fragment's view is being bound. unbind nulls all the fields and detaches the listener, after
 * which the fragment must not touch these views.
 */
package com.teldalix.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.CustomScrollView;
import com.teldalix.view.YuanJiaoView;

public class RoadshowManagerIntroductionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    private RoadshowManagerIntroductionFragment target;

    /**
     * Only the share image gets a listener, so it is the only view this object must remember for
     * unbind.
     */
    private View shareImgView;

    public RoadshowManagerIntroductionFragment_ViewBinding(final RoadshowManagerIntroductionFragment target, View source) {
        this.target = target;

        View view;
        target.orgLogoImg = Utils.findRequiredViewAsType(source, R.id.org_logo_img, "field 'orgLogoImg'", YuanJiaoView.class);
        target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
        // One lookup serves both the field and the listener; the description string names both, so
        // an error message says which binding failed.
        view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onClick'");
        target.shareImg = Utils.castView(view, R.id.share_img, "field 'shareImg'", ImageView.class);
        shareImgView = view;
        // The debouncing listener drops further clicks until its posted re-enable runs, so a
        // double tap starts one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, which the fragment's onClick checks by id.
                target.onClick(p0);
            }
        });
        // The remaining fields have no click handling and are only looked up and cast to their
        // declared types.
        target.orgDetailsLayout = Utils.findRequiredViewAsType(source, R.id.org_details_layout, "field 'orgDetailsLayout'", LinearLayout.class);
        target.meetDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.meet_detail_title_tv, "field 'meetDetailTitleTv'", TextView.class);
        target.detailTimeTv = Utils.findRequiredViewAsType(source, R.id.detail_time_tv, "field 'detailTimeTv'", TextView.class);
        target.currentStatusTv = Utils.findRequiredViewAsType(source, R.id.current_status_tv, "field 'currentStatusTv'", TextView.class);
        target.detailZhubanTv = Utils.findRequiredViewAsType(source, R.id.detail_zhuban_tv, "field 'detailZhubanTv'", TextView.class);
        target.zhubanLayout = Utils.findRequiredViewAsType(source, R.id.zhuban_layout, "field 'zhubanLayout'", LinearLayout.class);
        target.guestSpeakerTv = Utils.findRequiredViewAsType(source, R.id.guest_speaker_tv, "field 'guestSpeakerTv'", TextView.class);
        target.guestSpeakerLayout = Utils.findRequiredViewAsType(source, R.id.guest_speaker_layout, "field 'guestSpeakerLayout'", LinearLayout.class);
        target.detailWebView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'detailWebView'", WebView.class);
        target.introLayout = Utils.findRequiredViewAsType(source, R.id.intro_layout, "field 'introLayout'", LinearLayout.class);
        target.scrlView = Utils.findRequiredViewAsType(source, R.id.scrl_view, "field 'scrlView'", CustomScrollView.class);
        target.introNoNetworkImg = Utils.findRequiredViewAsType(source, R.id.intro_no_network_img, "field 'introNoNetworkImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        RoadshowManagerIntroductionFragment target = this.target;
        // Throws on a second call, because the fields are already cleared and shareImgView is
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old view tree be collected while the fragment object lives
        // on, and makes any later use of a view fail at once with a NullPointerException.
        target.orgLogoImg = null;
        target.orgNameTv = null;
        target.shareImg = null;
        target.orgDetailsLayout = null;
        target.meetDetailTitleTv = null;
        target.detailTimeTv = null;
        target.currentStatusTv = null;
        target.detailZhubanTv = null;
        target.zhubanLayout = null;
        target.guestSpeakerTv = null;
        target.guestSpeakerLayout = null;
        target.detailWebView = null;
        target.introLayout = null;
        target.scrlView = null;
        target.introNoNetworkImg = null;

        // Detaching the listener drops the anonymous class that holds the fragment, so a view that
        // outlives this binding does not keep the fragment reachable.
        shareImgView.setOnClickListener(null);
        shareImgView = null;
    }
}
