/*
 * Binds RscMainActivity's layout by id: image, text and container views go into its fields, and
 * six views get click listeners that forward to target.onClick. Each listener is a
 * DebouncingOnClickListener, which drops a repeated click that arrives straight after one already
 * handled. The clicked views are also kept in this object's fields, so unbind can remove their
 * listeners after clearing the activity's fields. As in every such binding, unbind works once and
 * throws if called again.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RscMainActivity_ViewBinding implements Unbinder {
  private RscMainActivity target;

  /**
   * Held only so unbind can detach the click listeners; the activity has no fields for most of
   * these views.
   */
  private View findLayoutView;
  private View dynamicLayoutView;
  private View playLayoutView;
  private View downloadLayoutView;
  private View meLayoutView;
  private View guideClickImgView;

  public RscMainActivity_ViewBinding(RscMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public RscMainActivity_ViewBinding(final RscMainActivity target, View source) {
    this.target = target;

    View view;
    // findLayout is both a field and a click source, so it is found untyped, then cast, and reused
    // for the listener.
    view = Utils.findRequiredView(source, R.id.findLayout, "field 'findLayout' and method 'onClick'");
    target.findLayout = Utils.castView(view, R.id.findLayout, "field 'findLayout'", LinearLayout.class);
    findLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.findImage = Utils.findRequiredViewAsType(source, R.id.findImage, "field 'findImage'", ImageView.class);
    target.dynamicImage = Utils.findRequiredViewAsType(source, R.id.dynamicImage, "field 'dynamicImage'", ImageView.class);
    target.playImage = Utils.findRequiredViewAsType(source, R.id.playImage, "field 'playImage'", ImageView.class);
    target.downloadImage = Utils.findRequiredViewAsType(source, R.id.downloadImage, "field 'downloadImage'", ImageView.class);
    target.meImage = Utils.findRequiredViewAsType(source, R.id.meImage, "field 'meImage'", ImageView.class);
    target.findTv = Utils.findRequiredViewAsType(source, R.id.findTv, "field 'findTv'", TextView.class);
    target.dynamicTv = Utils.findRequiredViewAsType(source, R.id.dynamicTv, "field 'dynamicTv'", TextView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.downloadTv, "field 'downloadTv'", TextView.class);
    target.meTv = Utils.findRequiredViewAsType(source, R.id.meTv, "field 'meTv'", TextView.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    // The dynamic, play, download, me and guide-click views only get listeners; the activity
    // stores no field for them.
    view = Utils.findRequiredView(source, R.id.dynamicLayout, "method 'onClick'");
    dynamicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playLayout, "method 'onClick'");
    playLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadLayout, "method 'onClick'");
    downloadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meLayout, "method 'onClick'");
    meLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_click_img, "method 'onClick'");
    guideClickImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RscMainActivity target = this.target;
    // A null target means bindings were already cleared, so a second call fails instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findLayout = null;
    target.findImage = null;
    target.dynamicImage = null;
    target.playImage = null;
    target.downloadImage = null;
    target.meImage = null;
    target.findTv = null;
    target.dynamicTv = null;
    target.downloadTv = null;
    target.meTv = null;
    target.guideLayout = null;

    // Each listener holds the activity, so removing it stops the views from keeping that activity
    // reachable after unbind.
    findLayoutView.setOnClickListener(null);
    findLayoutView = null;
    dynamicLayoutView.setOnClickListener(null);
    dynamicLayoutView = null;
    playLayoutView.setOnClickListener(null);
    playLayoutView = null;
    downloadLayoutView.setOnClickListener(null);
    downloadLayoutView = null;
    meLayoutView.setOnClickListener(null);
    meLayoutView = null;
    guideClickImgView.setOnClickListener(null);
    guideClickImgView = null;
  }
}
