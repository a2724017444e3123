/** Stand-in for the native meeting engine's Java face (not served): a user inside the room with his video channels. */
package com.drabefen.nativeapi.adaptor;

public class RoomUserInfo {
    public long userID;
    public String nickName = "";
    public VideoChannelManager vclmgr = new VideoChannelManager();
}
