/* Stand-in for the native meeting engine (not served): replies of the terminal-online server. */
package com.drabefen.nativeapi.interfaces;

public interface TerminalOnlineServerNotify {
    void onConnectToTerminalServer(int errcode);

    void onUpdateTerminalState(int errCode);

    void onQueryBind(String text, String code);

    void onSessionCreateFailed();

    void onSessionClosed();
}
