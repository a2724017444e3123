/*
 * Assigns the activity's six view fields by looking up their ids under a root view, and sets them
 * back to null on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class ChangeCityActivity_ViewBinding implements Unbinder {
  private ChangeCityActivity target;

  public ChangeCityActivity_ViewBinding(ChangeCityActivity target) {
    // The decor view contains the whole content layout, so every id set by setContentView can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeCityActivity_ViewBinding(ChangeCityActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in its message.
    target.left_common_text =
        Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'left_common_text'", TextView.class);
    target.center_common_text =
        Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'center_common_text'", TextView.class);
    target.right_common_text =
        Utils.findRequiredViewAsType(source, R.id.right_common_text, "field 'right_common_text'", TextView.class);
    target.province_spinner =
        Utils.findRequiredViewAsType(source, R.id.province_spinner, "field 'province_spinner'", Spinner.class);
    target.city_spinner =
        Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'city_spinner'", Spinner.class);
    target.district_spinner =
        Utils.findRequiredViewAsType(source, R.id.district_spinner, "field 'district_spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ChangeCityActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_common_text = null;
    target.center_common_text = null;
    target.right_common_text = null;
    target.province_spinner = null;
    target.city_spinner = null;
    target.district_spinner = null;
  }
}
