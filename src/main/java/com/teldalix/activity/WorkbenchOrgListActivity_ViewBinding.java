/*
 * Generated ButterKnife binding for WorkbenchOrgListActivity: the constructor looks up the title,
 * total count, empty layout and no-network image views in the given root, then sends clicks on the
 * no-network image and back button to the activity's onClick. unbind clears those fields and
 * listeners.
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

public class WorkbenchOrgListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; unbind sets it to null, so a second unbind call throws.
   */
  private WorkbenchOrgListActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View view7f080089;

  private View view7f080571;

  public WorkbenchOrgListActivity_ViewBinding(WorkbenchOrgListActivity target) {
    // With no root given, the lookup uses the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public WorkbenchOrgListActivity_ViewBinding(final WorkbenchOrgListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.totalCountTv = Utils.findRequiredViewAsType(source, R.id.total_count_tv, "field 'totalCountTv'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.no_network_img, "field 'noNetworkImg' and method 'onClick'");
    target.noNetworkImg = Utils.castView(view, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
    view7f080571 = view;
    // The debouncing listener drops rapid repeat clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    view7f080089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorkbenchOrgListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.totalCountTv = null;
    target.emptyLayout = null;
    target.noNetworkImg = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view7f080571.setOnClickListener(null);
    view7f080571 = null;
    view7f080089.setOnClickListener(null);
    view7f080089 = null;
  }
}
