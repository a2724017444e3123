/*
 * Wires the three quality labels of a SharpnessPopupWindow to its fields and its click handler,
 * and undoes that wiring on unbind. The constructor finds each view by id in the source view,
 * stores it in the target's field and routes its clicks to target.onClick. unbind clears those
 * fields and listeners.
 */
package com.teldalix.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class SharpnessPopupWindow_ViewBinding implements Unbinder {
  private SharpnessPopupWindow target;

  private View oneTvView;

  private View twoTvView;

  private View threeTvView;

  public SharpnessPopupWindow_ViewBinding(final SharpnessPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, so the layout must
    // contain all three labels.
    view = Utils.findRequiredView(source, R.id.one_tv, "field 'oneTv' and method 'onClick'");
    target.oneTv = Utils.castView(view, R.id.one_tv, "field 'oneTv'", TextView.class);
    oneTvView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap is reported once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_tv, "field 'twoTv' and method 'onClick'");
    target.twoTv = Utils.castView(view, R.id.two_tv, "field 'twoTv'", TextView.class);
    twoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_tv, "field 'threeTv' and method 'onClick'");
    target.threeTv = Utils.castView(view, R.id.three_tv, "field 'threeTv'", TextView.class);
    threeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SharpnessPopupWindow target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneTv = null;
    target.twoTv = null;
    target.threeTv = null;

    oneTvView.setOnClickListener(null);
    oneTvView = null;
    twoTvView.setOnClickListener(null);
    twoTvView = null;
    threeTvView.setOnClickListener(null);
    threeTvView = null;
  }
}
