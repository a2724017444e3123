/*
 * Connects the views of a CameraWeightFragment layout to that fragment's fields and sends their
 * clicks to its onClick. The constructor looks up each required view by id in source, casts it to
 * the field's type and assigns it. Views that also take clicks are kept in private fields so
 * unbind can detach their listeners. unbind clears every field the constructor set, removes each
 * listener and drops the target. A second unbind on the same instance throws.
 */
package com.teldalix.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.teldalix.app.R;
import com.teldalix.view.HorizontalListView;
import com.teldalix.view.RoundImageView;

public class CameraWeightFragment_ViewBinding<T extends CameraWeightFragment> implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * These views are referenced only so that unbind can remove their click listeners; each is
   * assigned once in the constructor.
   */
  private View view2131624395;

  private View view2131624404;

  private View view2131624411;

  private View view2131624412;

  private View view2131624413;

  private View view2131624415;

  private View view2131624416;

  private View view2131624196;

  private View view2131624417;

  private View view2131624418;

  private View view2131624266;

  /**
   * The findRequired helpers throw when an id is missing from source, so the layout must contain
   * every id used here; the string argument only labels that error.
   */
  @UiThread
  public CameraWeightFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.audioBgImg = Utils.findRequiredViewAsType(source, R.id.audio_bg_img, "field 'audioBgImg'", ImageView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    // A view that is both a field and a click target is found once and then type-checked by
    // castView, so one instance is stored, remembered and given the listener.
    view = Utils.findRequiredView(source, R.id.start_live_img, "field 'startLiveImg' and method 'onClick'");
    target.startLiveImg = Utils.castView(view, R.id.start_live_img, "field 'startLiveImg'", ImageView.class);
    view2131624395 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, which must tell the views apart by
        // the View it is given.
        target.onClick(p0);
      }
    });
    target.noLiveTv = Utils.findRequiredViewAsType(source, R.id.no_live_tv, "field 'noLiveTv'", TextView.class);
    target.numJoinTv = Utils.findRequiredViewAsType(source, R.id.num_join_tv, "field 'numJoinTv'", TextView.class);
    target.timeShowTv = Utils.findRequiredViewAsType(source, R.id.time_show_tv, "field 'timeShowTv'", TextView.class);
    target.liverMsgLayout = Utils.findRequiredViewAsType(source, R.id.liver_msg_layout, "field 'liverMsgLayout'", LinearLayout.class);
    target.liveMsgLayout = Utils.findRequiredViewAsType(source, R.id.live_msg_layout, "field 'liveMsgLayout'", RelativeLayout.class);
    target.liveUserImg = Utils.findRequiredViewAsType(source, R.id.live_user_img, "field 'liveUserImg'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.invite_img, "field 'inviteImg' and method 'onClick'");
    target.inviteImg = Utils.castView(view, R.id.invite_img, "field 'inviteImg'", RoundImageView.class);
    view2131624404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Custom view types are cast the same way, so the layout's element at this id must be a
    // HorizontalListView.
    target.usersListView = Utils.findRequiredViewAsType(source, R.id.users_list_view, "field 'usersListView'", HorizontalListView.class);
    target.pushWeightTopLayout = Utils.findRequiredViewAsType(source, R.id.push_weight_top_layout, "field 'pushWeightTopLayout'", RelativeLayout.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    target.noticeListView = Utils.findRequiredViewAsType(source, R.id.notice_list_view, "field 'noticeListView'", ListView.class);
    target.questionLayout = Utils.findRequiredViewAsType(source, R.id.question_layout, "field 'questionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.light_img, "field 'lightImg' and method 'onClick'");
    target.lightImg = Utils.castView(view, R.id.light_img, "field 'lightImg'", ImageView.class);
    view2131624411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_camera_img, "field 'changeCameraImg' and method 'onClick'");
    target.changeCameraImg = Utils.castView(view, R.id.change_camera_img, "field 'changeCameraImg'", ImageView.class);
    view2131624412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_open_img, "field 'weightOpenImg' and method 'onClick'");
    target.weightOpenImg = Utils.castView(view, R.id.weight_open_img, "field 'weightOpenImg'", ImageView.class);
    view2131624413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verticalWeightLayout = Utils.findRequiredViewAsType(source, R.id.vertical_weight_layout, "field 'verticalWeightLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_camera_img1, "field 'changeCameraImg1' and method 'onClick'");
    target.changeCameraImg1 = Utils.castView(view, R.id.change_camera_img1, "field 'changeCameraImg1'", ImageView.class);
    view2131624415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_img1, "field 'lightImg1' and method 'onClick'");
    target.lightImg1 = Utils.castView(view, R.id.light_img1, "field 'lightImg1'", ImageView.class);
    view2131624416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.horizontalWeightLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_weight_layout, "field 'horizontalWeightLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onClick'");
    target.shareImg = Utils.castView(view, R.id.share_img, "field 'shareImg'", RoundImageView.class);
    view2131624196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weight_layout, "field 'weightLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_screen_img, "field 'clearScreenImg' and method 'onClick'");
    target.clearScreenImg = Utils.castView(view, R.id.clear_screen_img, "field 'clearScreenImg'", ImageView.class);
    view2131624417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // changeDocImg and downDocProgress are plain fields; clicks in that area are handled through
    // docLayout below.
    target.changeDocImg = Utils.findRequiredViewAsType(source, R.id.change_doc_img, "field 'changeDocImg'", ImageView.class);
    target.downDocProgress = Utils.findRequiredViewAsType(source, R.id.down_doc_progress, "field 'downDocProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.doc_layout, "field 'docLayout' and method 'onClick'");
    target.docLayout = Utils.castView(view, R.id.doc_layout, "field 'docLayout'", RelativeLayout.class);
    view2131624418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linkImg = Utils.findRequiredViewAsType(source, R.id.link_img, "field 'linkImg'", ImageView.class);
    // close_img gets a click listener but no field on the target, so this private reference is the
    // only one unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onClick'");
    view2131624266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.audioBgImg = null;
    target.pdfView = null;
    target.startLiveImg = null;
    target.noLiveTv = null;
    target.numJoinTv = null;
    target.timeShowTv = null;
    target.liverMsgLayout = null;
    target.liveMsgLayout = null;
    target.liveUserImg = null;
    target.inviteImg = null;
    target.usersListView = null;
    target.pushWeightTopLayout = null;
    target.endTimeTv = null;
    target.noticeListView = null;
    target.questionLayout = null;
    target.lightImg = null;
    target.changeCameraImg = null;
    target.weightOpenImg = null;
    target.verticalWeightLayout = null;
    target.changeCameraImg1 = null;
    target.lightImg1 = null;
    target.horizontalWeightLayout = null;
    target.shareImg = null;
    target.weightLayout = null;
    target.clearScreenImg = null;
    target.changeDocImg = null;
    target.downDocProgress = null;
    target.docLayout = null;
    target.linkImg = null;

    // Each listener is removed before the reference is dropped, so the views stop holding an
    // anonymous listener that refers to target.
    view2131624395.setOnClickListener(null);
    view2131624395 = null;
    view2131624404.setOnClickListener(null);
    view2131624404 = null;
    view2131624411.setOnClickListener(null);
    view2131624411 = null;
    view2131624412.setOnClickListener(null);
    view2131624412 = null;
    view2131624413.setOnClickListener(null);
    view2131624413 = null;
    view2131624415.setOnClickListener(null);
    view2131624415 = null;
    view2131624416.setOnClickListener(null);
    view2131624416 = null;
    view2131624196.setOnClickListener(null);
    view2131624196 = null;
    view2131624417.setOnClickListener(null);
    view2131624417 = null;
    view2131624418.setOnClickListener(null);
    view2131624418 = null;
    view2131624266.setOnClickListener(null);
    view2131624266 = null;

    // Clearing target last is what makes a repeated unbind fail at the check at the top.
    this.target = null;
  }
}
