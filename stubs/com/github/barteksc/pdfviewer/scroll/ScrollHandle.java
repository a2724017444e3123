/*
 * Stand-in for AndroidPdfViewer (not served): a page indicator told the current page.
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
    void setPageNum(int pageNum);
}
