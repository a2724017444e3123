/*
 * Attaches WordFragment's annotated fields to views in its inflated layout and wires the zoom and
 * open buttons to wordZoom and openWord. Every lookup is required, so a missing id or a wrong view
 * type fails in the constructor. unbind reverses all of this.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.teldalix.app.R;

public class WordFragment_ViewBinding implements Unbinder {
  private WordFragment target;

  /**
   * Kept so unbind can remove the listener set on the zoom view.
   */
  private View zoomImgView;

  private View openWordImgView;

  public WordFragment_ViewBinding(WordFragment target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progressTv'", TextView.class);
    target.wordProgressBar = Utils.findRequiredViewAsType(source, R.id.word_progress_bar, "field 'wordProgressBar'", ProgressBar.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    View view;
    // Looked up once as a plain View so the same instance is cast into the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.zoom_img, "field 'zoomImg' and method 'wordZoom'");
    target.zoomImg = Utils.castView(view, R.id.zoom_img, "field 'zoomImg'", ImageView.class);
    zoomImgView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
    // calls wordZoom once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wordZoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_word_img, "field 'openWordImg' and method 'openWord'");
    target.openWordImg = Utils.castView(view, R.id.open_word_img, "field 'openWordImg'", ImageView.class);
    openWordImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWord();
      }
    });
    target.hintImg = Utils.findRequiredViewAsType(source, R.id.hint_img, "field 'hintImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    WordFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.progressTv = null;
    target.wordProgressBar = null;
    target.pdfView = null;
    target.zoomImg = null;
    target.openWordImg = null;
    target.hintImg = null;

    // Clearing the listeners drops their references to the fragment.
    zoomImgView.setOnClickListener(null);
    zoomImgView = null;
    openWordImgView.setOnClickListener(null);
    openWordImgView = null;
  }
}
