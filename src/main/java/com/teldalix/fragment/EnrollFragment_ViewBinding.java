/*
 * Connects EnrollFragment's annotated fields and back-button click to views in an inflated layout,
 * and releases them in unbind. The constructor finds each required view by id, assigns it to the
 * fragment, and sends back_img clicks through a debouncing listener to the fragment's onClick.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.teldalix.app.R;

public class EnrollFragment_ViewBinding implements Unbinder {
    private EnrollFragment target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View backImgView;

    public EnrollFragment_ViewBinding(final EnrollFragment target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
        target.videoFullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'videoFullView'", FrameLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // findRequiredView throws if the layout has no back_img, so the binding fails at once
        // instead of leaving a null.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EnrollFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.videoFullView = null;
        target.titleTv = null;

        // Removing the listener drops the reference to the fragment held by the anonymous click
        // class.
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
