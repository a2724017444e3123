/*
 * Fills StudyReportActivity's three bound fields by looking up their ids in the given view, which
 * defaults to the window's decor view. Each lookup must find a view of the stated type. unbind()
 * nulls the fields and throws if called a second time.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.teldalix.app.R;

public class StudyReportActivity_ViewBinding implements Unbinder {
  private StudyReportActivity target;

  public StudyReportActivity_ViewBinding(StudyReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudyReportActivity_ViewBinding(StudyReportActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.pdfProgress = Utils.findRequiredViewAsType(source, R.id.pdf_progress, "field 'pdfProgress'", ProgressBar.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    StudyReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.pdfProgress = null;
    target.backImg = null;
  }
}
