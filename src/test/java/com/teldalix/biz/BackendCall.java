package com.teldalix.biz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.shadows.ShadowLooper;

/**
 * A handler for a biz class that records the first result it is handed, and waits for it while
 * letting the main looper run (the HTTP callbacks are delivered there).
 */
class BackendCall extends Handler {

    int what = -1;
    Object obj;

    BackendCall() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (what == -1) {
            what = msg.what;
            obj = msg.obj;
        }
    }

    BackendCall await() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (what == -1 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return this;
    }
}
