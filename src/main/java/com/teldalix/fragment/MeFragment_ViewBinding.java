/*
 * Binds MeFragment's views by resource id and routes their clicks to the fragment's onClick. The
 * constructor looks up each view in the source view, stores it in a fragment field where one
 * exists, and attaches a DebouncingOnClickListener that forwards to target.onClick. Every
 * clickable view is also kept in a private field here so unbind can detach its listener. unbind
 * clears the fragment fields and listeners once, and a second call throws.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

/**
 * Implements ButterKnife's Unbinder, so the owner calls unbind when the fragment's view is torn
 * down.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private MeFragment target;

  /**
   * Clickable views kept only to remove their listeners in unbind; the ones bound with just a
   * method have no fragment field, so this is the only reference.
   */
  private View meImageView;
  private View myCalendarLayoutView;
  private View myDingyueOtherLayoutView;
  private View noLoginSetingLayoutView;
  private View flagshipStoreLayoutView;
  private View settingImageView;
  private View myYiliveLayoutView;
  private View startYiliveLayoutView;
  private View loginBtnLayoutView;
  private View mySubscribeLayoutView;
  private View myDingyueTextView;
  private View myMeetNewLayoutView;
  private View favoritesLayoutView;
  private View authenticationLayoutView;
  private View meMeetNoticeLayoutView;
  private View liveLayoutView;
  private View meetLayoutView;
  private View shareToFriendLayoutView;

  /**
   * Order follows the layout bindings: each lookup throws if the id is missing, with the quoted
   * description naming the field or method in the message.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused for every view that also gets a click listener, before being saved in its own field.
    View view;
    // findRequiredViewAsType both finds the view and casts it to the given class, failing with the
    // description if the type does not match.
    target.smsz_text = Utils.findRequiredViewAsType(source, R.id.smsz_text, "field 'smsz_text'", TextView.class);
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'login_layout'", LinearLayout.class);
    target.nickText = Utils.findRequiredViewAsType(source, R.id.nickText, "field 'nickText'", TextView.class);
    // Views that need both a field and a click handler are found first as plain View, then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.meImage, "field 'meImage' and method 'onClick'");
    target.meImage = Utils.castView(view, R.id.meImage, "field 'meImage'", ImageView.class);
    // Saved so unbind can clear this view's listener.
    meImageView = view;
    // The debouncing listener drops rapid repeat clicks; every binding here forwards to the same
    // onClick, which must tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field v_image is filled from the id me_v_image, so the field and id names differ here.
    target.v_image = Utils.findRequiredViewAsType(source, R.id.me_v_image, "field 'v_image'", ImageView.class);
    target.touxiang_first_popularity_text = Utils.findRequiredViewAsType(source, R.id.touxiang_first_popularity_text, "field 'touxiang_first_popularity_text'", TextView.class);
    target.touxiang_second_popularity_text = Utils.findRequiredViewAsType(source, R.id.touxiang_second_popularity_text, "field 'touxiang_second_popularity_text'", TextView.class);
    target.qiye_all_layout = Utils.findRequiredViewAsType(source, R.id.qiye_all_layout, "field 'qiye_all_layout'", LinearLayout.class);
    // Same field-plus-click pattern as meImage, cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.my_calendar_layout, "field 'myCalendarLayout' and method 'onClick'");
    target.myCalendarLayout = Utils.castView(view, R.id.my_calendar_layout, "field 'myCalendarLayout'", RelativeLayout.class);
    myCalendarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as ImageView despite the field's name, so the fragment must treat it as an image.
    target.unReadDingYueText = Utils.findRequiredViewAsType(source, R.id.unReadDingYueText, "field 'unReadDingYueText'", ImageView.class);
    target.unreadCalendarNumTv = Utils.findRequiredViewAsType(source, R.id.unread_calendar_num_tv, "field 'unreadCalendarNumTv'", TextView.class);
    target.unreadSubscribeNumTv = Utils.findRequiredViewAsType(source, R.id.unread_subscribe_num_tv, "field 'unreadSubscribeNumTv'", TextView.class);
    target.un_login_layout = Utils.findRequiredViewAsType(source, R.id.un_login_layout, "field 'un_login_layout'", LinearLayout.class);
    // Field and click handler together; the cast is to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.my_dingyue_other_layout, "field 'my_dingyue_other_layout' and method 'onClick'");
    target.my_dingyue_other_layout = Utils.castView(view, R.id.my_dingyue_other_layout, "field 'my_dingyue_other_layout'", RelativeLayout.class);
    myDingyueOtherLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.unReadDingYueOtherText = Utils.findRequiredViewAsType(source, R.id.unReadDingYueOtherText, "field 'unReadDingYueOtherText'", TextView.class);
    // Same pattern again; the view and its listener are kept for unbind.
    view = Utils.findRequiredView(source, R.id.noLoginSetingLayout, "field 'noLoginSetingLayout' and method 'onClick'");
    target.noLoginSetingLayout = Utils.castView(view, R.id.noLoginSetingLayout, "field 'noLoginSetingLayout'", RelativeLayout.class);
    noLoginSetingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field and click, as above, cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.flagship_store_layout, "field 'flagshipStoreLayout' and method 'onClick'");
    target.flagshipStoreLayout = Utils.castView(view, R.id.flagship_store_layout, "field 'flagshipStoreLayout'", RelativeLayout.class);
    flagshipStoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field binding with no listener.
    target.unreadFlagshipStoreImg = Utils.findRequiredViewAsType(source, R.id.unread_flagship_store_img, "field 'unreadFlagshipStoreImg'", ImageView.class);
    // From here on views are bound only for clicks, so no fragment field is set and only the local
    // reference remains.
    view = Utils.findRequiredView(source, R.id.settingImage, "method 'onClick'");
    settingImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding routed to the shared onClick.
    view = Utils.findRequiredView(source, R.id.my_yilive_layout, "method 'onClick'");
    myYiliveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_yilive_layout, "method 'onClick'");
    startYiliveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding; the fragment sees it only through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.loginBtnLayout, "method 'onClick'");
    loginBtnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_subscribe_layout, "method 'onClick'");
    mySubscribeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding on a text view id.
    view = Utils.findRequiredView(source, R.id.my_dingyue_text, "method 'onClick'");
    myDingyueTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_meet_new_layout, "method 'onClick'");
    myMeetNewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding like the others in this block.
    view = Utils.findRequiredView(source, R.id.favoritesLayout, "method 'onClick'");
    favoritesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authenticationLayout, "method 'onClick'");
    authenticationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meMeetNoticeLayout, "method 'onClick'");
    meMeetNoticeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding; the listener is removed again in unbind.
    view = Utils.findRequiredView(source, R.id.liveLayout, "method 'onClick'");
    liveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_layout, "method 'onClick'");
    meetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last binding; the constructor ends with all listeners attached.
    view = Utils.findRequiredView(source, R.id.share_to_friend_layout, "method 'onClick'");
    shareToFriendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor: fragment fields first, then the stored click views.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second call finds target null and throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Each field set in the constructor is nulled so the fragment holds no views after unbinding.
    target.smsz_text = null;
    target.login_layout = null;
    target.nickText = null;
    target.meImage = null;
    target.v_image = null;
    target.touxiang_first_popularity_text = null;
    target.touxiang_second_popularity_text = null;
    target.qiye_all_layout = null;
    target.myCalendarLayout = null;
    target.unReadDingYueText = null;
    target.unreadCalendarNumTv = null;
    target.unreadSubscribeNumTv = null;
    target.un_login_layout = null;
    target.my_dingyue_other_layout = null;
    target.unReadDingYueOtherText = null;
    target.noLoginSetingLayout = null;
    target.flagshipStoreLayout = null;
    target.unreadFlagshipStoreImg = null;

    // Each listener is removed before the reference is dropped, since the listener holds the
    // fragment.
    meImageView.setOnClickListener(null);
    meImageView = null;
    myCalendarLayoutView.setOnClickListener(null);
    myCalendarLayoutView = null;
    myDingyueOtherLayoutView.setOnClickListener(null);
    myDingyueOtherLayoutView = null;
    noLoginSetingLayoutView.setOnClickListener(null);
    noLoginSetingLayoutView = null;
    flagshipStoreLayoutView.setOnClickListener(null);
    flagshipStoreLayoutView = null;
    settingImageView.setOnClickListener(null);
    settingImageView = null;
    myYiliveLayoutView.setOnClickListener(null);
    myYiliveLayoutView = null;
    startYiliveLayoutView.setOnClickListener(null);
    startYiliveLayoutView = null;
    loginBtnLayoutView.setOnClickListener(null);
    loginBtnLayoutView = null;
    mySubscribeLayoutView.setOnClickListener(null);
    mySubscribeLayoutView = null;
    myDingyueTextView.setOnClickListener(null);
    myDingyueTextView = null;
    myMeetNewLayoutView.setOnClickListener(null);
    myMeetNewLayoutView = null;
    favoritesLayoutView.setOnClickListener(null);
    favoritesLayoutView = null;
    authenticationLayoutView.setOnClickListener(null);
    authenticationLayoutView = null;
    meMeetNoticeLayoutView.setOnClickListener(null);
    meMeetNoticeLayoutView = null;
    liveLayoutView.setOnClickListener(null);
    liveLayoutView = null;
    meetLayoutView.setOnClickListener(null);
    meetLayoutView = null;
    // Final pair; after this the binding holds no views and no fragment.
    shareToFriendLayoutView.setOnClickListener(null);
    shareToFriendLayoutView = null;
  }
}
