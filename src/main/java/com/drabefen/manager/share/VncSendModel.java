/*
 * Singleton flag for whether this device is sending its screen. It is volatile so that a change
 * made on one thread is seen by readers on other threads.
 */
package com.drabefen.manager.share;

/**
 * 本地发送屏幕共享的状态
 */
public class VncSendModel {

    private static final VncSendModel INSTANCE = new VncSendModel();
    private volatile boolean vnc;

    private VncSendModel() {
    }

    public static VncSendModel getInstance() {
        return INSTANCE;
    }

    public boolean isVnc() {
        return vnc;
    }

    public void notifyStartSendVnc() {
        vnc = true;
    }

    /**
     * Package-private, so only classes in the share package, such as VncSendService, can clear the
     * flag.
     */
    void notifyStopSendVnc() {
        vnc = false;
    }
}
