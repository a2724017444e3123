/*
 * Binds PhoneContactsActivity's views from a root view and routes taps on the address-book text
 * and the back image to the activity's one onClick through debounced listeners. Every lookup is
 * required, so a layout missing one of these ids, or holding one of another class, fails in the
 * constructor. The two clickable views are kept so unbind can detach their listeners after it
 * clears the activity's fields.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class PhoneContactsActivity_ViewBinding implements Unbinder {
  private PhoneContactsActivity target;

  /**
   * Kept only so unbind can remove the back image's listener; back_img has no field on the
   * activity.
   */
  private View viewBackImg;

  private View viewOpenAddressBookTv;

  public PhoneContactsActivity_ViewBinding(PhoneContactsActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneContactsActivity_ViewBinding(final PhoneContactsActivity target, View source) {
    this.target = target;

    View view;
    target.centerCommonTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'centerCommonTV'", TextView.class);
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", LinearLayout.class);
    // One lookup serves both as the field and as the click target, so the view is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.open_address_book_tv, "field 'openAddressBookTV' and method 'onClick'");
    target.openAddressBookTV = Utils.castView(view, R.id.open_address_book_tv, "field 'openAddressBookTV'", TextView.class);
    viewOpenAddressBookTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.friendMsgLayout = Utils.findRequiredViewAsType(source, R.id.friend_msg_layout, "field 'friendMsgLayout'", LinearLayout.class);
    target.phoneContactsLayout = Utils.findRequiredViewAsType(source, R.id.phone_contacts_layout, "field 'phoneContactsLayout'", RelativeLayout.class);
    // back_img is needed only as a click target, which is why it is found without a cast or a
    // field.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneContactsActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views after unbind.
    target.centerCommonTV = null;
    target.openLayout = null;
    target.openAddressBookTV = null;
    target.friendMsgLayout = null;
    target.phoneContactsLayout = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewOpenAddressBookTv.setOnClickListener(null);
    viewOpenAddressBookTv = null;
  }
}
