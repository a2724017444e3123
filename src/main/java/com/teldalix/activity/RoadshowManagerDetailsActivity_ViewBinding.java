/*
 * Looks up every view RoadshowManagerDetailsActivity uses, assigns each to the activity's fields,
 * and sends taps on seven ids to the activity's single onClick through debounced listeners. Every
 * lookup is required, so a layout missing one of these ids, or holding one of another class, fails
 * in the constructor. The clickable views are kept in clickViews so unbind can detach their
 * listeners after nulling the fields; target then stays null and a second unbind throws.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.teldalix.app.R;
import com.teldalix.view.ScrollingTextView;

/**
 * Binds the views and clicks that RoadshowManagerDetailsActivity declares with @BindView/@OnClick (no annotation
 * processor runs, so the binding is written out like the others).
 */
public class RoadshowManagerDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value marks the binding as cleared.
     */
    private RoadshowManagerDetailsActivity target;
    /**
     * Holds the views in the same order as clickIds, for unbind to detach.
     */
    private View[] clickViews;

    public RoadshowManagerDetailsActivity_ViewBinding(RoadshowManagerDetailsActivity target) {
        // Binds against the window's decor view, so setContentView must have run before.
        this(target, target.getWindow().getDecorView());
    }

    public RoadshowManagerDetailsActivity_ViewBinding(final RoadshowManagerDetailsActivity target, View source) {
        this.target = target;
        target.videoBgImg = Utils.findRequiredViewAsType(source, R.id.video_bg_img, "field 'videoBgImg'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.roadshowExplainTv = Utils.findRequiredViewAsType(source, R.id.roadshow_explain_tv, "field 'roadshowExplainTv'", TextView.class);
        target.noNetworkImg = Utils.findRequiredViewAsType(source, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
        target.videoFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_frame_layout, "field 'videoFrameLayout'", FrameLayout.class);
        target.introducesTv = Utils.findRequiredViewAsType(source, R.id.introduces_tv, "field 'introducesTv'", TextView.class);
        target.introducesLine = Utils.findRequiredViewAsType(source, R.id.introduces_line, "field 'introducesLine'", TextView.class);
        target.realTimeLiveTv = Utils.findRequiredViewAsType(source, R.id.real_time_live_tv, "field 'realTimeLiveTv'", TextView.class);
        target.realTimeLiveLine = Utils.findRequiredViewAsType(source, R.id.real_time_live_line, "field 'realTimeLiveLine'", TextView.class);
        target.interactionTv = Utils.findRequiredViewAsType(source, R.id.interaction_tv, "field 'interactionTv'", TextView.class);
        target.interactionLine = Utils.findRequiredViewAsType(source, R.id.interaction_line, "field 'interactionLine'", TextView.class);
        target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
        target.wordLine = Utils.findRequiredViewAsType(source, R.id.word_line, "field 'wordLine'", TextView.class);
        target.activityTv = Utils.findRequiredViewAsType(source, R.id.activity_tv, "field 'activityTv'", TextView.class);
        target.activityLine = Utils.findRequiredViewAsType(source, R.id.activity_line, "field 'activityLine'", TextView.class);
        target.lineTv = Utils.findRequiredViewAsType(source, R.id.line_tv, "field 'lineTv'", TextView.class);
        // The field tabLayout is a ConstraintLayout, so the layout must declare tab_layout with
        // that class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", ConstraintLayout.class);
        // The id and the field differ: the view with id toast_frame_layout fills
        // userListFrameLayout.
        target.userListFrameLayout = Utils.findRequiredViewAsType(source, R.id.toast_frame_layout, "field 'userListFrameLayout'", FrameLayout.class);
        target.broadcastContentTv = Utils.findRequiredViewAsType(source, R.id.broadcast_content_tv, "field 'broadcastContentTv'", ScrollingTextView.class);
        // back_img is a click target only and has no field; the other ids here are also bound as
        // fields above. onClick receives the clicked view and must tell the cases apart by its id.
        int[] clickIds = {R.id.introduces_tv, R.id.real_time_live_tv, R.id.interaction_tv, R.id.word_tv, R.id.activity_tv, R.id.back_img, R.id.no_network_img};
        clickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            // Throws with the text "method 'onClick'" if the id is absent from the layout.
            clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
            // Each view gets its own debounced listener, which drops rapid repeat taps so onClick
            // does not run twice for a double tap.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        RoadshowManagerDetailsActivity target = this.target;
        // Reading target into a local and clearing the field first makes a second call fail at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoBgImg = null;
        target.titleTv = null;
        target.roadshowExplainTv = null;
        target.noNetworkImg = null;
        target.videoFrameLayout = null;
        target.introducesTv = null;
        target.introducesLine = null;
        target.realTimeLiveTv = null;
        target.realTimeLiveLine = null;
        target.interactionTv = null;
        target.interactionLine = null;
        target.wordTv = null;
        target.wordLine = null;
        target.activityTv = null;
        target.activityLine = null;
        target.lineTv = null;
        target.tabLayout = null;
        target.userListFrameLayout = null;
        target.broadcastContentTv = null;
        // Removing the listeners drops the anonymous instances, each of which holds the activity.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews = null;
    }
}
