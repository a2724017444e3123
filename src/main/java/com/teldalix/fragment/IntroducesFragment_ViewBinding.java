/*
 * Assigns IntroducesFragment's @BindView fields from views found by ID under the given root and
 * installs the click handler for R.id.org_details_layout; unbind undoes both.
 * findRequiredViewAsType fails at bind time if a view is missing or has the wrong type, and names
 * the field in its message. The org-details view is kept in view2131624638 so unbind can remove
 * its listener. The target is held until unbind, which may run only once.
 */
package com.teldalix.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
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
import com.teldalix.view.HorizontalListView;
import com.teldalix.view.MyTextView;
import com.teldalix.view.YuanJiaoView;

public class IntroducesFragment_ViewBinding<T extends IntroducesFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener from this view.
     */
    private View view2131624638;

    @UiThread
    public IntroducesFragment_ViewBinding(final T target, View source) {
        // Views are written straight into the fragment's fields, so those fields cannot be
        // private.
        this.target = target;

        target.meetDetailTitleTV = Utils.findRequiredViewAsType(source, R.id.meet_detail_title_tv, "field 'meetDetailTitleTV'", TextView.class);
        target.detailTimeTV = Utils.findRequiredViewAsType(source, R.id.detail_time_tv, "field 'detailTimeTV'", TextView.class);
        target.detailVodTimeTV = Utils.findRequiredViewAsType(source, R.id.detail_vod_time_tv, "field 'detailVodTimeTV'", TextView.class);
        target.detailOrgNameTV = Utils.findRequiredViewAsType(source, R.id.detail_orgName_tv, "field 'detailOrgNameTV'", TextView.class);
        target.orgNameLayout = Utils.findRequiredViewAsType(source, R.id.orgName_layout, "field 'orgNameLayout'", LinearLayout.class);
        target.guestSpeakerTV = Utils.findRequiredViewAsType(source, R.id.guest_speaker_tv, "field 'guestSpeakerTV'", TextView.class);
        target.guestSpeakerLayout = Utils.findRequiredViewAsType(source, R.id.guest_speaker_layout, "field 'guestSpeakerLayout'", LinearLayout.class);
        target.meetDetailTV = Utils.findRequiredViewAsType(source, R.id.meet_detail_tv, "field 'meetDetailTV'", TextView.class);
        target.introLayout = Utils.findRequiredViewAsType(source, R.id.intro_layout, "field 'introLayout'", LinearLayout.class);
        target.detailZhubanTV = Utils.findRequiredViewAsType(source, R.id.detail_zhuban_tv, "field 'detailZhubanTV'", MyTextView.class);
        target.zhubanLayout = Utils.findRequiredViewAsType(source, R.id.zhuban_layout, "field 'zhubanLayout'", LinearLayout.class);
        target.scrlView = Utils.findRequiredViewAsType(source, R.id.scrl_view, "field 'scrlView'", CustomScrollView.class);
        target.customHScrollView = Utils.findRequiredViewAsType(source, R.id.relate_meet_layout, "field 'customHScrollView'", HorizontalListView.class);
        target.orgLogoImg = Utils.findRequiredViewAsType(source, R.id.org_logo_img, "field 'orgLogoImg'", YuanJiaoView.class);
        target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
        target.orgSubCountTv = Utils.findRequiredViewAsType(source, R.id.org_sub_count_tv, "field 'orgSubCountTv'", TextView.class);
        target.orgSubImg = Utils.findRequiredViewAsType(source, R.id.org_sub_img, "field 'orgSubImg'", ImageView.class);
        target.detailWebView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'detailWebView'", WebView.class);
        // DebouncingOnClickListener forwards to clickOrgDetails and drops rapid repeat clicks.
        view2131624638 = Utils.findRequiredView(source, R.id.org_details_layout, "method 'clickOrgDetails'");
        view2131624638.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOrgDetails();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a second call is caught here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the fragment's view fields are null, and code that uses them, such as
        // setValue, would throw NullPointerException.
        target.meetDetailTitleTV = null;
        target.detailTimeTV = null;
        target.detailVodTimeTV = null;
        target.detailOrgNameTV = null;
        target.orgNameLayout = null;
        target.guestSpeakerTV = null;
        target.guestSpeakerLayout = null;
        target.meetDetailTV = null;
        target.introLayout = null;
        target.detailZhubanTV = null;
        target.zhubanLayout = null;
        target.scrlView = null;
        target.customHScrollView = null;
        target.orgLogoImg = null;
        target.orgNameTv = null;
        target.orgSubCountTv = null;
        target.orgSubImg = null;
        target.detailWebView = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // into the fragment.
        view2131624638.setOnClickListener(null);
        view2131624638 = null;

        this.target = null;
    }
}
