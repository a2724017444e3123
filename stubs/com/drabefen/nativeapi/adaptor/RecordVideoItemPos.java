/** Stand-in for the native meeting engine's Java face (not served): the position of one video in the recorded layout. */
package com.drabefen.nativeapi.adaptor;

public class RecordVideoItemPos {
    public long userID;
    public byte mediaID;
    public byte pos;
}
