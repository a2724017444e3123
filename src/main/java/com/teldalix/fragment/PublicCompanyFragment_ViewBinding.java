/*
 * Looks up publicCompanyRecyclerView in the root view and assigns it to the fragment; unbind
 * clears the field and throws IllegalStateException if called again.
 */
package com.teldalix.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class PublicCompanyFragment_ViewBinding implements Unbinder {
  private PublicCompanyFragment target;

  public PublicCompanyFragment_ViewBinding(PublicCompanyFragment target, View source) {
    this.target = target;

    target.publicCompanyRecyclerView = Utils.findRequiredViewAsType(source, R.id.public_company_recycler_view, "field 'publicCompanyRecyclerView'", PullRecyclerView.class);
  }

  @Override
  public void unbind() {
    PublicCompanyFragment target = this.target;
    // The target is cleared on the first unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicCompanyRecyclerView = null;
  }
}
