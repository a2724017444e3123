/*
 * Connects SelectContactsGroupActivity's annotated fields to the views in its layout and forwards
 * clicks on the back and confirm views to its OnClick method. The constructor looks up each view
 * by id, and unbind later clears those fields and detaches both listeners.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class SelectContactsGroupActivity_ViewBinding implements Unbinder {
  private SelectContactsGroupActivity target;

  private View addOrEditView;

  private View backImgView;

  public SelectContactsGroupActivity_ViewBinding(SelectContactsGroupActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SelectContactsGroupActivity_ViewBinding(final SelectContactsGroupActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field or
    // method in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_or_edit_tv, "field 'sureTv' and method 'OnClick'");
    target.sureTv = Utils.castView(view, R.id.add_or_edit_tv, "field 'sureTv'", TextView.class);
    addOrEditView = view;
    // The debouncing listener ignores repeated clicks in quick succession, then calls
    // target.OnClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_group_recycler_view, "field 'recyclerView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'OnClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectContactsGroupActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.sureTv = null;
    target.recyclerView = null;

    // Clearing the listeners drops their reference to the activity.
    addOrEditView.setOnClickListener(null);
    addOrEditView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
