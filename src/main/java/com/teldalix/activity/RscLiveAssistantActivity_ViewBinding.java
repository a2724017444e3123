/*
 * Finds the five views RscLiveAssistantActivity needs by id under a source view and stores them in
 * its fields. The one-argument constructor uses the activity window's decor view as that source.
 * unbind clears the fields and throws if called a second time.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RscLiveAssistantActivity_ViewBinding implements Unbinder {
  private RscLiveAssistantActivity target;

  public RscLiveAssistantActivity_ViewBinding(RscLiveAssistantActivity target) {
    // The decor view is the window's root, so every view in the content layout can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public RscLiveAssistantActivity_ViewBinding(RscLiveAssistantActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, so a
    // layout change fails at bind time.
    target.left_common_text = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'left_common_text'", TextView.class);
    target.center_common_text = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'center_common_text'", TextView.class);
    target.right_common_text = Utils.findRequiredViewAsType(source, R.id.right_common_text, "field 'right_common_text'", TextView.class);
    target.landscapeBtn = Utils.findRequiredViewAsType(source, R.id.landscapeBtn, "field 'landscapeBtn'", TextView.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.codeEdit, "field 'codeEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    RscLiveAssistantActivity target = this.target;
    // Clearing target below makes a repeated unbind detectable here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_common_text = null;
    target.center_common_text = null;
    target.right_common_text = null;
    target.landscapeBtn = null;
    target.codeEdit = null;
  }
}
