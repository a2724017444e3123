/*
 * Connects the activity's annotated view fields and click handler to its layout: each required
 * view is looked up by id, cast to the field's type and assigned, and the four clickable views get
 * listeners that forward to onClick. References to those clickable views are kept so unbind can
 * detach the listeners and null every field.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class OfflineEnrollActivity_ViewBinding implements Unbinder {
    private OfflineEnrollActivity target;

    private View operationTvView;
    private View submitTvView;
    private View backImgView;
    private View cardLayoutView;



    /**
     * Binds against the window's decor view so any id in the activity's content can be found.
     */
    public OfflineEnrollActivity_ViewBinding(OfflineEnrollActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OfflineEnrollActivity_ViewBinding(final OfflineEnrollActivity activity, View source) {
        this.target = activity;

        View view;
        // findRequiredView throws when the id is missing, and the quoted text names the field or
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.operation_tv, "field 'operationTv' and method 'onClick'");
        activity.operationTv = Utils.castView(view, R.id.operation_tv, "field 'operationTv'", TextView.class);
        operationTvView = view;
        // The debouncing listener ignores clicks that follow too soon after an earlier one, and
        // passes the clicked view so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        } );
        activity.cardImg = Utils.findRequiredViewAsType(source, R.id.card_img, "field 'cardImg'", ImageView.class);
        activity.upCardImg = Utils.findRequiredViewAsType(source, R.id.up_card_img, "field 'upCardImg'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onClick'");
        activity.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
        submitTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        } );
        activity.explainTv = Utils.findRequiredViewAsType(source, R.id.explain_tv, "field 'explainTv'", TextView.class);
        activity.topHintLayout = Utils.findRequiredViewAsType(source, R.id.top_hint_layout, "field 'topHintLayout'", LinearLayout.class);

        // back_img and card_layout have no field, only a click binding.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        } );

         view = Utils.findRequiredView(source, R.id.card_layout, "method 'onClick'");
        cardLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        } );
    }

    @Override
    public void unbind() {
        OfflineEnrollActivity target = this.target;
        // A second unbind throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.operationTv = null;
        target.cardImg = null;
        target.upCardImg = null;
        target.submitTv = null;
        target.explainTv = null;
        target.topHintLayout = null;

        // Listeners are removed before the references are dropped so the views stop calling into
        // the activity.
        operationTvView.setOnClickListener(null);
        operationTvView = null;
        submitTvView.setOnClickListener(null);
        submitTvView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
        cardLayoutView.setOnClickListener(null);
        cardLayoutView = null;
    }
}
