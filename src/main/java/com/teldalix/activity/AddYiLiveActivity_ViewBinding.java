/*
 * Finds every view the add-live screen uses under a root view, casts each one to its field's type,
 * stores it in the activity, and routes clicks on eleven views to the activity's single onClick.
 * Each clickable view is also kept in a field here, so that unbind can detach its listener later.
 * Construction must come after the activity's content view is set. unbind may run only once; it
 * nulls the activity's view fields and the listeners, so that neither keeps the views or the
 * activity reachable.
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
import com.teldalix.view.SwitchButton;

/**
 * Binds the views and click handlers of AddYiLiveActivity (its @BindView fields and the one
 * @OnClick method), as the ButterKnife processor would generate it.
 */
public class AddYiLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind clears it and uses it to detect a repeated call.
   */
  private AddYiLiveActivity target;
  /**
   * Each *View field holds a clickable view only so unbind can detach its listener. Three of them
   * (contentBrief, meetPermission, roadShowType) have no matching field in the activity.
   */
  private View closeImageView;
  private View timeSelectLayoutView;
  private View weixinImageView;
  private View friendImageView;
  private View addLiveBottomLayoutView;
  private View qqImageView;
  private View xinlangImageView;
  private View liveDirectLayoutView;
  private View contentBriefLayoutView;
  private View meetPermissionLayoutView;
  private View roadShowTypeLayoutView;

  /**
   * Binds against the window's decor view, so setContentView must already have run; otherwise the
   * first required lookup throws.
   */
  public AddYiLiveActivity_ViewBinding(AddYiLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddYiLiveActivity_ViewBinding(final AddYiLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string, naming
    // both the field and the method, goes into that error message.
    view = Utils.findRequiredView(source, R.id.closeImage, "field 'closeImage' and method 'onClick'");
    // castView throws if the view is not an ImageView, so a type change in the layout fails when
    // binding happens, not at first use.
    target.closeImage = Utils.castView(view, R.id.closeImage, "field 'closeImage'", ImageView.class);
    closeImageView = view;
    // DebouncingOnClickListener uses one static flag shared by every such listener. After a click,
    // further clicks on any view are ignored until the main thread re-enables the flag on its next
    // message, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. Every clickable view goes to this same method, so onClick must
        // tell the views apart itself, for example by getId().
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_direct_layout, "field 'live_direct_layout' and method 'onClick'");
    target.live_direct_layout = Utils.castView(view, R.id.live_direct_layout, "field 'live_direct_layout'", LinearLayout.class);
    liveDirectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and cast in
    // one call and keeps no reference in this class.
    target.live_direct_image = Utils.findRequiredViewAsType(source, R.id.live_direct_image, "field 'live_direct_image'", ImageView.class);
    target.live_direct_text = Utils.findRequiredViewAsType(source, R.id.live_direct_text, "field 'live_direct_text'", TextView.class);
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.titleEditText, "field 'titleEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.timeSelectLayout, "field 'timeSelectLayout' and method 'onClick'");
    target.timeSelectLayout = Utils.castView(view, R.id.timeSelectLayout, "field 'timeSelectLayout'", RelativeLayout.class);
    timeSelectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectTimetext = Utils.findRequiredViewAsType(source, R.id.selectTimetext, "field 'selectTimetext'", TextView.class);
    // SwitchButton is the app's own view class; binding fails if the layout puts a different
    // widget at this id.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    // shareLayout, ligatureLayout and the text and switch views get no listener from this binding.
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'shareLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.weixinImage, "field 'weixinImage' and method 'onClick'");
    target.weixinImage = Utils.castView(view, R.id.weixinImage, "field 'weixinImage'", ImageView.class);
    weixinImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friendImage, "field 'friendImage' and method 'onClick'");
    target.friendImage = Utils.castView(view, R.id.friendImage, "field 'friendImage'", ImageView.class);
    friendImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqImage, "field 'qqImage' and method 'onClick'");
    target.qqImage = Utils.castView(view, R.id.qqImage, "field 'qqImage'", ImageView.class);
    qqImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xinlangImage, "field 'xinlangImage' and method 'onClick'");
    target.xinlangImage = Utils.castView(view, R.id.xinlangImage, "field 'xinlangImage'", ImageView.class);
    xinlangImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_live_bottom_layout, "field 'add_live_bottom_layout' and method 'onClick'");
    target.add_live_bottom_layout = Utils.castView(view, R.id.add_live_bottom_layout, "field 'add_live_bottom_layout'", RelativeLayout.class);
    addLiveBottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentBriefTv = Utils.findRequiredViewAsType(source, R.id.content_brief_tv, "field 'contentBriefTv'", TextView.class);
    target.roadShowTypeTv = Utils.findRequiredViewAsType(source, R.id.road_show_type_tv, "field 'roadShowTypeTv'", TextView.class);
    target.meetPermissionTv = Utils.findRequiredViewAsType(source, R.id.meet_permission_tv, "field 'meetPermissionTv'", TextView.class);
    target.ligatureLayout = Utils.findRequiredViewAsType(source, R.id.ligature_layout, "field 'ligatureLayout'", RelativeLayout.class);
    target.ligatureSwitchButton = Utils.findRequiredViewAsType(source, R.id.ligature_switch_button, "field 'ligatureSwitchButton'", SwitchButton.class);
    // These three layouts get only a click handler and no activity field, so their description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.content_brief_layout, "method 'onClick'");
    contentBriefLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_permission_layout, "method 'onClick'");
    meetPermissionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.road_show_type_layout, "method 'onClick'");
    roadShowTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still reach the
    // activity.
    AddYiLiveActivity target = this.target;
    // A second unbind throws instead of silently running again, which makes a double teardown
    // visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the view tree be collected even if the activity object
    // outlives its views.
    target.closeImage = null;
    target.live_direct_layout = null;
    target.live_direct_image = null;
    target.live_direct_text = null;
    target.titleEditText = null;
    target.timeSelectLayout = null;
    target.selectTimetext = null;
    target.switchButton = null;
    target.shareLayout = null;
    target.weixinImage = null;
    target.friendImage = null;
    target.qqImage = null;
    target.xinlangImage = null;
    target.add_live_bottom_layout = null;
    target.contentBriefTv = null;
    target.roadShowTypeTv = null;
    target.meetPermissionTv = null;
    target.ligatureLayout = null;
    target.ligatureSwitchButton = null;

    // Each listener reaches the activity through its anonymous class, so listeners are removed
    // before the references are dropped; otherwise a retained view would keep the activity
    // reachable.
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    timeSelectLayoutView.setOnClickListener(null);
    timeSelectLayoutView = null;
    weixinImageView.setOnClickListener(null);
    weixinImageView = null;
    friendImageView.setOnClickListener(null);
    friendImageView = null;
    addLiveBottomLayoutView.setOnClickListener(null);
    addLiveBottomLayoutView = null;
    qqImageView.setOnClickListener(null);
    qqImageView = null;
    xinlangImageView.setOnClickListener(null);
    xinlangImageView = null;
    liveDirectLayoutView.setOnClickListener(null);
    liveDirectLayoutView = null;
    contentBriefLayoutView.setOnClickListener(null);
    contentBriefLayoutView = null;
    meetPermissionLayoutView.setOnClickListener(null);
    meetPermissionLayoutView = null;
    roadShowTypeLayoutView.setOnClickListener(null);
    roadShowTypeLayoutView = null;
  }
}
