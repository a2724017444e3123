/** Stand-in for the native meeting engine's Java face (not served): the state this terminal reports to the terminal-online server. */
package com.drabefen.nativeapi.adaptor;

public class TerminalDeviceInfo {
    public String terminalName;
    public long roomID;
    public long userID;
}
