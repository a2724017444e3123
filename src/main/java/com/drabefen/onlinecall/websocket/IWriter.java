package com.drabefen.onlinecall.websocket;

/**
 * 发送信令；repCmdId 为等待的应答号
 */
public interface IWriter {
    <T> void send(int repCmdId, String content, SignalCallback<T> callback);
}
