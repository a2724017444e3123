/*
 * Binds the six view fields of ShowWordFragment and sends clicks on the zoom and close images to
 * the same wordZoom method, which tells them apart by the clicked view's id. Lookups throw if an
 * id is missing or the view has another type. unbind clears the fields and both listeners and may
 * run only once.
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

public class ShowWordFragment_ViewBinding implements Unbinder {
    private ShowWordFragment target;

    /**
     * Both clickable views are kept so unbind can remove their listeners after the fragment fields
     * are nulled.
     */
    private View closeWordImgView;
    private View zoomImgView;

    public ShowWordFragment_ViewBinding(final ShowWordFragment target, View source) {
        this.target = target;

        View view;
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
        target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progressTv'", TextView.class);
        target.wordProgressBar = Utils.findRequiredViewAsType(source, R.id.word_progress_bar, "field 'wordProgressBar'", ProgressBar.class);
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
        view = Utils.findRequiredView(source, R.id.zoom_img, "field 'zoomImg' and method 'wordZoom'");
        target.zoomImg = Utils.castView(view, R.id.zoom_img, "field 'zoomImg'", ImageView.class);
        zoomImgView = view;
        // The debouncing listener drops further clicks until its posted re-enable runs, so a
        // double tap does not flip the full-screen state twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because wordZoom switches on its id.
                target.wordZoom(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_word_img, "field 'closeWordImg' and method 'wordZoom'");
        target.closeWordImg = Utils.castView(view, R.id.close_word_img, "field 'closeWordImg'", ImageView.class);
        closeWordImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wordZoom(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShowWordFragment target = this.target;
        // A repeat unbind throws, since the fields and stored views are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.progressTv = null;
        target.wordProgressBar = null;
        target.pdfView = null;
        target.zoomImg = null;
        target.closeWordImg = null;

        // Removing the listeners releases the anonymous classes that hold the fragment.
        zoomImgView.setOnClickListener(null);
        zoomImgView = null;
        closeWordImgView.setOnClickListener(null);
        closeWordImgView = null;
    }
}
