/*
 * Connects the photo view and the finish text of the card preview screen to CardShowActivity's
 * fields. It sends clicks on the finish, retake and next-page views to the activity's onClick.
 * unbind runs once, nulls both fields and removes all three listeners.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class CardShowActivity_ViewBinding implements Unbinder {
  private CardShowActivity target;

  /**
   * Kept so that unbind can detach the listeners; the retake and next-page views have no field in
   * the activity.
   */
  private View completeView;
  private View rePhotographView;
  private View nextPageView;

  public CardShowActivity_ViewBinding(CardShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardShowActivity_ViewBinding(final CardShowActivity target, View source) {
    this.target = target;

    View view;
    target.showCardImg = Utils.findRequiredViewAsType(source, R.id.show_card_img, "field 'showCardImg'", ImageView.class);
    // The finish text is found once and cast, so the field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'completeTv' and method 'onClick'");
    target.completeTv = Utils.castView(view, R.id.complete_tv, "field 'completeTv'", TextView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The retake and next-page views are looked up only for clicks.
    view = Utils.findRequiredView(source, R.id.re_photograph_tv, "method 'onClick'");
    rePhotographView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_page_tv, "method 'onClick'");
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardShowActivity target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showCardImg = null;
    target.completeTv = null;

    completeView.setOnClickListener(null);
    completeView = null;
    rePhotographView.setOnClickListener(null);
    rePhotographView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
  }
}
