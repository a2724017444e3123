/*
 * Wraps a StartupRoomConfStateNotify so that each incoming callback is packed into a
 * BaseUiHandler.UiRunnable, handed to the handler with postEx, and forwarded with the same
 * arguments to the wrapped callback from inside runOnUiThread. The constructor takes the callback
 * and a weak activity reference; the handler is built from that reference, so every delivery goes
 * through the one handler created per wrapper. No method calls the wrapped callback directly.
 */
package com.drabefen.manager.interfaceclass;

import android.app.Activity;

import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import java.lang.ref.WeakReference;

/**
 * 出现需要做回调的方法, 所有实现类都扔到主线程中执行
 */
public class UiStartupRoomConfStateNotify implements StartupRoomConfStateNotify {

    /**
     * Assigned only in the constructor in this class; the posted runnables read it later, possibly
     * on another thread.
     */
    private volatile StartupRoomConfStateNotify notify;
    private BaseUiHandler uiHandler;

    /**
     * A null callback is rejected here, so the posted runnables never need a null check of their
     * own.
     */
    public UiStartupRoomConfStateNotify(StartupRoomConfStateNotify callBack, WeakReference<Activity> activityWeakReference) {
        if (callBack == null) {
            throw new IllegalArgumentException("the notify must not be null");
        }
        this.notify = callBack;
        this.uiHandler = new BaseUiHandler(activityWeakReference);
    }

    @Override
    public void onUserCancel() {
        uiHandler.postEx(new BaseUiHandler.UiRunnable() {
            @Override
            public void runOnUiThread() {
                notify.onUserCancel();
            }
        });
    }

    @Override
    public void onSessionClosed() {
        uiHandler.postEx(new BaseUiHandler.UiRunnable() {
            @Override
            public void runOnUiThread() {
                notify.onSessionClosed();
            }
        });
    }

    @Override
    public void onSessionCreateFailed() {
        uiHandler.postEx(new BaseUiHandler.UiRunnable() {
            @Override
            public void runOnUiThread() {
                notify.onSessionCreateFailed();
            }
        });
    }

    @Override
    public void onState(final int state) {
        uiHandler.postEx(new BaseUiHandler.UiRunnable() {
            @Override
            public void runOnUiThread() {
                notify.onState(state);
            }
        });
    }

    @Override
    public void inputRoomPassword(final String str) {
        uiHandler.postEx(new BaseUiHandler.UiRunnable() {
            @Override
            public void runOnUiThread() {
                notify.inputRoomPassword(str);
            }
        });
    }

    @Override
    public void onNeedUpdate(final boolean isForce, final String url, final String[] upgradeInfo) {
        uiHandler.postEx(new BaseUiHandler.UiRunnable() {
            @Override
            public void runOnUiThread() {
                notify.onNeedUpdate(isForce, url, upgradeInfo);
            }
        });
    }

    @Override
    public void onActionResult(final int inReqId) {
        uiHandler.postEx(new BaseUiHandler.UiRunnable() {
            @Override
            public void runOnUiThread() {
                notify.onActionResult(inReqId);
            }
        });
    }
}
