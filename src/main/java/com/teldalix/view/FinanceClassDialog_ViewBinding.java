/*
 * Connects FinanceClassDialog to its inflated content: it fills the grid field and routes clicks
 * on the confirm and reset views to the dialog's onClick. unbind undoes both.
 */
package com.teldalix.view;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class FinanceClassDialog_ViewBinding implements Unbinder {
  private FinanceClassDialog target;

  private View viewDetermineTv;

  private View viewResetTv;

  public FinanceClassDialog_ViewBinding(final FinanceClassDialog target, View source) {
    this.target = target;

    target.classGridView = Utils.findRequiredViewAsType(source, R.id.class_grid_view, "field 'classGridView'", GridView.class);
    viewDetermineTv = Utils.findRequiredView(source, R.id.determine_tv, "method 'onClick'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // confirms only once.
    viewDetermineTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    viewResetTv = Utils.findRequiredView(source, R.id.reset_tv, "method 'onClick'");
    viewResetTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FinanceClassDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classGridView = null;

    // The listeners are removed as well as the fields cleared, so the views no longer hold this
    // binding or the dialog.
    viewDetermineTv.setOnClickListener(null);
    viewDetermineTv = null;
    viewResetTv.setOnClickListener(null);
    viewResetTv = null;
  }
}
