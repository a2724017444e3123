/** Stand-in for the native meeting engine's Java face (not served): an entry of the room's shared document tree (fileType 0 = folder). */
package com.drabefen.nativeapi.adaptor;

public class FileListItem {
    public String fileGuid;
    public String fileDisplayName;
    public String fileExName;
    public int fileType;
    public String guidParent;
}
