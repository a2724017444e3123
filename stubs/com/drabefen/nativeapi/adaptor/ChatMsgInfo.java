/** Stand-in for the native meeting engine's Java face (not served): one chat message in a room. */
package com.drabefen.nativeapi.adaptor;

public class ChatMsgInfo {
    public long srcUserId;
    public long dstUserId;
    public byte[] msg;
    public ChatProxyUser srcRealUser;
    public ChatProxyUser dstRealUser;
}
