/* Stand-in for the native meeting engine (not served): the data of the terminal-online session. */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;

public class TerminalOnlineDataContainer {
    private static final TerminalOnlineDataContainer INSTANCE = new TerminalOnlineDataContainer();
    private TerminalConnectInfo connectInfo;
    private TerminalDeviceInfo deviceInfo;

    public static TerminalOnlineDataContainer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(TerminalConnectInfo info) {
        connectInfo = info;
    }

    public synchronized void setTerminalConnectInfo(TerminalConnectInfo info) {
        connectInfo = info;
    }

    synchronized TerminalConnectInfo getTerminalConnectInfo() {
        return connectInfo;
    }

    public synchronized void setTerminalDeviceInfo(TerminalDeviceInfo info) {
        deviceInfo = info;
    }

    public synchronized TerminalDeviceInfo getTerminalDeviceInfo() {
        return deviceInfo;
    }
}
