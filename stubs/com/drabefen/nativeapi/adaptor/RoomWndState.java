/** Stand-in for the native meeting engine's Java face (not served): the room's window layout that the main speaker broadcasts. */
package com.drabefen.nativeapi.adaptor;

public class RoomWndState {

    public int layoutMode = LayoutMode.LAYOUT_MODE_NORMAL.ordinal();
    public DataBlock fullDataBlock = new DataBlock();
    public FullArea fullArea = new FullArea();
    public DataBlock[] dataBlocks = new DataBlock[0];

    public static class DataBlock {
        public long dataID;
        public int dataType;
        public byte pos;
        public byte userData;
    }

    public static class FullArea {
        public byte[] idSet = new byte[0];
    }

    public enum DataType {
        DATA_TYPE_NONE, DATA_TYPE_VIDEO, DATA_TYPE_WHITEBOARD, DATA_TYPE_SHARE_SCREEN, DATA_TYPE_MEDIA_SHARE
    }

    public enum LayoutMode {
        LAYOUT_MODE_NORMAL, LAYOUT_MODE_VIDEO, LAYOUT_MODE_DATA
    }
}
