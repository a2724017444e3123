/*
 * Binds the three ViewLive fields of a LivingDetailsActivity to their views by id and clears them
 * again on unbind.
 */
package com.teldalix.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.ViewLive;

public class LivingDetailsActivity_ViewBinding<T extends LivingDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LivingDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when an id is missing or has another view type, so
    // the layout must hold all three views.
    target.vlBigView = Utils.findRequiredViewAsType(source, R.id.vl_big_view, "field 'vlBigView'", ViewLive.class);
    target.vlSmallView = Utils.findRequiredViewAsType(source, R.id.vl_small_view1, "field 'vlSmallView'", ViewLive.class);
    target.vlSmallView1 = Utils.findRequiredViewAsType(source, R.id.vl_small_view2, "field 'vlSmallView1'", ViewLive.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.vlBigView = null;
    target.vlSmallView = null;
    target.vlSmallView1 = null;

    this.target = null;
  }
}
