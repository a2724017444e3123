/*
 * Binds InterFlowViewHolder's six views with ButterKnife and releases them in unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class InterFlowViewHolder_ViewBinding implements Unbinder {
  private InterFlowViewHolder target;

  public InterFlowViewHolder_ViewBinding(InterFlowViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from the row layout or the view is of
    // another type, so a layout mismatch fails at bind time.
    target.answerImg = Utils.findRequiredViewAsType(source, R.id.answer_img, "field 'answerImg'", ImageView.class);
    target.askTv = Utils.findRequiredViewAsType(source, R.id.ask_tv, "field 'askTv'", TextView.class);
    target.unfoldTv = Utils.findRequiredViewAsType(source, R.id.unfold_tv, "field 'unfoldTv'", TextView.class);
    target.answerContentTv = Utils.findRequiredViewAsType(source, R.id.answer_content_tv, "field 'answerContentTv'", TextView.class);
    target.qaExplainTv = Utils.findRequiredViewAsType(source, R.id.qa_explain_tv, "field 'qaExplainTv'", TextView.class);
    target.qaCountTv = Utils.findRequiredViewAsType(source, R.id.qa_count_tv, "field 'qaCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InterFlowViewHolder target = this.target;
    // A repeated unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No click listeners are attached in the constructor, so nulling the fields is the whole
    // cleanup.
    target.answerImg = null;
    target.askTv = null;
    target.unfoldTv = null;
    target.answerContentTv = null;
    target.qaExplainTv = null;
    target.qaCountTv = null;
  }
}
