/*
 * Connects the views of the card confirm screen to the fields of CardConfirmActivity and sends
 * clicks on eight views to the activity's single onClick method: the six clear icons, the confirm
 * text and the back image. The constructor looks up every id in the given root view, stores each
 * found view in its target field, and keeps its own reference to each clickable view. unbind
 * reverses this once: it nulls the target's view fields and detaches the listeners. The
 * constructor must run after the activity's layout is set, because each id is required to exist in
 * that hierarchy.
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

public class CardConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private CardConfirmActivity target;

  /**
   * These eight View fields keep the views this binder gave listeners to, so that unbind can
   * detach them. The back image has no field in the activity, so backView is its only reference
   * here.
   */
  private View nameClearView;
  private View companyClearView;
  private View phoneClearView;
  private View departmentClearView;
  private View positionClearView;
  private View emailClearView;
  private View confirmView;
  private View backView;

  /**
   * Searches the window's decor view, which covers the whole content of the activity.
   */
  public CardConfirmActivity_ViewBinding(CardConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardConfirmActivity_ViewBinding(final CardConfirmActivity target, View source) {
    this.target = target;

    // A reusable local used for each view that needs both a field and a click listener.
    View view;
    target.cardImg = Utils.findRequiredViewAsType(source, R.id.card_pic_img, "field 'cardImg'", ImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameEt'", EditText.class);
    // Each clickable field view is found once as a plain View and then cast. The same instance is
    // stored in the activity, kept in nameClearView and given the listener. The description string
    // only names the field and method in the error raised when the id is missing or of the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.name_clear_img, "field 'nameClearImg' and method 'onClick'");
    target.nameClearImg = Utils.castView(view, R.id.name_clear_img, "field 'nameClearImg'", ImageView.class);
    nameClearView = view;
    // Every listener passes the clicked view to target.onClick, so that one method serves all
    // eight clickable views and must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.companyEt = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.company_clear_img, "field 'companyClearImg' and method 'onClick'");
    target.companyClearImg = Utils.castView(view, R.id.company_clear_img, "field 'companyClearImg'", ImageView.class);
    companyClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_clear_img, "field 'phoneClearImg' and method 'onClick'");
    target.phoneClearImg = Utils.castView(view, R.id.phone_clear_img, "field 'phoneClearImg'", ImageView.class);
    phoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.departmentEt = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'departmentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.department_clear_img, "field 'departmentClearImg' and method 'onClick'");
    target.departmentClearImg = Utils.castView(view, R.id.department_clear_img, "field 'departmentClearImg'", ImageView.class);
    departmentClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.positionEt = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'positionEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.position_clear_img, "field 'positionClearImg' and method 'onClick'");
    target.positionClearImg = Utils.castView(view, R.id.position_clear_img, "field 'positionClearImg'", ImageView.class);
    positionClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_clear_img, "field 'emailClearImg' and method 'onClick'");
    target.emailClearImg = Utils.castView(view, R.id.email_clear_img, "field 'emailClearImg'", ImageView.class);
    emailClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm text is bound like the clear icons, as both a TextView field and a click target.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'onClick'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress layout, the three required-field tags, the department row and its divider line
    // get fields only, with no listeners.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
    target.departmentMustTag = Utils.findRequiredViewAsType(source, R.id.department_must_tag, "field 'departmentMustTag'", TextView.class);
    target.positionMustTag = Utils.findRequiredViewAsType(source, R.id.position_must_tag, "field 'positionMustTag'", TextView.class);
    target.emailMustTag = Utils.findRequiredViewAsType(source, R.id.email_must_tag, "field 'emailMustTag'", TextView.class);
    target.departmentLayout = Utils.findRequiredViewAsType(source, R.id.department_layout, "field 'departmentLayout'", RelativeLayout.class);
    target.departmentLine = Utils.findRequiredView(source, R.id.department_line, "field 'departmentLine'");
    // The back image is looked up only to receive clicks, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, because this.target is set to null before the fields
    // are cleared.
    CardConfirmActivity target = this.target;
    // A second call to unbind throws here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardImg = null;
    target.nameEt = null;
    target.nameClearImg = null;
    target.companyEt = null;
    target.companyClearImg = null;
    target.phoneEt = null;
    target.phoneClearImg = null;
    target.departmentEt = null;
    target.departmentClearImg = null;
    target.positionEt = null;
    target.positionClearImg = null;
    target.emailEt = null;
    target.emailClearImg = null;
    target.confirmTv = null;
    target.progressLayout = null;
    target.departmentMustTag = null;
    target.positionMustTag = null;
    target.emailMustTag = null;
    target.departmentLayout = null;
    target.departmentLine = null;

    // Setting each listener to null drops the anonymous listener that captures target, so the
    // views no longer point back to the activity.
    nameClearView.setOnClickListener(null);
    nameClearView = null;
    companyClearView.setOnClickListener(null);
    companyClearView = null;
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
    departmentClearView.setOnClickListener(null);
    departmentClearView = null;
    positionClearView.setOnClickListener(null);
    positionClearView = null;
    emailClearView.setOnClickListener(null);
    emailClearView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
