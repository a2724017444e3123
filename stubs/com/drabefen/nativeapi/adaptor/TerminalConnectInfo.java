/** Stand-in for the native meeting engine's Java face (not served): where the terminal-online server is. */
package com.drabefen.nativeapi.adaptor;

public class TerminalConnectInfo {
    public String serverAddress;
    public int serverPort;
}
