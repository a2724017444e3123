/*
 * Assigns OrgCompilationsViewHolder's single RecyclerView field from the row by id, and nulls it
 * on unbind.
 */
package com.teldalix.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class OrgCompilationsViewHolder_ViewBinding implements Unbinder {
  private OrgCompilationsViewHolder target;

  public OrgCompilationsViewHolder_ViewBinding(OrgCompilationsViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent or the view is not a
    // RecyclerView.
    target.orgCompilationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.org_compilations_recycler_view, "field 'orgCompilationsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrgCompilationsViewHolder target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgCompilationsRecyclerView = null;
  }
}
