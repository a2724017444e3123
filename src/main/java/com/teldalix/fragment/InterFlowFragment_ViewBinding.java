/*
 * Finds the fragment's list, ask button, empty layout and empty text in the inflated view. Clicks
 * on the ask button and the empty layout are routed to target.onClick through debouncing
 * listeners. unbind clears those fields and detaches both listeners; a second call throws
 * IllegalStateException.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class InterFlowFragment_ViewBinding implements Unbinder {
  private InterFlowFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View askBtView;

  private View emptyLayoutView;

  public InterFlowFragment_ViewBinding(final InterFlowFragment target, View source) {
    this.target = target;

    View view;
    target.interFlowRecyclerView = Utils.findRequiredViewAsType(source, R.id.qa_recycler_view, "field 'interFlowRecyclerView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ask_bt, "field 'askBt' and method 'onClick'");
    target.askBt = Utils.castView(view, R.id.ask_bt, "field 'askBt'", TextView.class);
    askBtView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that follows another within the same
    // frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onClick'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InterFlowFragment target = this.target;
    // target set to null marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.interFlowRecyclerView = null;
    target.askBt = null;
    target.emptyLayout = null;
    target.emptyTv = null;

    askBtView.setOnClickListener(null);
    askBtView = null;
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
  }
}
