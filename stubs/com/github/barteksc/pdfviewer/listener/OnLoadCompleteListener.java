/*
 * Stand-in for AndroidPdfViewer (not served): called when the document has been read.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
