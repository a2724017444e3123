/*
 * Binds the switch text of a sharpness suggestion view by id and nulls it on unbind.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RecommendSharpnessView_ViewBinding implements Unbinder {
  private RecommendSharpnessView target;

  public RecommendSharpnessView_ViewBinding(RecommendSharpnessView target) {
    // Uses the target as its own search root.
    this(target, target);
  }

  public RecommendSharpnessView_ViewBinding(RecommendSharpnessView target, View source) {
    this.target = target;

    // Fails with an exception when switch_tv is absent or is not a TextView.
    target.switchTv = Utils.findRequiredViewAsType(source, R.id.switch_tv, "field 'switchTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendSharpnessView target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchTv = null;
  }
}
