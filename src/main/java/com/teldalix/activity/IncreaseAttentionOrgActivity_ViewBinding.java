/*
 * Connects IncreaseAttentionOrgActivity to its layout. It finds the pager and caption views under
 * a source view and stores them in the activity's fields, then attaches debounced click listeners
 * to the search and back images that call search() and backEvent(). unbind() clears the fields and
 * removes the listeners, and it can run only once.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

/**
 * 增加关注机构 viewbinding
 */
public class IncreaseAttentionOrgActivity_ViewBinding implements Unbinder {
  private IncreaseAttentionOrgActivity target;

  /**
   * The search image view is kept so unbind can remove its listener; view7f080089 does the same
   * for the back image.
   */
  private View view7f080786;

  private View view7f080089;

  public IncreaseAttentionOrgActivity_ViewBinding(IncreaseAttentionOrgActivity target) {
    // The decor view is used as the root for the lookups, so this constructor must run after
    // setContentView, otherwise the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  public IncreaseAttentionOrgActivity_ViewBinding(final IncreaseAttentionOrgActivity target,
      View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.type_explain_tv = Utils.findRequiredViewAsType(source, R.id.type_explain_tv, "field 'type_explain_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_img, "method 'search'");
    view7f080786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'backEvent'");
    view7f080089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backEvent();
      }
    });
  }

  @Override
  public void unbind() {
    IncreaseAttentionOrgActivity target = this.target;
    // target is cleared before the fields, so a second call fails here instead of clearing
    // already-released references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.type_explain_tv = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // it after unbinding.
    view7f080786.setOnClickListener(null);
    view7f080786 = null;
    view7f080089.setOnClickListener(null);
    view7f080089 = null;
  }
}
