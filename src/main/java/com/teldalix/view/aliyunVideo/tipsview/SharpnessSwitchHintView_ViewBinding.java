/*
 * Binds the hint text of a sharpness switch hint view by id and nulls it on unbind.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class SharpnessSwitchHintView_ViewBinding implements Unbinder {
  private SharpnessSwitchHintView target;

  public SharpnessSwitchHintView_ViewBinding(SharpnessSwitchHintView target) {
    // Searches the target itself when no other root is passed.
    this(target, target);
  }

  public SharpnessSwitchHintView_ViewBinding(SharpnessSwitchHintView target, View source) {
    this.target = target;

    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SharpnessSwitchHintView target = this.target;
    // Throws on a second unbind since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintTv = null;
  }
}
