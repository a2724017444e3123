/*
 * Wraps the outcome of a check as an immutable code, message and value, set once in the
 * constructor and only read afterwards.
 */
package com.cydarex.clientsdk.bean;

/**
 * The answer of a check: code 0 means success, msg describes the outcome, value carries the data.
 */
public class Result<T> {
    private final int code;
    private final String msg;
    private final T value;

    public Result(int code, String msg, T value) {
        this.code = code;
        this.msg = msg;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getValue() {
        return value;
    }
}
