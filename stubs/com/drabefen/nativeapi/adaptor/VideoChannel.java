/** Stand-in for the native meeting engine's Java face (not served): one video channel (camera) of a user. */
package com.drabefen.nativeapi.adaptor;

public class VideoChannel {
    public byte id;
    public int state;
}
