/*
 * Runs one entrance-config request at a time with a timeout. Each request cancels the previous
 * one, clears every pending handler callback and posts a timeout runnable before starting. A proxy
 * forwards the result, first removing the timeout and releasing the request object. If the timeout
 * fires first, it releases the request and reports a failure to the caller.
 */
package com.drabefen.manager.model;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.nativeapi.interfaces.EntranceConfig;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

public final class EntranceConfigModel {
    private static EntranceConfigModel instance = new EntranceConfigModel();

    private EntranceConfig entranceConfig = null;

    private EntranceConfigModel() {
    }

    /**
     * Timeout in milliseconds.
     */
    int timeout = 5000;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static EntranceConfigModel getInstance() {
        return instance;
    }

    public void requestEntranceConfig(EntranceConfigNotify notify) {
        cancel();
        // Removes any earlier timeout so it cannot report failure for this new request.
        handler.removeCallbacksAndMessages(null);
        ProxyEntranceConfigNotify proxyNotify = new ProxyEntranceConfigNotify(notify);
        // Posted before the request starts, so a request that never answers still ends in a
        // failure report.
        handler.postDelayed(proxyNotify.runnable, timeout);
        entranceConfig = new EntranceConfig();
        entranceConfig.requestEntranceConfig(proxyNotify);
    }

    private void release() {
        if (entranceConfig != null) {
            entranceConfig.release();
            entranceConfig = null;
        }
    }

    public void cancel() {
        release();
    }

    private class ProxyEntranceConfigNotify implements EntranceConfigNotify {

        private EntranceConfigNotify notify;

        ProxyEntranceConfigNotify(EntranceConfigNotify notify) {
            this.notify = notify;
        }
        // 超时后取消请求并上报失败
        public Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Releases the pending request, then reports failure to the caller with a fixed
                // code.
                cancel();
                notify.onEntranceConfigFailed(666);
            }
        };

        @Override
        public void onEntranceConfigFailed(int errorCode) {
            // A result came in before the timeout, so the timeout is withdrawn and the request
            // object is released before the caller is told.
            handler.removeCallbacks(runnable);
            EntranceConfigModel.this.release();

            if (notify != null) {
                notify.onEntranceConfigFailed(errorCode);
            }
        }

        @Override
        public void onEntranceConfigRep(String entrance, String roomPassword) {
            handler.removeCallbacks(runnable);
            EntranceConfigModel.this.release();

            if (notify != null) {
                notify.onEntranceConfigRep(entrance, roomPassword);
            }
        }
    }

}
