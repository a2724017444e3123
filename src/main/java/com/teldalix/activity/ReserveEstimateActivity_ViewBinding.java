/*
 * Wires ReserveEstimateActivity's view fields and click handling in the ButterKnife style. The
 * constructor looks up each view by id under a source root and stores the ones the activity
 * declares as fields. Each clickable view gets a debouncing listener that forwards to the
 * activity's single onClick. The numbered view fields keep each clickable view so that unbind can
 * detach its listener later. unbind is a one-shot teardown that clears the activity's fields and
 * those listeners, and a second call throws.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.RoundImageView;

public class ReserveEstimateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ReserveEstimateActivity target;

  private View view2131232355;
  private View view2131232356;
  private View view2131232357;
  private View view2131232358;
  private View view2131232359;
  private View view2131230833;
  private View view2131230834;
  private View view2131230835;
  private View view2131230836;
  private View view2131230837;
  private View view2131232849;
  private View view2131231066;

  /**
   * Uses the activity window's decor view as the lookup root, so any view in the activity's
   * content tree can be found.
   */
  public ReserveEstimateActivity_ViewBinding(ReserveEstimateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is missing under source, and the description string names
   * the field or method that needed it. castView then checks that the view is an ImageView. Every
   * listener forwards to the same onClick, which branches on the view id.
   */
  public ReserveEstimateActivity_ViewBinding(final ReserveEstimateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.power1, "field 'power1' and method 'onClick'");
    target.power1 = Utils.castView(view, R.id.power1, "field 'power1'", ImageView.class);
    view2131232355 = view;
    // The debouncing listener filters rapid repeat taps before doClick. This can keep a quick
    // double tap on a star from reaching estimate twice, which would select and then clear the
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.power2, "field 'power2' and method 'onClick'");
    target.power2 = Utils.castView(view, R.id.power2, "field 'power2'", ImageView.class);
    view2131232356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.power3, "field 'power3' and method 'onClick'");
    target.power3 = Utils.castView(view, R.id.power3, "field 'power3'", ImageView.class);
    view2131232357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.power4, "field 'power4' and method 'onClick'");
    target.power4 = Utils.castView(view, R.id.power4, "field 'power4'", ImageView.class);
    view2131232358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.power5, "field 'power5' and method 'onClick'");
    target.power5 = Utils.castView(view, R.id.power5, "field 'power5'", ImageView.class);
    view2131232359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.attitude1, "field 'attitude1' and method 'onClick'");
    target.attitude1 = Utils.castView(view, R.id.attitude1, "field 'attitude1'", ImageView.class);
    view2131230833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.attitude2, "field 'attitude2' and method 'onClick'");
    target.attitude2 = Utils.castView(view, R.id.attitude2, "field 'attitude2'", ImageView.class);
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.attitude3, "field 'attitude3' and method 'onClick'");
    target.attitude3 = Utils.castView(view, R.id.attitude3, "field 'attitude3'", ImageView.class);
    view2131230835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.attitude4, "field 'attitude4' and method 'onClick'");
    target.attitude4 = Utils.castView(view, R.id.attitude4, "field 'attitude4'", ImageView.class);
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.attitude5, "field 'attitude5' and method 'onClick'");
    target.attitude5 = Utils.castView(view, R.id.attitude5, "field 'attitude5'", ImageView.class);
    view2131230837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are fields with no click handler, so a single typed lookup is enough.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", RoundImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.positionNameTv = Utils.findRequiredViewAsType(source, R.id.position_name_tv, "field 'positionNameTv'", TextView.class);
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    target.explainTv = Utils.findRequiredViewAsType(source, R.id.explain_tv, "field 'explainTv'", TextView.class);
    target.userMsgLayout = Utils.findRequiredViewAsType(source, R.id.user_msg_layout, "field 'userMsgLayout'", RelativeLayout.class);
    target.scheduleMsgTv = Utils.findRequiredViewAsType(source, R.id.schedule_msg_tv, "field 'scheduleMsgTv'", TextView.class);
    target.bgTv = Utils.findRequiredViewAsType(source, R.id.bg_tv, "field 'bgTv'", TextView.class);
    // Submit and close have listeners but no fields in the activity, so the held references here
    // are the only handles unbind has on them.
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
    view2131232849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onClick'");
    view2131231066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before anything else, so a second unbind throws IllegalStateException
    // instead of clearing fields again.
    ReserveEstimateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so activity code that reads them must
    // not run after unbind.
    target.power1 = null;
    target.power2 = null;
    target.power3 = null;
    target.power4 = null;
    target.power5 = null;
    target.attitude1 = null;
    target.attitude2 = null;
    target.attitude3 = null;
    target.attitude4 = null;
    target.attitude5 = null;
    target.userImg = null;
    target.userNameTv = null;
    target.positionNameTv = null;
    target.orgNameTv = null;
    target.explainTv = null;
    target.userMsgLayout = null;
    target.scheduleMsgTv = null;
    target.bgTv = null;

    // Removing each listener lets the views drop their references back to the activity through the
    // anonymous listener classes.
    view2131232355.setOnClickListener(null);
    view2131232355 = null;
    view2131232356.setOnClickListener(null);
    view2131232356 = null;
    view2131232357.setOnClickListener(null);
    view2131232357 = null;
    view2131232358.setOnClickListener(null);
    view2131232358 = null;
    view2131232359.setOnClickListener(null);
    view2131232359 = null;
    view2131230833.setOnClickListener(null);
    view2131230833 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131232849.setOnClickListener(null);
    view2131232849 = null;
    view2131231066.setOnClickListener(null);
    view2131231066 = null;
  }
}
