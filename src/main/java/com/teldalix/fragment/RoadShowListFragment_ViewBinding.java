/*
 * Wires the views of a roadshow list screen into RoadShowListFragment fields and routes clicks on
 * the back, fail and share images to the fragment's clickEvent, afreshRefresh and shareClick
 * methods. The constructor looks up each view in the inflated layout and throws if one is missing
 * or has the wrong type. unbind reverses each step and may run only once.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class RoadShowListFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private RoadShowListFragment target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * matching fragment fields have been nulled.
     */
    private View backImgView;
    private View failImgView;
    private View shareImgView;

    public RoadShowListFragment_ViewBinding(final RoadShowListFragment target, View source) {
        this.target = target;

        View view;
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.roadshow_list_recycler_view, "field 'recyclerView'", PullRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'clickEvent'");
        target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
        backImgView = view;
        // The debouncing listener drops further clicks until its posted re-enable runs, so a quick
        // double tap reaches clickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fail_img, "field 'failImg' and method 'afreshRefresh'");
        target.failImg = Utils.castView(view, R.id.fail_img, "field 'failImg'", ImageView.class);
        failImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.afreshRefresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'shareClick'");
        target.shareImg = Utils.castView(view, R.id.share_img, "field 'shareImg'", ImageView.class);
        shareImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareClick();
            }
        });
    }

    @Override
    public void unbind() {
        RoadShowListFragment target = this.target;
        // A second unbind throws instead of passing silently, because the fields below would
        // already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLayout = null;
        target.recyclerView = null;
        target.backImg = null;
        target.titleTv = null;
        target.failImg = null;
        target.shareImg = null;

        // Removing the listeners stops views that outlive this object from keeping the anonymous
        // listeners, and through them the fragment, reachable.
        backImgView.setOnClickListener(null);
        backImgView = null;
        failImgView.setOnClickListener(null);
        failImgView = null;
        shareImgView.setOnClickListener(null);
        shareImgView = null;
    }
}
