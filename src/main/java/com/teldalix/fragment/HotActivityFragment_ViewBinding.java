/*
 * Binds the fragment's annotated fields to views found in the given root by ID, and routes clicks
 * on three of those views to the fragment's onClick through debounced listeners. unbind reverses
 * this by clearing the fields and detaching the listeners. A second unbind throws.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class HotActivityFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; the null check at the start of unbind uses it to detect a repeated call.
   */
  private HotActivityFragment target;

  /**
   * The three clickable views are kept here so unbind can still detach their listeners after the
   * target's fields have been cleared.
   */
  private View view7f080221;

  private View view7f080366;

  private View view7f080365;

  public HotActivityFragment_ViewBinding(final HotActivityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.empty_data_img, "field 'emptyDataImg' and method 'onClick'");
    target.emptyDataImg = Utils.castView(view, R.id.empty_data_img, "field 'emptyDataImg'", ImageView.class);
    view7f080221 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.intentionGroup = Utils.findRequiredViewAsType(source, R.id.intention_group, "field 'intentionGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.intention_tv, "field 'intentionTv' and method 'onClick'");
    target.intentionTv = Utils.castView(view, R.id.intention_tv, "field 'intentionTv'", ImageView.class);
    view7f080366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.activityRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'activityRecyclerView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.intention_img, "field 'intentionImg' and method 'onClick'");
    target.intentionImg = Utils.castView(view, R.id.intention_img, "field 'intentionImg'", ImageView.class);
    view7f080365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HotActivityFragment target = this.target;
    // Clearing target first makes any later unbind fail here instead of touching fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyDataImg = null;
    target.emptyTv = null;
    target.intentionGroup = null;
    target.intentionTv = null;
    target.activityRecyclerView = null;
    target.intentionImg = null;
    target.emptyLayout = null;

    // Listeners are detached so the views no longer call into the fragment.
    view7f080221.setOnClickListener(null);
    view7f080221 = null;
    view7f080366.setOnClickListener(null);
    view7f080366 = null;
    view7f080365.setOnClickListener(null);
    view7f080365 = null;
  }
}
