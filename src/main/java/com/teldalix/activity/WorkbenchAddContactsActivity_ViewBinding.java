/*
 * Connects WorkbenchAddContactsActivity's annotated fields to the views of its contact form and
 * sends taps on the form's buttons to the activity's single onClick. The constructor looks up each
 * view under the given root, casts it and stores it on the activity. Each clickable view gets a
 * debouncing listener, and a reference to it is kept so unbind can detach that listener later.
 * unbind may run once; afterwards the activity's view fields are null again.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class WorkbenchAddContactsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null on unbind, which is how a second unbind is detected.
   */
  private WorkbenchAddContactsActivity target;

  /**
   * Each view* field holds a view that got a click listener, including back_img and
   * select_group_img, which have no activity field, so that unbind can clear the listener.
   */
  private View viewBackImg;

  private View viewNameClearImg;

  private View viewCompanyClearImg;

  private View viewAddImg;

  private View viewPhoneClearImg;

  private View viewPositionClearImg;

  private View viewEmailClearImg;

  private View viewGroupTv;

  private View viewSelectGroupImg;

  private View viewRemarksClearImg;

  /**
   * Uses the window's decor view as the root, so the content view must be set before this runs.
   */
  public WorkbenchAddContactsActivity_ViewBinding(WorkbenchAddContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when its id is missing or the view has a different type, so the layout must
   * contain every id below with the named type; the quoted text names the field in that error.
   */
  public WorkbenchAddContactsActivity_ViewBinding(final WorkbenchAddContactsActivity target, View source) {
    this.target = target;

    View view;
    // The edit fields are bound to ids named *_tv, such as nameEt to name_tv; what the layout must
    // satisfy is the cast to EditText.
    target.cardImg = Utils.findRequiredViewAsType(source, R.id.card_pic_img, "field 'cardImg'", ImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameEt'", EditText.class);
    target.companyEt = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyEt'", EditText.class);
    target.positionEt = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'positionEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneEt'", EditText.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailEt'", EditText.class);
    // A single lookup serves both the field and the listener: the view is cast for the field, kept
    // for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.name_clear_img, "field 'nameClearImg' and method 'onClick'");
    target.nameClearImg = Utils.castView(view, R.id.name_clear_img, "field 'nameClearImg'", ImageView.class);
    viewNameClearImg = view;
    // Every listener calls the same target.onClick with the tapped view, so onClick has to tell
    // the buttons apart by id. The debouncing wrapper ignores further taps on any debounced view
    // until a reset posted with the first tap has run, so a quick double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_clear_img, "field 'companyClearImg' and method 'onClick'");
    target.companyClearImg = Utils.castView(view, R.id.company_clear_img, "field 'companyClearImg'", ImageView.class);
    viewCompanyClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.position_clear_img, "field 'positionClearImg' and method 'onClick'");
    target.positionClearImg = Utils.castView(view, R.id.position_clear_img, "field 'positionClearImg'", ImageView.class);
    viewPositionClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_clear_img, "field 'phoneClearImg' and method 'onClick'");
    target.phoneClearImg = Utils.castView(view, R.id.phone_clear_img, "field 'phoneClearImg'", ImageView.class);
    viewPhoneClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_clear_img, "field 'emailClearImg' and method 'onClick'");
    target.emailClearImg = Utils.castView(view, R.id.email_clear_img, "field 'emailClearImg'", ImageView.class);
    viewEmailClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_img, "field 'addImg' and method 'onClick'");
    // addImg is bound as a TextView, so the view at add_img must be a TextView.
    target.addImg = Utils.castView(view, R.id.add_img, "field 'addImg'", TextView.class);
    viewAddImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields without listeners; they are only looked up and cast.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_tv, "field 'groupTv' and method 'onClick'");
    target.groupTv = Utils.castView(view, R.id.group_tv, "field 'groupTv'", TextView.class);
    viewGroupTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'groupLayout'", RelativeLayout.class);
    target.groupLine = Utils.findRequiredViewAsType(source, R.id.group_line, "field 'groupLine'", View.class);
    target.remarksLayout = Utils.findRequiredViewAsType(source, R.id.remarks_layout, "field 'remarksLayout'", RelativeLayout.class);
    target.remarksLine = Utils.findRequiredViewAsType(source, R.id.remarks_line, "field 'remarksLine'", View.class);
    view = Utils.findRequiredView(source, R.id.remarks_clear_img, "field 'remarksClearImg' and method 'onClick'");
    target.remarksClearImg = Utils.castView(view, R.id.remarks_clear_img, "field 'remarksClearImg'", ImageView.class);
    viewRemarksClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remarksEt = Utils.findRequiredViewAsType(source, R.id.remarks_et, "field 'remarksEt'", EditText.class);
    target.companyMustTag = Utils.findRequiredViewAsType(source, R.id.company_must_tag, "field 'companyMustTag'", TextView.class);
    target.positionMustTag = Utils.findRequiredViewAsType(source, R.id.position_must_tag, "field 'positionMustTag'", TextView.class);
    target.emailMustTag = Utils.findRequiredViewAsType(source, R.id.email_must_tag, "field 'emailMustTag'", TextView.class);
    // back_img and select_group_img only get listeners; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_group_img, "method 'onClick'");
    viewSelectGroupImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorkbenchAddContactsActivity target = this.target;
    // A second unbind fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to the views; code that uses them after
    // unbind gets null.
    target.cardImg = null;
    target.nameEt = null;
    target.companyEt = null;
    target.positionEt = null;
    target.phoneEt = null;
    target.emailEt = null;
    target.nameClearImg = null;
    target.companyClearImg = null;
    target.positionClearImg = null;
    target.phoneClearImg = null;
    target.emailClearImg = null;
    target.addImg = null;
    target.progressLayout = null;
    target.titleTv = null;
    target.groupTv = null;
    target.groupLayout = null;
    target.groupLine = null;
    target.remarksLayout = null;
    target.remarksLine = null;
    target.remarksClearImg = null;
    target.remarksEt = null;
    target.companyMustTag = null;
    target.positionMustTag = null;
    target.emailMustTag = null;

    // Removes every listener set in the constructor, so the views no longer call back into the
    // activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewNameClearImg.setOnClickListener(null);
    viewNameClearImg = null;
    viewCompanyClearImg.setOnClickListener(null);
    viewCompanyClearImg = null;
    viewAddImg.setOnClickListener(null);
    viewAddImg = null;
    viewPhoneClearImg.setOnClickListener(null);
    viewPhoneClearImg = null;
    viewPositionClearImg.setOnClickListener(null);
    viewPositionClearImg = null;
    viewEmailClearImg.setOnClickListener(null);
    viewEmailClearImg = null;
    viewGroupTv.setOnClickListener(null);
    viewGroupTv = null;
    viewSelectGroupImg.setOnClickListener(null);
    viewSelectGroupImg = null;
    viewRemarksClearImg.setOnClickListener(null);
    viewRemarksClearImg = null;
  }
}
