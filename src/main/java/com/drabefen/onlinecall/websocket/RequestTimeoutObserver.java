/*
 * Called with the request whose wait expired, so its owner can drop it.
 */
package com.drabefen.onlinecall.websocket;

/**
 * 请求超时后从待应答表中移除
 */
public interface RequestTimeoutObserver {
    void onTimeoutPoll(WebSocketRequest request);
}
