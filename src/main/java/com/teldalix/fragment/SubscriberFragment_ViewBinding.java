/*
 * Binds SubscriberFragment's annotated fields from an inflated layout and routes clicks on three
 * views to its eventClick. The constructor looks up each required view by id and fails with a
 * message naming the field or method when a view is missing or of the wrong type. unbind reverses
 * this by clearing the fields and listeners, and may run only once.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.teldalix.app.R;

public class SubscriberFragment_ViewBinding implements Unbinder {
  private SubscriberFragment target;

  /**
   * These keep the clickable views so unbind can remove their listeners.
   */
  private View emptyDataImgClick;
  private View searchImgClick;
  private View noticeShowLayoutClick;

  public SubscriberFragment_ViewBinding(final SubscriberFragment target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tabLayout'", SlidingTabLayout.class);
    // The empty image is both a bound field and a click source, so it is found once, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.empty_data_img, "field 'emptyDataImg' and method 'eventClick'");
    target.emptyDataImg = Utils.castView(view, R.id.empty_data_img, "field 'emptyDataImg'", ImageView.class);
    emptyDataImgClick = view;
    // DebouncingOnClickListener drops a click that comes right after another, so quick double taps
    // do not run eventClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.eventClick(clicked);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'progressBar'", ProgressBar.class);
    target.unReadNum = Utils.findRequiredView(source, R.id.unReadNum, "field 'unReadNum'");
    view = Utils.findRequiredView(source, R.id.search_img, "method 'eventClick'");
    searchImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.eventClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noticeShowLayout, "method 'eventClick'");
    noticeShowLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.eventClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SubscriberFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tabLayout = null;
    target.emptyDataImg = null;
    target.progressBar = null;
    target.unReadNum = null;

    emptyDataImgClick.setOnClickListener(null);
    emptyDataImgClick = null;
    searchImgClick.setOnClickListener(null);
    searchImgClick = null;
    noticeShowLayoutClick.setOnClickListener(null);
    noticeShowLayoutClick = null;
  }
}
