/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): a finished response. result is the body
 * text for send(...) and the written file for download(...).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
