/*
 * Connects MaterialSettingActivity's fields and click handler to its layout. The constructor looks
 * up the title text and the switch by id and assigns them to the target. Taps on back_img and
 * del_contact_tv go to target.onClick through debouncing listeners. The clicked views are kept so
 * unbind can detach those listeners and clear every reference.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.SwitchButton;

public class MaterialSettingActivity_ViewBinding implements Unbinder {
  private MaterialSettingActivity target;

  private View view2131296402;

  private View view2131297018;

  public MaterialSettingActivity_ViewBinding(MaterialSettingActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MaterialSettingActivity_ViewBinding(final MaterialSettingActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail when an id is missing, and the quoted text names the field or
    // method in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.openSetSb = Utils.findRequiredViewAsType(source, R.id.open_check_sb, "field 'openSetSb'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_contact_tv, "method 'onClick'");
    view2131297018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaterialSettingActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.openSetSb = null;

    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
  }
}
