/*
 * Binds the four views of BeginOrReviewFragment and sends taps on the empty-data image and the
 * go-back image to its onClick. Each view is found by id in the given root, and binding fails if
 * one is missing or of the wrong type. The empty-data image is looked up once and serves as both a
 * field and a click source. The listeners are debouncing, so a tap that arrives before the
 * listener has re-enabled itself is dropped. unbind clears the fields and both listeners; a second
 * call throws IllegalStateException.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class BeginOrReviewFragment_ViewBinding implements Unbinder {
  private BeginOrReviewFragment target;

  /**
   * Kept only so unbind can remove the listeners it set.
   */
  private View emptyDataImgView;
  private View goWonBackImageView;

  public BeginOrReviewFragment_ViewBinding(final BeginOrReviewFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.begin_recycler_view, "field 'recyclerView'", PullRecyclerView.class);
    target.qsLayout = Utils.findRequiredViewAsType(source, R.id.queShenLayout, "field 'qsLayout'", LinearLayout.class);
    target.qsTv = Utils.findRequiredViewAsType(source, R.id.queshengText, "field 'qsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_data_img, "field 'emptyDataImg' and method 'onClick'");
    target.emptyDataImg = Utils.castView(view, R.id.empty_data_img, "field 'emptyDataImg'", ImageView.class);
    emptyDataImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_won_back_image, "method 'onClick'");
    goWonBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BeginOrReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.qsLayout = null;
    target.qsTv = null;
    target.emptyDataImg = null;

    emptyDataImgView.setOnClickListener(null);
    emptyDataImgView = null;
    goWonBackImageView.setOnClickListener(null);
    goWonBackImageView = null;
  }
}
