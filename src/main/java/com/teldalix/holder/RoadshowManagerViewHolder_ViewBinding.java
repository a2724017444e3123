/*
 * Wires a RoadshowManagerViewHolder to its item view. The constructor resolves all ten annotated
 * views by id and type, and unbind nulls the same ten fields. No click listeners are attached
 * here, because the holder sets its button listeners itself in setUpView. unbind may run once per
 * binding, and a second call throws.
 */
package com.teldalix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RoadshowManagerViewHolder_ViewBinding implements Unbinder {
  private RoadshowManagerViewHolder target;

  @UiThread
  public RoadshowManagerViewHolder_ViewBinding(RoadshowManagerViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A layout that lacks any of these ids, or holds a view of another
    // type under one, fails at construction with the quoted field name.
    target.roadshowTitleTv = Utils.findRequiredViewAsType(source, R.id.roadshow_title_tv, "field 'roadshowTitleTv'", TextView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.roadshowPropertyImg = Utils.findRequiredViewAsType(source, R.id.roadshow_property_img, "field 'roadshowPropertyImg'", ImageView.class);
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
    target.roadshowTimeTv = Utils.findRequiredViewAsType(source, R.id.roadshow_time_tv, "field 'roadshowTimeTv'", TextView.class);
    target.browseCountTv = Utils.findRequiredViewAsType(source, R.id.browse_count_tv, "field 'browseCountTv'", TextView.class);
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'labelTv'", TextView.class);
    // The three buttons are bound as TextView, because setUpView only sets their text, visibility
    // and click listeners.
    target.btnThree = Utils.findRequiredViewAsType(source, R.id.btn_three, "field 'btnThree'", TextView.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'btnTwo'", TextView.class);
    target.btnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'btnOne'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadshowManagerViewHolder target = this.target;
    // Clearing target before the fields is what lets the next call detect that the binding was
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roadshowTitleTv = null;
    target.coverImg = null;
    target.roadshowPropertyImg = null;
    target.statusImg = null;
    target.roadshowTimeTv = null;
    target.browseCountTv = null;
    target.labelTv = null;
    target.btnThree = null;
    target.btnTwo = null;
    target.btnOne = null;
  }
}
