/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): the failure handed to
 * RequestCallBack.onFailure, with the HTTP status message or the cause.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    /**
     * Ignores exceptionCode, which xUtils 2 stores for getExceptionCode.
     */
    public HttpException(int exceptionCode, String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
