/*
 * Links the three views of AudienceFramgent's layout to its fields by id, and later clears them.
 * Construction finds each id in the given root and fails if the view is missing or of the wrong
 * type. unbind sets the fields to null and may run only once; a second call throws
 * IllegalStateException.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.XListView;

public class AudienceFramgent_ViewBinding implements Unbinder {
  private AudienceFramgent target;

  public AudienceFramgent_ViewBinding(AudienceFramgent target, View source) {
    this.target = target;

    target.otherListView = Utils.findRequiredViewAsType(source, R.id.other_listview, "field 'otherListView'", XListView.class);
    target.emptyDataImg = Utils.findRequiredViewAsType(source, R.id.empty_data_img, "field 'emptyDataImg'", ImageView.class);
    target.noNetworkImg = Utils.findRequiredViewAsType(source, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    AudienceFramgent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherListView = null;
    target.emptyDataImg = null;
    target.noNetworkImg = null;
  }
}
