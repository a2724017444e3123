/*
 * Connects the recycler view, the all-add text, the card count text and the progress layout of the
 * card list screen to CardListActivity's fields. It sends clicks on the all-add text and the back
 * image to the activity's onClick. unbind must be called only once: it nulls the four fields and
 * detaches both listeners.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class CardListActivity_ViewBinding implements Unbinder {
  private CardListActivity target;

  /**
   * References kept only so that unbind can remove the two click listeners; the back image has no
   * field in the activity.
   */
  private View allAddView;
  private View backView;

  public CardListActivity_ViewBinding(CardListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardListActivity_ViewBinding(final CardListActivity target, View source) {
    this.target = target;

    View view;
    target.cardRecyclerView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'cardRecyclerView'", RecyclerView.class);
    // Found once as a View, then cast, so the stored field and the click target are the same
    // instance.
    view = Utils.findRequiredView(source, R.id.all_add_tv, "field 'allAddTv' and method 'onClick'");
    target.allAddTv = Utils.castView(view, R.id.all_add_tv, "field 'allAddTv'", TextView.class);
    allAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardNumTv = Utils.findRequiredViewAsType(source, R.id.card_num_tv, "field 'cardNumTv'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backView = view;
    // Both listeners forward to the same onClick, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardListActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardRecyclerView = null;
    target.allAddTv = null;
    target.cardNumTv = null;
    target.progressLayout = null;

    allAddView.setOnClickListener(null);
    allAddView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
