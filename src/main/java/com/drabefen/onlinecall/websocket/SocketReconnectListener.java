/*
 * Reports only that reconnecting has started; no success or failure callback follows from here.
 */
package com.drabefen.onlinecall.websocket;

public interface SocketReconnectListener {
    /**
     * 信令连接断开后开始重连
     */
    void onSocketReconnect();
}
