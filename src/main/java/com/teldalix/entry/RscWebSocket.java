/*
 * Extends the Java-WebSocket client so that its four lifecycle callbacks go to one optional
 * WebSocketListener, and so that text is sent only while the connection is open. The listener can
 * be set or replaced at any time. Callbacks that arrive while it is null are dropped.
 */
package com.teldalix.entry;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

/**
 * websocket封装
 */

public class RscWebSocket extends WebSocketClient {
    private WebSocketListener webSocketListener;
    public RscWebSocket(URI uri){
        super(uri);
        webSocketListener = null;
    }
    public RscWebSocket(URI uri,Draft draft){
        super(uri,draft);
        webSocketListener = null;
    }

    public void setWebSocketListener(WebSocketListener listener){
        webSocketListener = listener;
    }

    @Override
    public void send(String text){
        // Returns without sending when the socket is not open, so text sent before the handshake
        // or after close is discarded, not queued.
        if(!isOpen()) return;
        if(isClosed() || isClosing()) return;
        super.send(text);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata){
        if(webSocketListener != null)
            webSocketListener.onOpen();
    }
    @Override
    public void onMessage(String message){
        if(webSocketListener != null)
            webSocketListener.onMessage(message);
    }
    @Override
    public void onClose(int code, String reason, boolean remote){
        if(webSocketListener != null)
            webSocketListener.onClose(code,reason,remote);
    }
    @Override
    public void onError(Exception exception){
        if(webSocketListener != null)
            webSocketListener.onError(exception);
    }

    /**
     * Implemented by the caller to receive the forwarded events; onClose gets the close code, the
     * reason, and whether the remote side closed.
     */
    public interface WebSocketListener{
        void onOpen();
        void onMessage(String message);
        void onClose(int code,String reason,boolean remote);
        void onError(Exception exception);
    }
}
