/*
 * Connects QAFragment's annotated view fields and its send button to the inflated layout, and
 * undoes this on unbind. The constructor looks up each required view by id, fills five fields, and
 * wires send_tv to sendQuestion through a debouncing listener. unbind clears the same fields and
 * detaches that listener.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

/**
 * 问答Fragment ViewBinding
 */
public class QAFragment_ViewBinding implements Unbinder {
  private QAFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View sendTvView;

  public QAFragment_ViewBinding(final QAFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullRecyclerView.class);
    target.questionEt = Utils.findRequiredViewAsType(source, R.id.question_et, "field 'questionEt'", EditText.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyHintTv = Utils.findRequiredViewAsType(source, R.id.empty_hint_tv, "field 'emptyHintTv'", TextView.class);
    target.sendMessageLayout = Utils.findRequiredViewAsType(source, R.id.send_message_layout, "field 'sendMessageLayout'", LinearLayout.class);

    View view;
    view = Utils.findRequiredView(source, R.id.send_tv, "method 'sendQuestion'");
    sendTvView = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    QAFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.questionEt = null;
    target.emptyLayout = null;
    target.emptyHintTv = null;
    target.sendMessageLayout = null;

    sendTvView.setOnClickListener(null);
    sendTvView = null;
  }
}
