/*
 * Binds MySubscribeActivity's annotated fields to views found under a root view. It routes clicks
 * on the back image, the call layout and the empty image to eventClick through debounced
 * listeners. It keeps each clicked view so unbind can detach the listeners and null every bound
 * field. A second unbind throws.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.XListView;

public class MySubscribeActivity_ViewBinding implements Unbinder {
  private MySubscribeActivity target;

  private View callSecretaryLayoutView;
  private View emptySubscribeImgView;
  private View backImgView;

  public MySubscribeActivity_ViewBinding(MySubscribeActivity target) {
    // With no root given, lookups search the window's decor view, which covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public MySubscribeActivity_ViewBinding(final MySubscribeActivity target, View source) {
    this.target = target;

    View view;
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    // findRequiredView throws with the given description when the id is absent, so a missing view
    // fails at bind time rather than on use.
    view = Utils.findRequiredView(source, R.id.call_secretary_layout, "field 'callSecretaryLayout' and method 'eventClick'");
    target.callSecretaryLayout = Utils.castView(view, R.id.call_secretary_layout, "field 'callSecretaryLayout'", RelativeLayout.class);
    callSecretaryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventClick(p0);
      }
    });
    target.subscribeListView = Utils.findRequiredViewAsType(source, R.id.subscribe_list_view, "field 'subscribeListView'", XListView.class);
    view = Utils.findRequiredView(source, R.id.empty_subscribe_img, "field 'emptySubscribeImg' and method 'eventClick'");
    target.emptySubscribeImg = Utils.castView(view, R.id.empty_subscribe_img, "field 'emptySubscribeImg'", ImageView.class);
    emptySubscribeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'eventClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MySubscribeActivity target = this.target;
    // `target` doubles as the bound flag. Nulling it first makes a repeated unbind fail instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.callSecretaryLayout = null;
    target.subscribeListView = null;
    target.emptySubscribeImg = null;

    callSecretaryLayoutView.setOnClickListener(null);
    callSecretaryLayoutView = null;
    emptySubscribeImgView.setOnClickListener(null);
    emptySubscribeImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
