/*
 * Connects BaseInfoSettingActivity's view fields to its layout. The constructor looks up each id
 * in a source view, casts it to the field's type and assigns it. unbind clears every field again.
 * Each lookup uses findRequiredViewAsType, which fails with an error naming the field when a view
 * is missing or has a different type.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class BaseInfoSettingActivity_ViewBinding implements Unbinder {
  private BaseInfoSettingActivity target;

  /**
   * Without an explicit root, the window's decor view is searched, which holds the activity's
   * whole content.
   */
  public BaseInfoSettingActivity_ViewBinding(BaseInfoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Only works after the content view is set, because before that the ids are not in the
   * hierarchy; initView reads these fields and needs them assigned.
   */
  public BaseInfoSettingActivity_ViewBinding(BaseInfoSettingActivity target, View source) {
    this.target = target;

    target.nickerNameLayout = Utils.findRequiredViewAsType(source, R.id.nicker_name_layout, "field 'nickerNameLayout'", RelativeLayout.class);
    target.introduceLayout = Utils.findRequiredViewAsType(source, R.id.introduce_layout, "field 'introduceLayout'", RelativeLayout.class);
    target.sexLayout = Utils.findRequiredViewAsType(source, R.id.sex_layout, "field 'sexLayout'", LinearLayout.class);
    target.leftCommonTV = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'leftCommonTV'", TextView.class);
    target.centerCommonTV = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'centerCommonTV'", TextView.class);
    target.right_common_text = Utils.findRequiredViewAsType(source, R.id.right_common_text, "field 'right_common_text'", TextView.class);
    target.nickerNameET = Utils.findRequiredViewAsType(source, R.id.nicker_name_et, "field 'nickerNameET'", EditText.class);
    target.introduceET = Utils.findRequiredViewAsType(source, R.id.introduce_et, "field 'introduceET'", EditText.class);
    target.contentSizeSxplainTV = Utils.findRequiredViewAsType(source, R.id.content_size_explain_tv, "field 'contentSizeSxplainTV'", TextView.class);
    target.sexManTV = Utils.findRequiredViewAsType(source, R.id.sex_man_tv, "field 'sexManTV'", TextView.class);
    target.sexGirlTV = Utils.findRequiredViewAsType(source, R.id.sex_girl_tv, "field 'sexGirlTV'", TextView.class);
    target.sexSecrecyTV = Utils.findRequiredViewAsType(source, R.id.sex_secrecy_tv, "field 'sexSecrecyTV'", TextView.class);
  }

  /**
   * Clearing target first makes a second call throw rather than pass silently, and nulling each
   * field drops the activity's references to its views.
   */
  @Override
  public void unbind() {
    BaseInfoSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickerNameLayout = null;
    target.introduceLayout = null;
    target.sexLayout = null;
    target.leftCommonTV = null;
    target.centerCommonTV = null;
    target.right_common_text = null;
    target.nickerNameET = null;
    target.introduceET = null;
    target.contentSizeSxplainTV = null;
    target.sexManTV = null;
    target.sexGirlTV = null;
    target.sexSecrecyTV = null;
  }
}
