/*
 * Binds the AddOrEditUserActivity view fields to views found in a layout root and routes four
 * click targets to its onClick. The constructor must run before the activity reads any bound
 * field; it assigns each field by resource id and attaches a DebouncingOnClickListener to the save
 * button, the group text, the group image and the back image. unbind reverses this by nulling
 * every field and removing the listeners, and it can run only once per binding.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class AddOrEditUserActivity_ViewBinding implements Unbinder {
  private AddOrEditUserActivity target;

  private View addOrEditTvView;

  private View groupEtView;

  private View selectGroupImgView;

  private View backImgView;

  public AddOrEditUserActivity_ViewBinding(AddOrEditUserActivity target) {
    // With no explicit root, this searches the activity's window decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddOrEditUserActivity_ViewBinding(final AddOrEditUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing or the view has
    // a different type, so a layout change surfaces as an error here and not later as a null
    // field.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // Views with click handlers are fetched first, then cast into the field, and the View is kept
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.add_or_edit_tv, "field 'addOrEditTv' and method 'onClick'");
    target.addOrEditTv = Utils.castView(view, R.id.add_or_edit_tv, "field 'addOrEditTv'", TextView.class);
    addOrEditTvView = view;
    // Every registered click goes through a DebouncingOnClickListener and then to the same
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.orgEt = Utils.findRequiredViewAsType(source, R.id.org_et, "field 'orgEt'", EditText.class);
    target.positionEt = Utils.findRequiredViewAsType(source, R.id.position_et, "field 'positionEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailEt'", EditText.class);
    target.groupExplainTv = Utils.findRequiredViewAsType(source, R.id.group_explain_tv, "field 'groupExplainTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_et, "field 'groupEt' and method 'onClick'");
    target.groupEt = Utils.castView(view, R.id.group_et, "field 'groupEt'", TextView.class);
    groupEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_group_img, "field 'selectGroupImg' and method 'onClick'");
    target.selectGroupImg = Utils.castView(view, R.id.select_group_img, "field 'selectGroupImg'", ImageView.class);
    selectGroupImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupLineTv = Utils.findRequiredViewAsType(source, R.id.group_line_tv, "field 'groupLineTv'", TextView.class);
    target.remarksExplainTv = Utils.findRequiredViewAsType(source, R.id.remarks_explain_tv, "field 'remarksExplainTv'", TextView.class);
    target.remarksEt = Utils.findRequiredViewAsType(source, R.id.remarks_et, "field 'remarksEt'", EditText.class);
    target.remarksLineTv = Utils.findRequiredViewAsType(source, R.id.remarks_line_tv, "field 'remarksLineTv'", TextView.class);
    target.emailExplainTv = Utils.findRequiredViewAsType(source, R.id.email_explain_tv, "field 'emailExplainTv'", TextView.class);
    target.emailExplainTv1 = Utils.findRequiredViewAsType(source, R.id.email_explain_tv1, "field 'emailExplainTv1'", TextView.class);
    target.phoneExplainTv = Utils.findRequiredViewAsType(source, R.id.phone_explain_tv, "field 'phoneExplainTv'", TextView.class);
    target.phoneExplainTv1 = Utils.findRequiredViewAsType(source, R.id.phone_explain_tv1, "field 'phoneExplainTv1'", TextView.class);
    target.orgExplainTv = Utils.findRequiredViewAsType(source, R.id.org_explain_tv, "field 'orgExplainTv'", TextView.class);
    target.orgExplainTv1 = Utils.findRequiredViewAsType(source, R.id.org_explain_tv1, "field 'orgExplainTv1'", TextView.class);
    // The back image has no field on the activity; only its listener is bound, and its view is
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddOrEditUserActivity target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.addOrEditTv = null;
    target.nameEt = null;
    target.orgEt = null;
    target.positionEt = null;
    target.phoneEt = null;
    target.emailEt = null;
    target.groupExplainTv = null;
    target.groupEt = null;
    target.selectGroupImg = null;
    target.groupLineTv = null;
    target.remarksExplainTv = null;
    target.remarksEt = null;
    target.remarksLineTv = null;
    target.emailExplainTv = null;
    target.emailExplainTv1 = null;
    target.phoneExplainTv = null;
    target.phoneExplainTv1 = null;
    target.orgExplainTv = null;
    target.orgExplainTv1 = null;

    // Detach each listener before dropping the reference, so the views no longer call back into
    // the unbound activity.
    addOrEditTvView.setOnClickListener(null);
    addOrEditTvView = null;
    groupEtView.setOnClickListener(null);
    groupEtView = null;
    selectGroupImgView.setOnClickListener(null);
    selectGroupImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
