/*
 * Binds VerticalLivingFragment's annotated fields to views in its inflated layout. The constructor
 * looks up each view by id and assigns it to the fragment, and unbind sets the same fields back to
 * null. The fragment's view code works only between these two calls, and unbind may run once.
 */
package com.teldalix.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.teldalix.app.R;
import com.teldalix.view.HorizontalListView;

/**
 * The type parameter lets the same binding serve subclasses of the fragment, since the fields are
 * assigned through T.
 */
public class VerticalLivingFragment_ViewBinding<T extends VerticalLivingFragment> implements Unbinder {
  /**
   * Held until unbind, which both reads it and clears it.
   */
  protected T target;

  @UiThread
  public VerticalLivingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception carrying the quoted field description when the id is
    // missing or the view has another type, so a layout without any of these ids cannot be bound.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.detail_voide_frame, "field 'frameLayout'", FrameLayout.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'closeImg'", ImageView.class);
    target.livingUserNum = Utils.findRequiredViewAsType(source, R.id.living_user_number_tv, "field 'livingUserNum'", TextView.class);
    target.livingQuestImg = Utils.findRequiredViewAsType(source, R.id.living_question_img, "field 'livingQuestImg'", ImageView.class);
    target.livingShareImg = Utils.findRequiredViewAsType(source, R.id.living_share_img, "field 'livingShareImg'", ImageView.class);
    target.livingShare2Img = Utils.findRequiredViewAsType(source, R.id.living_share_2_img, "field 'livingShare2Img'", ImageView.class);
    target.fmImage = Utils.findRequiredViewAsType(source, R.id.fmImage, "field 'fmImage'", ImageView.class);
    target.playMsgLayout = Utils.findRequiredViewAsType(source, R.id.play_msg_layout, "field 'playMsgLayout'", RelativeLayout.class);
    target.livingUserImg = Utils.findRequiredViewAsType(source, R.id.living_user_img, "field 'livingUserImg'", ImageView.class);
    target.playHintTV = Utils.findRequiredViewAsType(source, R.id.play_hint_tv, "field 'playHintTV'", TextView.class);
    target.questionListView = Utils.findRequiredViewAsType(source, R.id.question_list_view, "field 'questionListView'", ListView.class);
    target.clearScreenImg = Utils.findRequiredViewAsType(source, R.id.clear_screen_img, "field 'clearScreenImg'", ImageView.class);
    target.changeDocLayout = Utils.findRequiredViewAsType(source, R.id.change_doc_layout, "field 'changeDocLayout'", RelativeLayout.class);
    target.changeDocImg = Utils.findRequiredViewAsType(source, R.id.change_doc_img, "field 'changeDocImg'", ImageView.class);
    target.docDownProgress = Utils.findRequiredViewAsType(source, R.id.doc_down_progress, "field 'docDownProgress'", ProgressBar.class);
    target.changeDocLayout2 = Utils.findRequiredViewAsType(source, R.id.change_doc_layout2, "field 'changeDocLayout2'", RelativeLayout.class);
    target.changeDocImg2 = Utils.findRequiredViewAsType(source, R.id.change_doc_img2, "field 'changeDocImg2'", ImageView.class);
    target.docDownProgress2 = Utils.findRequiredViewAsType(source, R.id.doc_down_progress2, "field 'docDownProgress2'", ProgressBar.class);
    // The assignment order does not matter, since each field is set independently of the others.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.userListView = Utils.findRequiredViewAsType(source, R.id.user_info_list_view, "field 'userListView'", HorizontalListView.class);
    target.roadshowTimeTv = Utils.findRequiredViewAsType(source, R.id.road_show_time_tv, "field 'roadshowTimeTv'", TextView.class);
    target.roadshowTitleTv = Utils.findRequiredViewAsType(source, R.id.road_show_title_tv, "field 'roadshowTitleTv'", TextView.class);
    target.introTv = Utils.findRequiredViewAsType(source, R.id.roadshow_intro_tv, "field 'introTv'", TextView.class);
    target.verticalLayout = Utils.findRequiredViewAsType(source, R.id.vertical_layout, "field 'verticalLayout'", RelativeLayout.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'previewLayout'", RelativeLayout.class);
    target.listViewLayout = Utils.findRequiredViewAsType(source, R.id.list_view_layout, "field 'listViewLayout'", LinearLayout.class);
    target.likeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'likeImg'", ImageView.class);
    target.linkImg = Utils.findRequiredViewAsType(source, R.id.link_img, "field 'linkImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field releases the layout for collection, and any fragment code that
    // touches views afterwards will hit null fields.
    target.frameLayout = null;
    target.closeImg = null;
    target.livingUserNum = null;
    target.livingQuestImg = null;
    target.livingShareImg = null;
    target.livingShare2Img = null;
    target.fmImage = null;
    target.playMsgLayout = null;
    target.livingUserImg = null;
    target.playHintTV = null;
    target.questionListView = null;
    target.clearScreenImg = null;
    target.changeDocLayout = null;
    target.changeDocImg = null;
    target.docDownProgress = null;
    target.changeDocLayout2 = null;
    target.changeDocImg2 = null;
    target.docDownProgress2 = null;
    target.pdfView = null;
    target.userListView = null;
    target.roadshowTimeTv = null;
    target.roadshowTitleTv = null;
    target.introTv = null;
    target.verticalLayout = null;
    target.previewLayout = null;
    target.listViewLayout = null;
    target.likeImg = null;
    target.linkImg = null;

    // Clearing target is what marks this binding as already used by the check above.
    this.target = null;
  }
}
