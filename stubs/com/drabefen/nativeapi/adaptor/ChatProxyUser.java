/** Stand-in for the native meeting engine's Java face (not served): the real sender or receiver of a chat message. */
package com.drabefen.nativeapi.adaptor;

public class ChatProxyUser {
    public long userId;
    public String displayName;
}
