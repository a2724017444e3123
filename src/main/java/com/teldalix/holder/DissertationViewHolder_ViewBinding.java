/*
 * Looks up DissertationViewHolder's image and title views in the item view and assigns them;
 * unbind clears both and throws on a second call.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class DissertationViewHolder_ViewBinding implements Unbinder {
  private DissertationViewHolder target;

  public DissertationViewHolder_ViewBinding(DissertationViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing or refers to a view of the wrong type.
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'contentImg'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DissertationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentImg = null;
    target.titleTv = null;
  }
}
