/*
 * Assigns MeBaseInfoActivity's view fields from a view tree and clears them again in unbind.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.RoundImageView;

/**
 * unbind may be called only once on a binding.
 */
public class MeBaseInfoActivity_ViewBinding implements Unbinder {
  private MeBaseInfoActivity target;

  public MeBaseInfoActivity_ViewBinding(MeBaseInfoActivity target) {
    // Uses the activity window's decor view as the tree to search.
    this(target, target.getWindow().getDecorView());
  }

  public MeBaseInfoActivity_ViewBinding(MeBaseInfoActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it; the quoted field name is used in the error
    // raised if the view is absent or of another type.
    target.left_common_text = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'left_common_text'", TextView.class);
    target.center_common_text = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'center_common_text'", TextView.class);
    target.me_basic_img_layout = Utils.findRequiredViewAsType(source, R.id.me_basic_img_layout, "field 'me_basic_img_layout'", RelativeLayout.class);
    target.me_round_image = Utils.findRequiredViewAsType(source, R.id.me_round_image, "field 'me_round_image'", RoundImageView.class);
    target.me_basic_name_realative = Utils.findRequiredViewAsType(source, R.id.me_basic_name_realative, "field 'me_basic_name_realative'", RelativeLayout.class);
    target.basic_name_text = Utils.findRequiredViewAsType(source, R.id.basic_name_text, "field 'basic_name_text'", TextView.class);
    target.me_basic_sex_realative = Utils.findRequiredViewAsType(source, R.id.me_basic_sex_realative, "field 'me_basic_sex_realative'", RelativeLayout.class);
    target.basic_sex_text = Utils.findRequiredViewAsType(source, R.id.basic_sex_text, "field 'basic_sex_text'", TextView.class);
    target.me_basic_area_realative = Utils.findRequiredViewAsType(source, R.id.me_basic_area_realative, "field 'me_basic_area_realative'", RelativeLayout.class);
    target.basic_area_text = Utils.findRequiredViewAsType(source, R.id.basic_area_text, "field 'basic_area_text'", TextView.class);
    target.me_basic_introduction_realative = Utils.findRequiredViewAsType(source, R.id.me_basic_introduction_realative, "field 'me_basic_introduction_realative'", RelativeLayout.class);
    target.basic_introduction_text = Utils.findRequiredViewAsType(source, R.id.basic_introduction_text, "field 'basic_introduction_text'", TextView.class);
    target.v_image = Utils.findRequiredViewAsType(source, R.id.v_image, "field 'v_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A second call throws, because target is cleared on the first one.
    MeBaseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbind.
    target.left_common_text = null;
    target.center_common_text = null;
    target.me_basic_img_layout = null;
    target.me_round_image = null;
    target.me_basic_name_realative = null;
    target.basic_name_text = null;
    target.me_basic_sex_realative = null;
    target.basic_sex_text = null;
    target.me_basic_area_realative = null;
    target.basic_area_text = null;
    target.me_basic_introduction_realative = null;
    target.basic_introduction_text = null;
    target.v_image = null;
  }
}
