/*
 * Binds and unbinds the detailVoideFrame field of a DetailsActivity. The constructor looks up
 * R.id.detail_voide_frame in source as a FrameLayout, and unbind clears that field and the target
 * reference.
 */
package com.teldalix.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class DetailsActivity_ViewBinding<T extends DetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.detailVoideFrame = Utils.findRequiredViewAsType(source, R.id.detail_voide_frame, "field 'detailVoideFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailVoideFrame = null;

    this.target = null;
  }
}
