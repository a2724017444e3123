/** Stand-in for the native meeting engine's Java face (not served): a meeting room as the server lists it. */
package com.drabefen.nativeapi.adaptor;

public class RoomInfo {
    public long roomID;
    public long dwRoomUserCornet;
    public String roomName = "";
    public boolean hasPassword;
    public int userCount;
}
