/*
 * Holds one pending signaling request: its command id, text and callback, plus the timeout future
 * that runs this object itself. On timeout, run removes it from the manager through the observer
 * and posts onTimeout to the main thread; a reply instead calls cancelTimeout and then
 * notifySuccess or notifyFailure.
 */
package com.drabefen.onlinecall.websocket;

import com.drabefen.onlinecall.utils.HandlerUtils;

import java.util.concurrent.ScheduledFuture;

class WebSocketRequest<T> implements Runnable {
    private int repCmdId;
    private String content;
    private SignalCallback<T> callback;
    private ScheduledFuture future;
    private RequestTimeoutObserver observer;

    WebSocketRequest(int repCmdId, String content) {
        this.repCmdId = repCmdId;
        this.content = content;
    }

    public int getRepCmdId() {
        return repCmdId;
    }

    public String getContent() {
        return content;
    }

    public void setCallback(SignalCallback<T> callback) {
        this.callback = callback;
    }

    public synchronized void attachTimeoutFuture(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public synchronized void run() {
        future = null;
        if (observer != null) {
            observer.onTimeoutPoll(this);
        }

        if (callback != null) {
            HandlerUtils.postToMain(()->callback.onTimeout());
        }
    }

    public synchronized void cancelTimeout() {
        if (future != null) {
            future.cancel(true);
        }
    }

    public void setTimeoutObserver(RequestTimeoutObserver observer) {
        this.observer = observer;
    }

    /**
     * Both notify methods call the callback on the calling thread; the manager posts them to the
     * main thread where needed.
     */
    void notifySuccess(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    void notifyFailure(int errorCode) {
        if (callback != null) {
            callback.onFailure(errorCode);
        }
    }
}
