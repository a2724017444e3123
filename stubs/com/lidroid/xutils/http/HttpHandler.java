/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): the handle of one running request made
 * by HttpUtils: its state, its callback, and cancel().
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return null;
        }
    }

    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private final java.util.List<Runnable> onCancel = new java.util.concurrent.CopyOnWriteArrayList<Runnable>();

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Stops a running request: no success or failure is reported after this, only onCancelled. A
     * request that has already ended keeps its state.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        // In xUtils 2, cancel sets CANCELLED and calls onCancelled even after the request ended.
        if (state == State.SUCCESS || state == State.FAILURE) {
            return;
        }
        state = State.CANCELLED;
        for (Runnable r : onCancel) {
            r.run();
        }
    }

    /** Used by HttpUtils: what cancel() does besides marking the handler (report, close the connection). */
    public void addOnCancel(Runnable r) {
        onCancel.add(r);
    }
}
