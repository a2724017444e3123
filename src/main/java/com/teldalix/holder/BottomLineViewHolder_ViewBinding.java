/*
 * Fills and later clears the single image field of BottomLineViewHolder.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class BottomLineViewHolder_ViewBinding implements Unbinder {
  private BottomLineViewHolder target;

  /**
   * The lookup throws if img_view is missing or is not an ImageView.
   */
  public BottomLineViewHolder_ViewBinding(BottomLineViewHolder target, View source) {
    this.target = target;

    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws.
    BottomLineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
  }
}
