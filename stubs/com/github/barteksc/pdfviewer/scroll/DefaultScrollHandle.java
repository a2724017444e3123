/*
 * Stand-in for AndroidPdfViewer (not served): keeps the page number it is told; shows nothing.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {

    private final Context context;
    private int pageNum;

    public DefaultScrollHandle(Context context) {
        this.context = context;
    }

    @Override
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
