/*
 * Assigns ItemTitleViewHolder's title text and more icon from views found by id in the row, and
 * nulls both again on unbind.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class ItemTitleViewHolder_ViewBinding implements Unbinder {
  private ItemTitleViewHolder target;

  /**
   * Throws IllegalStateException naming the field if either id is missing from the row or the view
   * is of another type.
   */
  public ItemTitleViewHolder_ViewBinding(ItemTitleViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clears target before the fields, so calling unbind a second time throws.
    ItemTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.moreImg = null;
  }
}
