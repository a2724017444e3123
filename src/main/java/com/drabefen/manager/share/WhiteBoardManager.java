/*
 * Registry of open whiteboards, keyed by id in the order they were opened and guarded by the class
 * lock. The methods that change it are package-private, so WhiteBoardModel performs adds and
 * removes and notifies observers. getAll returns a snapshot that later adds and removes do not
 * affect.
 */
package com.drabefen.manager.share;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议中打开的白板
 */
public final class WhiteBoardManager {

    private static final Map<Long, WhiteBoard> BOARDS = new LinkedHashMap<>();

    private WhiteBoardManager() {
    }

    public static synchronized WhiteBoard getById(long id) {
        return BOARDS.get(id);
    }

    public static synchronized boolean isEmpty() {
        return BOARDS.isEmpty();
    }

    public static synchronized List<WhiteBoard> getAll() {
        return new ArrayList<>(BOARDS.values());
    }

    static synchronized void add(WhiteBoard board) {
        BOARDS.put(board.getId(), board);
    }

    static synchronized WhiteBoard remove(long id) {
        // Returns null when no board has that id.
        return BOARDS.remove(id);
    }

    static synchronized void clear() {
        BOARDS.clear();
    }
}
