/*
 * Connects VideoMeetActivity's annotated fields and click handler to the views in its layout. The
 * constructor finds each required view by id, assigns it to the matching field, and on six
 * clickable ids installs a DebouncingOnClickListener that forwards to target.onClick. The
 * clickable views are also kept in private fields so unbind can detach their listeners. unbind
 * then clears the target's fields and may run only once.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.DeleteEditText;

public class VideoMeetActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, which is how a second unbind is detected.
     */
    private VideoMeetActivity target;

    /**
     * Kept only so unbind can remove the click listener; back_img has no activity field, so
     * viewBackImg is its only reference here.
     */
    private View viewEnterMeetTv;
    private View viewEnterMeetTv1;
    private View viewAccountMeetTv;
    private View viewAccountMeetTv1;
    private View viewJoinTv;
    private View viewBackImg;

    /**
     * Uses the window's decor view as the search root, so any id in the activity's content can be
     * found.
     */
    public VideoMeetActivity_ViewBinding(VideoMeetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoMeetActivity_ViewBinding(final VideoMeetActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired methods throw instead of returning null when an id is missing or has
        // the wrong type; the quoted text names the field in that error.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.enter_meet_tv, "field 'enterMeetTv' and method 'onClick'");
        target.enterMeetTv = Utils.castView(view, R.id.enter_meet_tv, "field 'enterMeetTv'", TextView.class);
        viewEnterMeetTv = view;
        // The debouncing listener drops a click that follows another too closely, so one quick
        // double tap cannot run onClick twice, for example a repeated join.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.enter_meet_tv1, "field 'enterMeetTv1' and method 'onClick'");
        target.enterMeetTv1 = Utils.castView(view, R.id.enter_meet_tv1, "field 'enterMeetTv1'", TextView.class);
        viewEnterMeetTv1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.enterMeetLineTv = Utils.findRequiredViewAsType(source, R.id.enter_meet_line_tv, "field 'enterMeetLineTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.account_meet_tv, "field 'accountMeetTv' and method 'onClick'");
        target.accountMeetTv = Utils.castView(view, R.id.account_meet_tv, "field 'accountMeetTv'", TextView.class);
        viewAccountMeetTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_meet_tv1, "field 'accountMeetTv1' and method 'onClick'");
        target.accountMeetTv1 = Utils.castView(view, R.id.account_meet_tv1, "field 'accountMeetTv1'", TextView.class);
        viewAccountMeetTv1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.accountMeetLineTv = Utils.findRequiredViewAsType(source, R.id.account_meet_line_tv, "field 'accountMeetLineTv'", TextView.class);
        target.oneEdit = Utils.findRequiredViewAsType(source, R.id.one_edit, "field 'oneEdit'", DeleteEditText.class);
        target.twoEdit = Utils.findRequiredViewAsType(source, R.id.two_edit, "field 'twoEdit'", DeleteEditText.class);
        target.threeEdit = Utils.findRequiredViewAsType(source, R.id.three_edit, "field 'threeEdit'", DeleteEditText.class);
        // join_tv follows the same pattern; its onClick path leads to the permission check and the
        // meeting join.
        view = Utils.findRequiredView(source, R.id.join_tv, "field 'joinTv' and method 'onClick'");
        target.joinTv = Utils.castView(view, R.id.join_tv, "field 'joinTv'", TextView.class);
        viewJoinTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // back_img is bound for its click only, since the activity declares no field for it.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
        viewBackImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoMeetActivity target = this.target;
        if (target == null) {
            // A second call throws here, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the activity is no longer reachable from this binder.
        this.target = null;

        target.titleTv = null;
        target.enterMeetTv = null;
        target.enterMeetTv1 = null;
        target.enterMeetLineTv = null;
        target.accountMeetTv = null;
        target.accountMeetTv1 = null;
        target.accountMeetLineTv = null;
        target.oneEdit = null;
        target.twoEdit = null;
        target.threeEdit = null;
        target.joinTv = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity.
        viewEnterMeetTv.setOnClickListener(null);
        viewEnterMeetTv = null;
        viewEnterMeetTv1.setOnClickListener(null);
        viewEnterMeetTv1 = null;
        viewAccountMeetTv.setOnClickListener(null);
        viewAccountMeetTv = null;
        viewAccountMeetTv1.setOnClickListener(null);
        viewAccountMeetTv1 = null;
        viewJoinTv.setOnClickListener(null);
        viewJoinTv = null;
        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
    }
}
