/*
 * Connects WorkbenchResourceManagerActivity's view fields to the views of its layout, matching
 * them by id, and routes taps on thirteen of those views to target.onClick. The first constructor
 * searches the window's decor view, and the second searches any given root. Both must run after
 * the layout is set, because every lookup is required and fails if it finds nothing. unbind undoes
 * everything once: it clears the fields, removes the listeners and drops the target.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.teldalix.view.WorkbenchCustomViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

/**
 * Follows ButterKnife's generated binder shape: one constructor binds, and unbind releases.
 */
public class WorkbenchResourceManagerActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private WorkbenchResourceManagerActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener, even for views
   * that have no field on the target.
   */
  private View viewBackImg;

  private View viewNoNetworkImg;

  private View viewAddImg;

  private View viewContactLayout;

  private View viewOrgLayout;

  private View viewParticipantLayout;

  private View viewSubscriberLayout;

  private View viewCallPhoneTv;

  private View viewGuideBack;

  private View viewGuideMsgBack1;

  private View viewGuideMsgOk;

  private View viewGuideNext;

  private View viewGuideNext1;

  /**
   * The decor view is the window's root, so ids anywhere in the activity's content are found.
   */
  public WorkbenchResourceManagerActivity_ViewBinding(WorkbenchResourceManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required; a missing id, or a view of the wrong class, throws an
   * IllegalStateException whose message names the field or method from the description string.
   */
  public WorkbenchResourceManagerActivity_ViewBinding(final WorkbenchResourceManagerActivity target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it in one step; the description string only serves the error
    // message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // Views that are both a field and a click target are found once, cast, remembered for unbind,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.add_img, "field 'addImg' and method 'onClick'");
    target.addImg = Utils.castView(view, R.id.add_img, "field 'addImg'", ImageView.class);
    viewAddImg = view;
    // Every listener calls the same target.onClick with the tapped view, so onClick must tell the
    // views apart by id. ButterKnife's debouncing listener drops repeat taps that arrive before
    // the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactCountTv = Utils.findRequiredViewAsType(source, R.id.contact_count_tv, "field 'contactCountTv'", TextView.class);
    target.orgCountTv = Utils.findRequiredViewAsType(source, R.id.org_count_tv, "field 'orgCountTv'", TextView.class);
    target.participantCountTv = Utils.findRequiredViewAsType(source, R.id.participant_count_tv, "field 'participantCountTv'", TextView.class);
    target.subscriberCountTv = Utils.findRequiredViewAsType(source, R.id.subscriber_count_tv, "field 'subscriberCountTv'", TextView.class);
    // The layout id tl is bound to the field tabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tabLayout'", SlidingTabLayout.class);
    // The layout id viewPager is bound to the field vp, typed as the app's
    // WorkbenchCustomViewPager.
    target.vp = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'vp'", WorkbenchCustomViewPager.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    // The no-network image is clickable as well, so taps on it also reach onClick.
    view = Utils.findRequiredView(source, R.id.no_network_img, "field 'noNetworkImg' and method 'onClick'");
    target.noNetworkImg = Utils.castView(view, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
    viewNoNetworkImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These remaining views are only looked up and cast; they get no listener here.
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    target.guideImg = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guideImg'", ImageView.class);
    target.guideClickImg = Utils.findRequiredViewAsType(source, R.id.guide_click_img, "field 'guideClickImg'", ImageView.class);
    // The guide buttons (next, back, next1, msg ok, msg back1) all go to onClick as well.
    view = Utils.findRequiredView(source, R.id.guide_next, "field 'guideNext' and method 'onClick'");
    target.guideNext = Utils.castView(view, R.id.guide_next, "field 'guideNext'", ImageView.class);
    viewGuideNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guideImg1 = Utils.findRequiredViewAsType(source, R.id.guide_img1, "field 'guideImg1'", ImageView.class);
    target.guideClickImg1 = Utils.findRequiredViewAsType(source, R.id.guide_click_img1, "field 'guideClickImg1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.guide_back, "field 'guideBack' and method 'onClick'");
    target.guideBack = Utils.castView(view, R.id.guide_back, "field 'guideBack'", ImageView.class);
    viewGuideBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_next1, "field 'guideNext1' and method 'onClick'");
    target.guideNext1 = Utils.castView(view, R.id.guide_next1, "field 'guideNext1'", ImageView.class);
    viewGuideNext1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guideImg4 = Utils.findRequiredViewAsType(source, R.id.guide_img4, "field 'guideImg4'", ImageView.class);
    target.guideMsgImg2 = Utils.findRequiredViewAsType(source, R.id.guide_msg_img2, "field 'guideMsgImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.guide_msg_ok, "field 'guideMsgOk' and method 'onClick'");
    target.guideMsgOk = Utils.castView(view, R.id.guide_msg_ok, "field 'guideMsgOk'", ImageView.class);
    viewGuideMsgOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_msg_back1, "field 'guideMsgBack1' and method 'onClick'");
    target.guideMsgBack1 = Utils.castView(view, R.id.guide_msg_back1, "field 'guideMsgBack1'", ImageView.class);
    viewGuideMsgBack1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    // back_img is bound only for its click; the activity has no field for it, so it exists here
    // only as viewBackImg.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four count layouts each forward their tap to onClick.
    view = Utils.findRequiredView(source, R.id.contact_layout, "method 'onClick'");
    viewContactLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.org_layout, "method 'onClick'");
    viewOrgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.participant_layout, "method 'onClick'");
    viewParticipantLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subscriber_layout, "method 'onClick'");
    viewSubscriberLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone text is clickable only; it has no target field.
    view = Utils.findRequiredView(source, R.id.call_phone_tv, "method 'onClick'");
    viewCallPhoneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor.
   */
  @Override
  public void unbind() {
    WorkbenchResourceManagerActivity target = this.target;
    // A second call finds the target already null and throws, so callers cannot unbind twice by
    // mistake.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a failure part-way still marks the binding as
    // used.
    this.target = null;

    // Nulling the fields means the activity stops referencing the views, and any later use of them
    // fails with a NullPointerException.
    target.titleTv = null;
    target.addImg = null;
    target.contactCountTv = null;
    target.orgCountTv = null;
    target.participantCountTv = null;
    target.subscriberCountTv = null;
    target.tabLayout = null;
    target.vp = null;
    target.emptyLayout = null;
    target.noNetworkImg = null;
    target.activityMain = null;
    target.appBarLayout = null;
    target.guideLayout = null;
    target.guideImg = null;
    target.guideClickImg = null;
    target.guideNext = null;
    target.guideImg1 = null;
    target.guideClickImg1 = null;
    target.guideBack = null;
    target.guideNext1 = null;
    target.guideImg4 = null;
    target.guideMsgImg2 = null;
    target.guideMsgOk = null;
    target.guideMsgBack1 = null;
    target.linearLayout = null;

    // The listeners hold the target, so they are removed before their views are let go.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewNoNetworkImg.setOnClickListener(null);
    viewNoNetworkImg = null;
    viewAddImg.setOnClickListener(null);
    viewAddImg = null;
    viewContactLayout.setOnClickListener(null);
    viewContactLayout = null;
    viewOrgLayout.setOnClickListener(null);
    viewOrgLayout = null;
    viewParticipantLayout.setOnClickListener(null);
    viewParticipantLayout = null;
    viewSubscriberLayout.setOnClickListener(null);
    viewSubscriberLayout = null;
    viewCallPhoneTv.setOnClickListener(null);
    viewCallPhoneTv = null;
    viewGuideBack.setOnClickListener(null);
    viewGuideBack = null;
    viewGuideMsgBack1.setOnClickListener(null);
    viewGuideMsgBack1 = null;
    viewGuideMsgOk.setOnClickListener(null);
    viewGuideMsgOk = null;
    viewGuideNext.setOnClickListener(null);
    viewGuideNext = null;
    viewGuideNext1.setOnClickListener(null);
    viewGuideNext1 = null;
  }
}
