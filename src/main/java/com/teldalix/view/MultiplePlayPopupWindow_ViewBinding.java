/*
 * Connects MultiplePlayPopupWindow to its inflated layout. For each of the five option ids, it
 * looks up the view, stores it as a TextView in the matching field of the popup and routes its
 * clicks to the popup's onClick. It keeps its own reference to each view so that unbind can detach
 * the click listeners and null out every field. After unbind the binding cannot be used again.
 */
package com.teldalix.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class MultiplePlayPopupWindow_ViewBinding implements Unbinder {
  private MultiplePlayPopupWindow target;

  private View oneTvView;
  private View twoTvView;
  private View threeTvView;
  private View fourTvView;
  private View fiveTvView;

  public MultiplePlayPopupWindow_ViewBinding(final MultiplePlayPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the field and method.
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.one_tv, "field 'oneTv' and method 'onClick'");
    target.oneTv = Utils.castView(view, R.id.one_tv, "field 'oneTv'", TextView.class);
    oneTvView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one tap produces one onClick
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_tv, "field 'twoTv' and method 'onClick'");
    target.twoTv = Utils.castView(view, R.id.two_tv, "field 'twoTv'", TextView.class);
    twoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_tv, "field 'threeTv' and method 'onClick'");
    target.threeTv = Utils.castView(view, R.id.three_tv, "field 'threeTv'", TextView.class);
    threeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.four_tv, "field 'fourTv' and method 'onClick'");
    target.fourTv = Utils.castView(view, R.id.four_tv, "field 'fourTv'", TextView.class);
    fourTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.five_tv, "field 'fiveTv' and method 'onClick'");
    target.fiveTv = Utils.castView(view, R.id.five_tv, "field 'fiveTv'", TextView.class);
    fiveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MultiplePlayPopupWindow target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneTv = null;
    target.twoTv = null;
    target.threeTv = null;
    target.fourTv = null;
    target.fiveTv = null;

    // Clearing the listeners stops these views from calling into the popup once it is unbound.
    oneTvView.setOnClickListener(null);
    oneTvView = null;
    twoTvView.setOnClickListener(null);
    twoTvView = null;
    threeTvView.setOnClickListener(null);
    threeTvView = null;
    fourTvView.setOnClickListener(null);
    fourTvView = null;
    fiveTvView.setOnClickListener(null);
    fiveTvView = null;
  }
}
