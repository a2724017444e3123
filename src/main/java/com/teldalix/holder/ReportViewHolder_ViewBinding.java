/*
 * Looks up the four annotated TextViews of a ReportViewHolder by id when constructed and clears
 * them on unbind. There are no click bindings, so unbind only nulls fields. Every lookup is
 * required, so the item view must already contain all four ids.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class ReportViewHolder_ViewBinding implements Unbinder {
  private ReportViewHolder target;

  @UiThread
  public ReportViewHolder_ViewBinding(ReportViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, with the quoted field name in
    // the error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.reportTv = Utils.findRequiredViewAsType(source, R.id.report_tv, "field 'reportTv'", TextView.class);
    target.reportTimeTv = Utils.findRequiredViewAsType(source, R.id.report_time_tv, "field 'reportTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descTv = null;
    target.reportTv = null;
    target.reportTimeTv = null;
  }
}
