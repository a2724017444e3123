/* Stand-in for the native meeting engine (not served): the terminal-online server session. The stand-in has no terminal server,
 * so a connect without an address fails to create the session and any other connect is closed
 * at once: both are reported as such. */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;

public class TerminalOnlineServer {
    private static final TerminalOnlineServer INSTANCE = new TerminalOnlineServer();
    private TerminalOnlineServerNotify notify;
    private boolean connected;

    public static TerminalOnlineServer getInstance() {
        return INSTANCE;
    }

    public void initServer(TerminalOnlineServerNotify notify) {
        this.notify = notify;
    }

    public void connectToTerminalServer() {
        TerminalConnectInfo info = TerminalOnlineDataContainer.getInstance().getTerminalConnectInfo();
        MeetingCore.getInstance().post(() -> {
            if (notify == null) {
                return;
            }
            if (info == null || info.serverAddress == null || info.serverAddress.isEmpty()) {
                notify.onSessionCreateFailed();
            } else {
                notify.onSessionClosed();
            }
        }, MeetingCore.STEP_DELAY_MS);
    }

    public void disConnectToTerminalServer() {
        connected = false;
    }

    public void updateTerminalState(String terminalName, long roomId, long userId) {
        if (!connected && notify != null) {
            MeetingCore.getInstance().post(() -> notify.onUpdateTerminalState(-1), MeetingCore.STEP_DELAY_MS);
        }
    }

    public void operateQueryBind(boolean agree, String account) {
    }
}
