/*
 * Looks up every view RoadShowDetailActivity uses, assigns each to the activity's fields, and
 * wires fourteen ids to the activity's single onClick through debounced listeners. Every lookup is
 * required, so a layout missing any of these ids, or holding one of another class, fails in the
 * constructor rather than later. The clickable views are kept in clickViews, the only state
 * besides target, so unbind can detach their listeners after nulling the fields. Once unbind has
 * run, target is null and a second call throws.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.teldalix.app.R;
import com.teldalix.view.ScrollingTextView;

/**
 * Binds the views and clicks that RoadShowDetailActivity declares with @BindView/@OnClick (no annotation
 * processor runs, so the binding is written out like the others).
 */
public class RoadShowDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value marks the binding as cleared.
     */
    private RoadShowDetailActivity target;
    /**
     * Holds the views in the same order as clickIds, for unbind to detach.
     */
    private View[] clickViews;

    public RoadShowDetailActivity_ViewBinding(RoadShowDetailActivity target) {
        // Binds against the window's decor view, so setContentView must have run before.
        this(target, target.getWindow().getDecorView());
    }

    public RoadShowDetailActivity_ViewBinding(final RoadShowDetailActivity target, View source) {
        this.target = target;
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
        target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // shareTV and collectTV are cast to ImageView, so the layout must declare share_tv and
        // collect_tv as ImageView or a subclass.
        target.shareTV = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTV'", ImageView.class);
        target.collectTV = Utils.findRequiredViewAsType(source, R.id.collect_tv, "field 'collectTV'", ImageView.class);
        // The id and the field differ here: the view with id toast_frame_layout fills
        // userListFrameLayout.
        target.userListFrameLayout = Utils.findRequiredViewAsType(source, R.id.toast_frame_layout, "field 'userListFrameLayout'", FrameLayout.class);
        target.enrollFrameLayout = Utils.findRequiredViewAsType(source, R.id.enroll_frame_layout, "field 'enrollFrameLayout'", FrameLayout.class);
        target.videoFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_frame_layout, "field 'videoFrameLayout'", FrameLayout.class);
        target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
        target.semiOvertImg = Utils.findRequiredViewAsType(source, R.id.detail_semi_overt_img, "field 'semiOvertImg'", ImageView.class);
        // The layout must use ScrollingTextView for broadcast_content_tv, or the cast fails.
        target.broadcastContentTv = Utils.findRequiredViewAsType(source, R.id.broadcast_content_tv, "field 'broadcastContentTv'", ScrollingTextView.class);
        target.introducesTv = Utils.findRequiredViewAsType(source, R.id.introduces_tv, "field 'introducesTv'", TextView.class);
        // The line views are cast to TextView like the tabs they sit under, so each id must be a
        // TextView in the layout.
        target.introducesLine = Utils.findRequiredViewAsType(source, R.id.introduces_line, "field 'introducesLine'", TextView.class);
        target.realTimeLiveTv = Utils.findRequiredViewAsType(source, R.id.real_time_live_tv, "field 'realTimeLiveTv'", TextView.class);
        target.realTimeLiveLine = Utils.findRequiredViewAsType(source, R.id.real_time_live_line, "field 'realTimeLiveLine'", TextView.class);
        target.interactionTv = Utils.findRequiredViewAsType(source, R.id.interaction_tv, "field 'interactionTv'", TextView.class);
        target.interactionLine = Utils.findRequiredViewAsType(source, R.id.interaction_line, "field 'interactionLine'", TextView.class);
        target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
        target.wordLine = Utils.findRequiredViewAsType(source, R.id.word_line, "field 'wordLine'", TextView.class);
        target.activityTv = Utils.findRequiredViewAsType(source, R.id.activity_tv, "field 'activityTv'", TextView.class);
        target.activityLine = Utils.findRequiredViewAsType(source, R.id.activity_line, "field 'activityLine'", TextView.class);
        target.distanceStartLayout = Utils.findRequiredViewAsType(source, R.id.distance_start_layout, "field 'distanceStartLayout'", LinearLayout.class);
        target.buttonStatusLayout = Utils.findRequiredViewAsType(source, R.id.button_status_layout, "field 'buttonStatusLayout'", LinearLayout.class);
        target.distanceExplainTv = Utils.findRequiredViewAsType(source, R.id.distance_explain_tv, "field 'distanceExplainTv'", TextView.class);
        target.distanceTimeTv = Utils.findRequiredViewAsType(source, R.id.distance_time_tv, "field 'distanceTimeTv'", TextView.class);
        target.meetStatusTv = Utils.findRequiredViewAsType(source, R.id.meet_status_tv, "field 'meetStatusTv'", TextView.class);
        target.hintStatusTv = Utils.findRequiredViewAsType(source, R.id.hint_status_tv, "field 'hintStatusTv'", TextView.class);
        target.askBeforeImg = Utils.findRequiredViewAsType(source, R.id.ask_before_img, "field 'askBeforeImg'", ImageView.class);
        target.applyMeetingTv = Utils.findRequiredViewAsType(source, R.id.apply_meeting_tv, "field 'applyMeetingTv'", TextView.class);
        target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
        // Of the guide images only the next images are clickable; the guide images themselves are
        // bound as fields only.
        target.oneNext = Utils.findRequiredViewAsType(source, R.id.one_next_img, "field 'oneNext'", ImageView.class);
        target.oneGuide = Utils.findRequiredViewAsType(source, R.id.one_guide_img, "field 'oneGuide'", ImageView.class);
        target.twoNext = Utils.findRequiredViewAsType(source, R.id.two_next_img, "field 'twoNext'", ImageView.class);
        target.twoGuide = Utils.findRequiredViewAsType(source, R.id.two_guide_img, "field 'twoGuide'", ImageView.class);
        target.threeNext = Utils.findRequiredViewAsType(source, R.id.three_next_img, "field 'threeNext'", ImageView.class);
        target.threeGuide = Utils.findRequiredViewAsType(source, R.id.three_guide_img, "field 'threeGuide'", ImageView.class);
        target.fourNext = Utils.findRequiredViewAsType(source, R.id.four_next_img, "field 'fourNext'", ImageView.class);
        target.fourGuide = Utils.findRequiredViewAsType(source, R.id.four_guide_img, "field 'fourGuide'", ImageView.class);
        // Several of these ids are also bound as fields above; the second lookup returns the same
        // view. To add a click, append its id here; onClick receives the clicked view and must
        // tell the cases apart by its id.
        int[] clickIds = {R.id.back_img, R.id.introduces_tv, R.id.real_time_live_tv, R.id.interaction_tv, R.id.word_tv, R.id.activity_tv, R.id.apply_meeting_tv, R.id.share_tv, R.id.collect_tv, R.id.ask_before_img, R.id.one_next_img, R.id.two_next_img, R.id.three_next_img, R.id.four_next_img};
        clickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            // Throws with the text "method 'onClick'" if the id is absent, naming what needed the
            // view.
            clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
            // Each view gets its own debounced listener, which drops rapid repeat taps so onClick
            // does not run twice for a double tap.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Calls the constructor parameter, not the field, so this call does not depend
                    // on this.target still being set.
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // The field is read into a local and cleared first, so the null check makes a second call
        // fail at once.
        RoadShowDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLayout = null;
        target.backImg = null;
        target.titleTv = null;
        target.shareTV = null;
        target.collectTV = null;
        target.userListFrameLayout = null;
        target.enrollFrameLayout = null;
        target.videoFrameLayout = null;
        target.coverImg = null;
        target.semiOvertImg = null;
        target.broadcastContentTv = null;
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
        target.distanceStartLayout = null;
        target.buttonStatusLayout = null;
        target.distanceExplainTv = null;
        target.distanceTimeTv = null;
        target.meetStatusTv = null;
        target.hintStatusTv = null;
        target.askBeforeImg = null;
        target.applyMeetingTv = null;
        target.guideLayout = null;
        target.oneNext = null;
        target.oneGuide = null;
        target.twoNext = null;
        target.twoGuide = null;
        target.threeNext = null;
        target.threeGuide = null;
        target.fourNext = null;
        target.fourGuide = null;
        // Removing the listeners drops the anonymous instances, each of which holds the activity.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews = null;
    }
}
