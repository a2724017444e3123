/*
 * Looks up OrganizationFragment's recycler view, search icon and unread marker in the root view
 * and assigns them to the fragment's fields. Clicks on the search icon and on the notice layout go
 * to search(View) through debouncing click listeners. unbind clears these fields and listeners and
 * can run only once.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class OrganizationFragment_ViewBinding implements Unbinder {
  private OrganizationFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View searchImgView;

  private View noticeHowsLayoutView;

  public OrganizationFragment_ViewBinding(final OrganizationFragment target, View source) {
    this.target = target;

    View view;
    target.orgRecyclerView = Utils.findRequiredViewAsType(source, R.id.org_recycler_view, "field 'orgRecyclerView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_img, "field 'searchImg' and method 'search'");
    target.searchImg = Utils.castView(view, R.id.search_img, "field 'searchImg'", ImageView.class);
    searchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.search(clicked);
      }
    });
    target.unreadMsg = Utils.findRequiredView(source, R.id.unread_msg, "field 'unreadMsg'");
    view = Utils.findRequiredView(source, R.id.notice_hows_layout, "method 'search'");
    noticeHowsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.search(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrganizationFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgRecyclerView = null;
    target.searchImg = null;
    target.unreadMsg = null;

    searchImgView.setOnClickListener(null);
    searchImgView = null;
    noticeHowsLayoutView.setOnClickListener(null);
    noticeHowsLayoutView = null;
  }
}
