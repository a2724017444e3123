/*
 * Declares a PDF download request, its result codes, and a cancel method that takes no arguments.
 */
package com.teldalix.biz;

public interface PdfDownBiz {
    int GET_PDF_DOWN_CODE = 510;
    int GET_PDF_DOWN_SUCCESS = 520;
    int GET_PDF_DOWN_FAIL = 511;

    void downPdf(final String taskxh, final long dadh, String ownerid);
    void cancleHttp();
}
