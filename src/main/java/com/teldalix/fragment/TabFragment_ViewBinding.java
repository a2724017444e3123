/*
 * Binds TabFragment's WebView field from the inflated layout, failing with a message naming the
 * field if the view is missing or not a WebView; unbind clears it and throws if called a second
 * time.
 */
package com.teldalix.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    target.tabWebView = Utils.findRequiredViewAsType(source, R.id.tab_web_view, "field 'tabWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    TabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabWebView = null;
  }
}
