/*
 * Keeps an in-memory table of shared document entries, keyed by file guid in insertion order, and
 * answers which entries sit directly under a given directory guid. addItem files any entry without
 * a parent under the fixed root guid, so getCurDocList(getRootDirGuid()) returns those entries.
 * All access goes through synchronized static methods that share one class lock.
 */
package com.drabefen.manager.share;

import com.drabefen.nativeapi.adaptor.FileListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议室的共享文档树（目录与文件，以 guid 标识）
 */
public final class DocManager {

    private static final String ROOT_GUID = "00000000,0000,0000,00,00,00,00,00,00,00,01";
    private static final Map<String, FileListItem> ITEMS = new LinkedHashMap<>();

    private DocManager() {
    }

    public static String getRootDirGuid() {
        return ROOT_GUID;
    }

    /**
     * @return 该目录下的文件与子目录
     */
    public static synchronized List<FileListItem> getCurDocList(String dirGuid) {
        List<FileListItem> list = new ArrayList<>();
        for (FileListItem item : ITEMS.values()) {
            // A null dirGuid matches nothing and gives an empty list.
            if (dirGuid != null && dirGuid.equals(item.guidParent)) {
                list.add(item);
            }
        }
        return list;
    }

    public static synchronized FileListItem getFileListItem(String guid) {
        return ITEMS.get(guid);
    }

    public static synchronized void addItem(FileListItem item) {
        if (item.guidParent == null) {
            item.guidParent = ROOT_GUID;
        }
        // An item with a fileGuid already present replaces the old entry but keeps its original
        // position in the order.
        ITEMS.put(item.fileGuid, item);
    }
}
