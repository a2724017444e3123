/*
 * Connects RetrievePasswordActivity's annotated fields to views found by id under a root view. For
 * each clickable id it installs a debounced listener that forwards to the activity's onClick.
 * unbind undoes both: it nulls every field, detaches every listener, and can run only once per
 * instance.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.CodeTextView;
import com.teldalix.view.DeleteEditText;

/**
 * Construction does all the lookups, so any missing id fails immediately with a message naming the
 * field.
 */
public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RetrievePasswordActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener; views without a click binding
   * are not stored here.
   */
  private View closeClickView;
  private View authCodeClickView;
  private View nextClickView;
  private View moreClickView;
  private View backClickView;
  private View phoneClickView;
  private View emailClickView;
  private View zoneClickView;
  private View verifyAuthClickView;
  private View retrieveClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public RetrievePasswordActivity_ViewBinding(RetrievePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step. It is used for views that only fill a
    // field.
    target.verifyGroup = Utils.findRequiredViewAsType(source, R.id.verify_group, "field 'verifyGroup'", Group.class);
    // Clickable views are looked up and cast separately, because the raw view is also needed for
    // the listener. The description string names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'onClick'");
    target.closeImg = Utils.castView(view, R.id.close_img, "field 'closeImg'", ImageView.class);
    closeClickView = view;
    // The debounced listener drops further clicks until its re-enable runs, so a rapid double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.verifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'verifyCodeEdit'", DeleteEditText.class);
    view = Utils.findRequiredView(source, R.id.auth_code_tv, "field 'authCodeTv' and method 'onClick'");
    target.authCodeTv = Utils.castView(view, R.id.auth_code_tv, "field 'authCodeTv'", CodeTextView.class);
    authCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onClick'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_tv, "field 'moreTv' and method 'onClick'");
    target.moreTv = Utils.castView(view, R.id.more_tv, "field 'moreTv'", TextView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login_tv, "field 'phoneLoginTv' and method 'onClick'");
    target.phoneLoginTv = Utils.castView(view, R.id.phone_login_tv, "field 'phoneLoginTv'", TextView.class);
    phoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Underline views are display-only, with no click binding.
    target.phoneLoginLineTv = Utils.findRequiredViewAsType(source, R.id.phone_login_line_tv, "field 'phoneLoginLineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.email_login_tv, "field 'emailLoginTv' and method 'onClick'");
    target.emailLoginTv = Utils.castView(view, R.id.email_login_tv, "field 'emailLoginTv'", TextView.class);
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.emailLoginLineTv = Utils.findRequiredViewAsType(source, R.id.email_login_line_tv, "field 'emailLoginLineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zone_tv, "field 'zoneTv' and method 'onClick'");
    target.zoneTv = Utils.castView(view, R.id.zone_tv, "field 'zoneTv'", TextView.class);
    zoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.number_edit, "field 'numberEdit'", DeleteEditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", DeleteEditText.class);
    view = Utils.findRequiredView(source, R.id.verify_auth_code_tv, "field 'verifyAuthCodeTv' and method 'onClick'");
    target.verifyAuthCodeTv = Utils.castView(view, R.id.verify_auth_code_tv, "field 'verifyAuthCodeTv'", CodeTextView.class);
    verifyAuthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.showPswImg = Utils.findRequiredViewAsType(source, R.id.show_psw_img, "field 'showPswImg'", ImageView.class);
    target.codeEditLayout = Utils.findRequiredViewAsType(source, R.id.code_edit_layout, "field 'codeEditLayout'", LinearLayout.class);
    // Declared as a plain View, so no cast is needed.
    target.codeEditLine = Utils.findRequiredView(source, R.id.code_edit_line, "field 'codeEditLine'");
    view = Utils.findRequiredView(source, R.id.retrieve_next_button, "field 'retrieveNextButton' and method 'onClick'");
    target.retrieveNextButton = Utils.castView(view, R.id.retrieve_next_button, "field 'retrieveNextButton'", Button.class);
    retrieveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last lookup; after this every annotated field of the target is non-null.
    target.retrieveLayout = Utils.findRequiredViewAsType(source, R.id.retrieve_layout, "field 'retrieveLayout'", Group.class);
  }

  @Override
  public void unbind() {
    RetrievePasswordActivity target = this.target;
    // A second call fails instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, this binding no longer refers to the
    // activity.
    this.target = null;

    // Nulling the fields stops the activity from holding the view tree after unbinding.
    target.verifyGroup = null;
    target.closeImg = null;
    target.accountTv = null;
    target.verifyCodeEdit = null;
    target.authCodeTv = null;
    target.nextButton = null;
    target.moreTv = null;
    target.backImg = null;
    target.phoneLoginTv = null;
    target.phoneLoginLineTv = null;
    target.emailLoginTv = null;
    target.emailLoginLineTv = null;
    target.zoneTv = null;
    target.numberEdit = null;
    target.codeEdit = null;
    target.verifyAuthCodeTv = null;
    target.showPswImg = null;
    target.codeEditLayout = null;
    target.codeEditLine = null;
    target.retrieveNextButton = null;
    target.retrieveLayout = null;

    // Each anonymous listener captures target, so the listeners are removed as well as the stored
    // views dropped.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    authCodeClickView.setOnClickListener(null);
    authCodeClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
    emailClickView.setOnClickListener(null);
    emailClickView = null;
    zoneClickView.setOnClickListener(null);
    zoneClickView = null;
    verifyAuthClickView.setOnClickListener(null);
    verifyAuthClickView = null;
    retrieveClickView.setOnClickListener(null);
    retrieveClickView = null;
  }
}
