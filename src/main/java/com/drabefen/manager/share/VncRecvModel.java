/*
 * Singleton that tracks whether a remote screen share has started and whether it is on screen,
 * with one listener for state changes. stopRecvVirtualUserVnc clears both flags before it calls
 * the listener, so a listener that queries the model during the callback sees both flags as false.
 */
package com.drabefen.manager.share;

import com.drabefen.manager.model.BaseUser;

/**
 * 接收他人的屏幕共享
 */
public class VncRecvModel {

    private static final VncRecvModel INSTANCE = new VncRecvModel();

    /**
     * Only one listener is held: setting another replaces it, and passing null removes it.
     */
    private VNCStateChangeListener listener;
    private boolean startShareScreen;
    private boolean shareScreenShowing;

    private VncRecvModel() {
    }

    public static VncRecvModel getInstance() {
        return INSTANCE;
    }

    public void setVncStateChangeListener(VNCStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isStartShareScreen() {
        return startShareScreen;
    }

    public void setShareScreenIsShowing() {
        shareScreenShowing = true;
    }

    public boolean isShareScreenShowing() {
        return shareScreenShowing;
    }

    /**
     * 停止接收虚拟用户（共享端）的屏幕
     */
    public void stopRecvVirtualUserVnc() {
        startShareScreen = false;
        shareScreenShowing = false;
        if (listener != null) {
            // On stop, the listener receives null as the user.
            listener.vncStateChange(null);
        }
    }

    public interface VNCStateChangeListener {
        void vncStateChange(BaseUser user);
    }
}
