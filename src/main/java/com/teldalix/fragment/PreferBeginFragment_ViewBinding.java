/*
 * Butter Knife binding for PreferBeginFragment: the constructor finds both views in source by id
 * and assigns them to the fragment's fields. unbind sets those fields to null and drops the
 * target, so calling unbind a second time throws IllegalStateException.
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

public class PreferBeginFragment_ViewBinding<T extends PreferBeginFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PreferBeginFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.headView = Utils.findRequiredViewAsType(source, R.id.wonBackSeeHeadView, "field 'headView'", WonBackSeeHeadView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.wonBackSeeXListView, "field 'lv'", WonBackSeeXListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headView = null;
    target.lv = null;

    this.target = null;
  }
}
