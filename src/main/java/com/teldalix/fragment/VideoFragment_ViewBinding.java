/*
 * Binds VideoFragment's player, landscape, full-screen and rebroadcast views into its fields and
 * routes ten clickable views to its onClick. It keeps those clickable views so unbind can detach
 * them. The fields are set in the constructor before any click can arrive, and unbind must run
 * once, after which the fragment holds no bound views.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.teldalix.app.R;
import com.teldalix.view.YuanJiaoView;
import com.teldalix.view.aliyunVideo.VideoPlayerView;

/**
 * Binds the views and clicks that VideoFragment declares with @BindView/@OnClick (no annotation
 * processor runs, so the binding is written out like the others).
 */
public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;
    /**
     * The views given click listeners, kept only so unbind can remove their listeners.
     */
    private View[] clickViews;

    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing from source or the view has another type, with
        // the field name in the message.
        target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayerView'", VideoPlayerView.class);
        target.landscapeLayout = Utils.findRequiredViewAsType(source, R.id.landscape_layout, "field 'landscapeLayout'", RelativeLayout.class);
        target.fullScreenLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_layout, "field 'fullScreenLayout'", RelativeLayout.class);
        target.rebroadcastLayout = Utils.findRequiredViewAsType(source, R.id.rebroadcast_layout, "field 'rebroadcastLayout'", RelativeLayout.class);
        target.reOrgImg = Utils.findRequiredViewAsType(source, R.id.re_org_img, "field 'reOrgImg'", YuanJiaoView.class);
        target.reOrgNameTv = Utils.findRequiredViewAsType(source, R.id.re_org_name_tv, "field 'reOrgNameTv'", TextView.class);
        target.reSubscribeImg = Utils.findRequiredViewAsType(source, R.id.re_subscribe_img, "field 'reSubscribeImg'", ImageView.class);
        target.reCollectImg = Utils.findRequiredViewAsType(source, R.id.re_collect_img, "field 'reCollectImg'", ImageView.class);
        target.reRelateMeetLayout = Utils.findRequiredViewAsType(source, R.id.re_relate_meet_layout, "field 'reRelateMeetLayout'", GridView.class);
        target.reOrgImg1 = Utils.findRequiredViewAsType(source, R.id.re_org_img1, "field 'reOrgImg1'", YuanJiaoView.class);
        target.reOrgNameTv1 = Utils.findRequiredViewAsType(source, R.id.re_org_name_tv1, "field 'reOrgNameTv1'", TextView.class);
        target.reSubscribeImg1 = Utils.findRequiredViewAsType(source, R.id.re_subscribe_img1, "field 'reSubscribeImg1'", ImageView.class);
        target.reCollectImg1 = Utils.findRequiredViewAsType(source, R.id.re_collect_img1, "field 'reCollectImg1'", ImageView.class);
        // re_subscribe_img, re_collect_img1 and re_subscribe_img1 are also bound as fields above,
        // so those views are both fields and click sources.
        int[] clickIds = {R.id.re_back_img, R.id.re_share, R.id.re_collect, R.id.re_subscribe_img, R.id.re_share_img1, R.id.re_back_img1, R.id.re_collect_img1, R.id.re_subscribe_img1, R.id.rebroadcast, R.id.rebroadcast1};
        clickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
            // Each id gets its own listener, which passes the clicked view itself to
            // target.onClick; DebouncingOnClickListener lets only the first of clicks arriving
            // together through.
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
        VideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running on a cleared
        // binding.
        this.target = null;

        target.videoPlayerView = null;
        target.landscapeLayout = null;
        target.fullScreenLayout = null;
        target.rebroadcastLayout = null;
        target.reOrgImg = null;
        target.reOrgNameTv = null;
        target.reSubscribeImg = null;
        target.reCollectImg = null;
        target.reRelateMeetLayout = null;
        target.reOrgImg1 = null;
        target.reOrgNameTv1 = null;
        target.reSubscribeImg1 = null;
        target.reCollectImg1 = null;
        // The listeners capture target, so they are removed to stop the views from holding on to
        // the fragment.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews = null;
    }
}
