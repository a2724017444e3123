/*
 * Connects IrStoreClaimActivity to its layout. The constructor finds each view by ID and stores it
 * in the activity's fields, and sets debouncing click listeners on five views that all forward to
 * onViewClicked. unbind later clears those fields and listeners. Binding must come after
 * setContentView, or the required-view lookups throw.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class IrStoreClaimActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against unbinding twice.
   */
  private IrStoreClaimActivity target;

  /**
   * This and the other view fields are kept only so unbind can remove their listeners.
   */
  private View clRealNameView;

  private View submitView;

  private View backView;

  private View checkView;

  private View bookView;

  public IrStoreClaimActivity_ViewBinding(IrStoreClaimActivity target) {
    // Searches from the window's decor view, so any ID inside the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public IrStoreClaimActivity_ViewBinding(final IrStoreClaimActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.cl_ir_store_claim_real_name, "field 'clReadName' and method 'onViewClicked'");
    target.clReadName = Utils.castView(view, R.id.cl_ir_store_claim_real_name, "field 'clReadName'", ConstraintLayout.class);
    clRealNameView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on submit can't send two
    // claims in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ir_store_claim_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.btn_ir_store_claim_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only need fields, so they are looked up and cast in one step with no listener.
    target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_ir_store_claim_arrow, "field 'ivArrowRight'", ImageView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_ir_store_claim_card, "field 'ivCard'", ImageView.class);
    target.rbCheck = Utils.findRequiredViewAsType(source, R.id.rb_ir_store_claim_check, "field 'rbCheck'", RadioButton.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_ir_store_claim_real_name, "field 'tvRealName'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_ir_store_claim_card, "field 'tvCard'", TextView.class);
    target.rlCard = Utils.findRequiredViewAsType(source, R.id.rl_ir_store_claim_card, "field 'rlCard'", RelativeLayout.class);
    // Back, the checkbox overlay and the agreement link have no field. They are bound only for
    // their click handling.
    view = Utils.findRequiredView(source, R.id.iv_ir_store_claim_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ir_store_claim_check, "method 'onViewClicked'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ir_store_claim_book, "method 'onViewClicked'");
    bookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IrStoreClaimActivity target = this.target;
    // A second call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clReadName = null;
    target.tvSubmit = null;
    target.ivArrowRight = null;
    target.ivCard = null;
    target.rbCheck = null;
    target.tvRealName = null;
    target.tvCard = null;
    target.rlCard = null;

    // Removing the listeners drops their anonymous classes' reference to the activity.
    clRealNameView.setOnClickListener(null);
    clRealNameView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    bookView.setOnClickListener(null);
    bookView = null;
  }
}
