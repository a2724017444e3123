/*
 * Three outcomes per request; T is the type of result that success delivers.
 */
package com.drabefen.onlinecall.websocket;

/**
 * 一条信令请求的结果
 */
public interface SignalCallback<T> {
    void onSuccess(T content);

    void onFailure(int errorCode);

    void onTimeout();
}
