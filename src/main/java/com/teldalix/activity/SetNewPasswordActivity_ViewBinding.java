/*
 * Binds SetNewPasswordActivity's two password fields and confirm button from the layout, and
 * routes clicks on the confirm and back views to its onClick. unbind clears the fields and
 * listeners and may run only once.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.DeleteEditText;

public class SetNewPasswordActivity_ViewBinding implements Unbinder {
  private SetNewPasswordActivity target;

  private View sureBtnView;

  private View backImgView;

  public SetNewPasswordActivity_ViewBinding(SetNewPasswordActivity target) {
    // Searches from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public SetNewPasswordActivity_ViewBinding(final SetNewPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", DeleteEditText.class);
    target.surePwdEt = Utils.findRequiredViewAsType(source, R.id.sure_pwd_et, "field 'surePwdEt'", DeleteEditText.class);
    // The same view fills sureBtn and receives the click listener; sureBtnView keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    // Debounced so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetNewPasswordActivity target = this.target;
    // Throws if unbind already ran, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPwdEt = null;
    target.surePwdEt = null;
    target.sureBtn = null;

    // Detaching the listeners drops their hold on the activity.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
