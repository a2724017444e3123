/*
 * Result of one connect attempt. onFailure carries no error detail.
 */
package com.drabefen.onlinecall.websocket;

public interface SocketConnectListener {
    void onConnected();

    void onFailure();
}
