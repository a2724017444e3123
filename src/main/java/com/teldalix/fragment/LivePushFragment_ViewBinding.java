/*
 * Connects LivePushFragment to its inflated layout: it looks up views by id, assigns the four view
 * fields and routes clicks on four views to fragment.onClick. unbind reverses this, and after
 * unbind a second call throws.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class LivePushFragment_ViewBinding implements Unbinder {
  private LivePushFragment target;

  private View lightImageView;

  private View multipleTvView;

  private View closeImageView;

  private View cameraImageView;

  /**
   * findRequiredView and castView throw if an id is missing or has the wrong type, and their
   * messages name the field or method that needed it.
   */
  public LivePushFragment_ViewBinding(final LivePushFragment fragment, View source) {
    this.target = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.lightImage, "field 'lightImage' and method 'onClick'");
    fragment.lightImage = Utils.castView(view, R.id.lightImage, "field 'lightImage'", ImageView.class);
    lightImageView = view;
    // Each of the four listeners uses debouncing and calls the same onClick, which tells the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.currentSendText = Utils.findRequiredViewAsType(source, R.id.currentSendText, "field 'currentSendText'", TextView.class);
    fragment.allSendText = Utils.findRequiredViewAsType(source, R.id.allSendText, "field 'allSendText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.multiple_tv, "field 'multipleTv' and method 'onClick'");
    fragment.multipleTv = Utils.castView(view, R.id.multiple_tv, "field 'multipleTv'", TextView.class);
    multipleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeImage, "method 'onClick'");
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraImage, "method 'onClick'");
    cameraImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LivePushFragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lightImage = null;
    target.currentSendText = null;
    target.allSendText = null;
    target.multipleTv = null;

    // Listeners are removed and the view references nulled so the binding no longer holds the
    // fragment or its views.
    lightImageView.setOnClickListener(null);
    lightImageView = null;
    multipleTvView.setOnClickListener(null);
    multipleTvView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    cameraImageView.setOnClickListener(null);
    cameraImageView = null;
  }
}
