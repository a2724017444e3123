/*
 * Assigns LinkViewHolder's title and cover views from the row by id, and nulls them once on
 * unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class LinkViewHolder_ViewBinding implements Unbinder {
  private LinkViewHolder target;

  /**
   * Each lookup throws IllegalStateException naming the field if the view is absent or of another
   * type.
   */
  public LinkViewHolder_ViewBinding(LinkViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws.
    LinkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.coverImg = null;
  }
}
