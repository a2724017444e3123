/*
 * Connects the two action views of WorkbenchAddPopupWindow to its onClick method and can detach
 * them again; ButterKnife.bind creates it for that target.
 */
package com.teldalix.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class WorkbenchAddPopupWindow_ViewBinding implements Unbinder {
  private WorkbenchAddPopupWindow target;

  private View scanningCardTvView;
  private View manualAddTvView;

  public WorkbenchAddPopupWindow_ViewBinding(final WorkbenchAddPopupWindow window, View source) {
    target = window;

    // findRequiredView throws if the id is missing from source and uses the given description in
    // its message, so a layout without either view fails at binding time.
    scanningCardTvView = Utils.findRequiredView(source, R.id.scanning_card_tv, "method 'onClick'");
    scanningCardTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        window.onClick(clicked);
      }
    });
    manualAddTvView = Utils.findRequiredView(source, R.id.manual_add_tv, "method 'onClick'");
    manualAddTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        window.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; clearing the listeners drops each view's reference to the window.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    scanningCardTvView.setOnClickListener(null);
    scanningCardTvView = null;
    manualAddTvView.setOnClickListener(null);
    manualAddTvView = null;
  }
}
