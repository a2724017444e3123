/*
 * Connects the title and no-network views of the search-more screen to its activity and sends
 * clicks on the no-network and back views to the activity's onClick. Both clickable views are kept
 * in fields so unbind can remove their listeners, and a second unbind throws.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class WorkbenchSearchMoreActivity_ViewBinding implements Unbinder {
  private WorkbenchSearchMoreActivity target;

  private View view2131232113;

  private View view2131230857;

  public WorkbenchSearchMoreActivity_ViewBinding(WorkbenchSearchMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkbenchSearchMoreActivity_ViewBinding(final WorkbenchSearchMoreActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_network_img, "field 'noNetworkImg' and method 'onClick'");
    target.noNetworkImg = Utils.castView(view, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
    view2131232113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is looked up only to attach a listener; the activity has no field for it, so
    // unbind clears nothing on the target for it.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorkbenchSearchMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.noNetworkImg = null;

    // Clearing the listeners drops their references to the activity before the view fields are
    // released.
    view2131232113.setOnClickListener(null);
    view2131232113 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
  }
}
