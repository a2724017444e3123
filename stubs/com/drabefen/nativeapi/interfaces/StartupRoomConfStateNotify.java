/* Stand-in for the native meeting engine (not served): the steps and result of entering a room. */
package com.drabefen.nativeapi.interfaces;

public interface StartupRoomConfStateNotify {
    void onUserCancel();

    void onSessionClosed();

    void onSessionCreateFailed();

    void onState(int state);

    void inputRoomPassword(String password);

    void onNeedUpdate(boolean isForce, String url, String[] upgradeInfo);

    void onActionResult(int result);
}
