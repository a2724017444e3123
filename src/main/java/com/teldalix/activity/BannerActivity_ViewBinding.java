/*
 * Binds the views of a BannerActivity's layout to that activity's fields and sends clicks on
 * seventeen of them to its single onClick(View) method. The constructor finds each view under a
 * root view by id, casts it and stores it on the activity. For each clickable view it also keeps
 * the view in a field of this class and attaches a debouncing listener. unbind() reverses this: it
 * nulls the activity's fields, detaches every listener and drops the kept views, so the activity
 * fields are set only while a binding is live.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.teldalix.app.R;
import com.teldalix.view.SearchEditText;

/**
 * An instance serves one activity; target is non-null from construction until unbind(), and that
 * null check is what lets unbind() succeed only once.
 */
public class BannerActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind() knows which activity to clear; reset to null on the first unbind().
   */
  private BannerActivity target;

  /**
   * Each of these fields keeps a view that was given a click listener, so unbind() can remove that
   * listener without looking the view up again.
   */
  private View view7f080089;

  private View view7f080515;

  private View view7f080650;

  private View view7f0807ee;

  private View view7f0806f2;

  private View view7f080849;

  private View view7f08008a;

  private View view7f0807f3;

  private View view7f080571;

  private View view7f08042b;

  private View view7f0802f6;

  private View view7f080306;

  private View view7f0802f5;

  private View view7f080304;

  private View view7f080300;

  private View view7f080305;

  private View view7f080301;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole window; this
   * has to run after the activity has set its content view, otherwise the first required lookup
   * fails.
   */
  public BannerActivity_ViewBinding(BannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order; the first id that is missing, or whose view has the wrong type,
   * makes ButterKnife throw an IllegalStateException naming the field from the description string,
   * and fields bound before that point stay set on the activity.
   */
  public BannerActivity_ViewBinding(final BannerActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the untyped result of findRequiredView so the same
    // object can be cast for the activity field and also stored in this class's field.
    View view;
    // findRequiredViewAsType looks up and casts in one step; it is used for views that only need a
    // field and no listener.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", BridgeWebView.class);
    target.bannerTopLayout = Utils.findRequiredViewAsType(source, R.id.banner_top_layout, "field 'bannerTopLayout'", RelativeLayout.class);
    target.bannerTop = Utils.findRequiredViewAsType(source, R.id.banner_top, "field 'bannerTop'", RelativeLayout.class);
    // Clickable views are fetched untyped first, because the listener goes on the plain View and
    // the cast is only needed for the typed activity field.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onClick'");
    // castView throws the same kind of exception if the view at this id is not an ImageView, for
    // example if the layout changes it to a TextView.
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    view7f080089 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // Every clickable view calls the same method; the activity tells them apart by v, e.g. a
        // tap on back_img passes that ImageView, whose id is R.id.back_img.
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.msg_img, "field 'msgImg' and method 'onClick'");
    target.msgImg = Utils.castView(view, R.id.msg_img, "field 'msgImg'", ImageView.class);
    view7f080515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.unReadNum = Utils.findRequiredViewAsType(source, R.id.unReadNum, "field 'unReadNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.points_img, "field 'pointsImg' and method 'onClick'");
    target.pointsImg = Utils.castView(view, R.id.points_img, "field 'pointsImg'", ImageView.class);
    view7f080650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onClick'");
    target.shareImg = Utils.castView(view, R.id.share_img, "field 'shareImg'", ImageView.class);
    view7f0807ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_dialog_tv, "field 'reportDialogTv' and method 'onClick'");
    target.reportDialogTv = Utils.castView(view, R.id.report_dialog_tv, "field 'reportDialogTv'", TextView.class);
    view7f0806f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.videoFullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'videoFullView'", FrameLayout.class);
    // Kept as a plain View with no cast, so any view type at this id is accepted.
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    view = Utils.findRequiredView(source, R.id.sub_org_img, "field 'subOrgImg' and method 'onClick'");
    target.subOrgImg = Utils.castView(view, R.id.sub_org_img, "field 'subOrgImg'", ImageView.class);
    view7f080849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    view7f08008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.webViewTitleTv = Utils.findRequiredViewAsType(source, R.id.web_view_title_tv, "field 'webViewTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'shareTv' and method 'onClick'");
    target.shareTv = Utils.castView(view, R.id.share_tv, "field 'shareTv'", TextView.class);
    view7f0807f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_network_img, "field 'noNetworkImg' and method 'onClick'");
    target.noNetworkImg = Utils.castView(view, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
    view7f080571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button_tv, "field 'leftButtonTv' and method 'onClick'");
    target.leftButtonTv = Utils.castView(view, R.id.left_button_tv, "field 'leftButtonTv'", TextView.class);
    view7f08042b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lookup requires a SearchEditText at this id; a plain EditText in the layout here would
    // make the cast fail.
    target.addressSearchEt = Utils.findRequiredViewAsType(source, R.id.address_search_et, "field 'addressSearchEt'", SearchEditText.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    target.guideImg = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guideImg'", ImageView.class);
    // From here the guide views follow the same two patterns: display-only images get just a
    // field, while the clickable next, back and ok images each get their own kept-view field and a
    // listener routed to onClick.
    view = Utils.findRequiredView(source, R.id.guide_click_img, "field 'guideClickImg' and method 'onClick'");
    target.guideClickImg = Utils.castView(view, R.id.guide_click_img, "field 'guideClickImg'", ImageView.class);
    view7f0802f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.guideImg2 = Utils.findRequiredViewAsType(source, R.id.guide_img2, "field 'guideImg2'", ImageView.class);
    target.guideImg21 = Utils.findRequiredViewAsType(source, R.id.guide_img21, "field 'guideImg21'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.guide_next, "field 'guideNext' and method 'onClick'");
    target.guideNext = Utils.castView(view, R.id.guide_next, "field 'guideNext'", ImageView.class);
    view7f080306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_back, "field 'guideBack' and method 'onClick'");
    target.guideBack = Utils.castView(view, R.id.guide_back, "field 'guideBack'", ImageView.class);
    view7f0802f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.guideImg3 = Utils.findRequiredViewAsType(source, R.id.guide_img3, "field 'guideImg3'", ImageView.class);
    target.guideMsgImg = Utils.findRequiredViewAsType(source, R.id.guide_msg_img, "field 'guideMsgImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.guide_msg_next, "field 'guideMsgNext' and method 'onClick'");
    target.guideMsgNext = Utils.castView(view, R.id.guide_msg_next, "field 'guideMsgNext'", ImageView.class);
    view7f080304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_msg_back, "field 'guideMsgBack' and method 'onClick'");
    target.guideMsgBack = Utils.castView(view, R.id.guide_msg_back, "field 'guideMsgBack'", ImageView.class);
    view7f080300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.guideImg4 = Utils.findRequiredViewAsType(source, R.id.guide_img4, "field 'guideImg4'", ImageView.class);
    target.guideMsgImg2 = Utils.findRequiredViewAsType(source, R.id.guide_msg_img2, "field 'guideMsgImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.guide_msg_ok, "field 'guideMsgOk' and method 'onClick'");
    target.guideMsgOk = Utils.castView(view, R.id.guide_msg_ok, "field 'guideMsgOk'", ImageView.class);
    view7f080305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_msg_back1, "field 'guideMsgBack1' and method 'onClick'");
    target.guideMsgBack1 = Utils.castView(view, R.id.guide_msg_back1, "field 'guideMsgBack1'", ImageView.class);
    view7f080301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because the field is cleared before the activity's fields are, and the
    // local is still needed to reach them.
    BannerActivity target = this.target;
    // A second call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so code that touches them
    // after unbind() gets a NullPointerException rather than a stale view.
    target.webView = null;
    target.bannerTopLayout = null;
    target.bannerTop = null;
    target.backImg = null;
    target.titleTv = null;
    target.msgImg = null;
    target.unReadNum = null;
    target.pointsImg = null;
    target.shareImg = null;
    target.reportDialogTv = null;
    target.videoFullView = null;
    target.viewBg = null;
    target.subOrgImg = null;
    target.backTv = null;
    target.webViewTitleTv = null;
    target.shareTv = null;
    target.noNetworkImg = null;
    target.leftButtonTv = null;
    target.addressSearchEt = null;
    target.guideLayout = null;
    target.guideImg = null;
    target.guideClickImg = null;
    target.guideImg2 = null;
    target.guideImg21 = null;
    target.guideNext = null;
    target.guideBack = null;
    target.guideImg3 = null;
    target.guideMsgImg = null;
    target.guideMsgNext = null;
    target.guideMsgBack = null;
    target.guideImg4 = null;
    target.guideMsgImg2 = null;
    target.guideMsgOk = null;
    target.guideMsgBack1 = null;

    // Clearing each listener removes the anonymous listener that captured target, so the views no
    // longer keep the activity reachable; each view is then dropped from this class too.
    view7f080089.setOnClickListener(null);
    view7f080089 = null;
    view7f080515.setOnClickListener(null);
    view7f080515 = null;
    view7f080650.setOnClickListener(null);
    view7f080650 = null;
    view7f0807ee.setOnClickListener(null);
    view7f0807ee = null;
    view7f0806f2.setOnClickListener(null);
    view7f0806f2 = null;
    view7f080849.setOnClickListener(null);
    view7f080849 = null;
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
    view7f0807f3.setOnClickListener(null);
    view7f0807f3 = null;
    view7f080571.setOnClickListener(null);
    view7f080571 = null;
    view7f08042b.setOnClickListener(null);
    view7f08042b = null;
    view7f0802f6.setOnClickListener(null);
    view7f0802f6 = null;
    view7f080306.setOnClickListener(null);
    view7f080306 = null;
    view7f0802f5.setOnClickListener(null);
    view7f0802f5 = null;
    view7f080304.setOnClickListener(null);
    view7f080304 = null;
    view7f080300.setOnClickListener(null);
    view7f080300 = null;
    view7f080305.setOnClickListener(null);
    view7f080305 = null;
    // Last of the seventeen; the views cleared here have to match the views given listeners in the
    // constructor, or a listener would stay attached after unbind().
    view7f080301.setOnClickListener(null);
    view7f080301 = null;
  }
}
