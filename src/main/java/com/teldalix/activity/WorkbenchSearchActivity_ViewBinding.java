/*
 * Connects the search screen's views to its activity and sends clicks on three of them to the
 * activity's onClick; unbind undoes this. The constructor looks up each view in the source tree,
 * stores it in the target's fields, and keeps the three clickable views in private fields so
 * unbind can later remove their listeners. Unbind may succeed only once per binding.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.SearchEditText;

public class WorkbenchSearchActivity_ViewBinding implements Unbinder {
  private WorkbenchSearchActivity target;

  /**
   * Holds the cancel-search view so unbind can clear its listener; the next two fields do the same
   * for the close and no-network views.
   */
  private View view2131231317;

  private View view2131230974;

  private View view2131232113;

  public WorkbenchSearchActivity_ViewBinding(WorkbenchSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WorkbenchSearchActivity_ViewBinding(final WorkbenchSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_search_img, "field 'cancelSearchImg' and method 'onClick'");
    target.cancelSearchImg = Utils.castView(view, R.id.cancel_search_img, "field 'cancelSearchImg'", ImageView.class);
    view2131231317 = view;
    // The debouncing listener drops rapid repeat clicks, then passes the clicked view to onClick,
    // which must switch on its id because all three views share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_tv, "field 'closeTv' and method 'onClick'");
    target.closeTv = Utils.castView(view, R.id.close_tv, "field 'closeTv'", TextView.class);
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.no_network_img, "field 'noNetworkImg' and method 'onClick'");
    target.noNetworkImg = Utils.castView(view, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
    view2131232113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorkbenchSearchActivity target = this.target;
    // A second call fails here instead of reaching the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.cancelSearchImg = null;
    target.closeTv = null;
    target.emptyLayout = null;
    target.noNetworkImg = null;

    // Removing the listeners drops the anonymous listeners' references to the activity held by
    // these views.
    view2131231317.setOnClickListener(null);
    view2131231317 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131232113.setOnClickListener(null);
    view2131232113 = null;
  }
}
