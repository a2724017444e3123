/*
 * Binds the fragment's headView and lv fields to views from the inflated layout by id, and clears
 * them again on unbind.
 */
package com.teldalix.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.WonBackSeeHeadView;
import com.teldalix.view.WonBackSeeXListView;

public class WonBackSeeFragment_ViewBinding<T extends WonBackSeeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WonBackSeeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of the wrong type, and uses the
    // field description in the error message.
    target.headView = Utils.findRequiredViewAsType(source, R.id.wonBackSeeHeadView, "field 'headView'", WonBackSeeHeadView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.wonBackSeeXListView, "field 'lv'", WonBackSeeXListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws. After the first one the fragment's fields are null, which the
    // fragment's null checks on headView and lv allow for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headView = null;
    target.lv = null;

    this.target = null;
  }
}
