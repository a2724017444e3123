/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): the failure handed to
 * RequestCallBack.onFailure. The code is the HTTP status, or 0 when no response came.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
