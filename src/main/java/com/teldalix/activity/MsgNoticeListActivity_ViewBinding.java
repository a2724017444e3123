/*
 * Binds the four view fields of MsgNoticeListActivity by id, from the window's decor view by
 * default. unbind clears them again. Each lookup fails at once when the view is missing or of the
 * wrong type.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.XListView;

public class MsgNoticeListActivity_ViewBinding implements Unbinder {
  private MsgNoticeListActivity target;

  public MsgNoticeListActivity_ViewBinding(MsgNoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MsgNoticeListActivity_ViewBinding(MsgNoticeListActivity target, View source) {
    this.target = target;

    target.noticeLv = Utils.findRequiredViewAsType(source, R.id.noticeLv, "field 'noticeLv'", XListView.class);
    target.leftCommonTV = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'leftCommonTV'", TextView.class);
    target.centerCommonTV = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'centerCommonTV'", TextView.class);
    target.system_msg_image = Utils.findRequiredViewAsType(source, R.id.system_msg_image, "field 'system_msg_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MsgNoticeListActivity target = this.target;
    // unbind may run only once: target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeLv = null;
    target.leftCommonTV = null;
    target.centerCommonTV = null;
    target.system_msg_image = null;
  }
}
