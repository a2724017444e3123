/*
 * Connects the call-phone text view of RoadshowReportFragment to its no-argument onClick through a
 * debouncing listener. No fragment fields are assigned, so unbind only drops the target and the
 * listener.
 */
package com.teldalix.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RoadshowReportFragment_ViewBinding implements Unbinder {
    private RoadshowReportFragment target;

    private View callPhoneView;

    public RoadshowReportFragment_ViewBinding(final RoadshowReportFragment target, View source) {
        this.target = target;

        View view;
        // The view is looked up only for its click and no fragment field receives it, yet a
        // missing id still throws here.
        view = Utils.findRequiredView(source, R.id.call_phone_tv, "method 'onClick'");
        callPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener releases the anonymous class that holds the fragment.
        callPhoneView.setOnClickListener(null);
        callPhoneView = null;
    }
}
