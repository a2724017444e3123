/*
 * Connects CollectionListFragment's view fields to views found under the given source view and
 * sends clicks on the share button to shareClick. The constructor fills the fields and sets the
 * listener; unbind reverses both, and it can run only once.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.teldalix.app.R;

public class CollectionListFragment_ViewBinding implements Unbinder {
  private CollectionListFragment target;

  private View shareTvView;

  /**
   * Each lookup fails with an error naming the field or method if the id is missing or the view is
   * of the wrong type, so the layout must contain every one of these ids.
   */
  public CollectionListFragment_ViewBinding(final CollectionListFragment target, View source) {
    this.target = target;

    View view;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'nameTv'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.share_tv, "method 'shareClick'");
    // The share view is kept only so unbind can remove its listener later.
    shareTvView = view;
    // The debouncing listener ignores clicks that follow too soon after one already handled, so a
    // quick double tap shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
  }

  /**
   * Clearing target first makes a second call throw; nulling the fields and the listener lets the
   * fragment drop its references to the views.
   */
  @Override
  public void unbind() {
    CollectionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.headImg = null;
    target.swipeRefreshLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.mToolbar = null;

    shareTvView.setOnClickListener(null);
    shareTvView = null;
  }
}
