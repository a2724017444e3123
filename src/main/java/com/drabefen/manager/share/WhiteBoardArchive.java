/*
 * Class-level list of boards kept when they were closed. WhiteBoardModel.closeWb adds to it, and
 * getSaved returns a copy taken under the class lock.
 */
package com.drabefen.manager.share;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭时选择保存的白板
 */
public final class WhiteBoardArchive {

    private static final List<WhiteBoard> SAVED = new ArrayList<>();

    private WhiteBoardArchive() {
    }

    static synchronized void save(WhiteBoard board) {
        SAVED.add(board);
    }

    public static synchronized List<WhiteBoard> getSaved() {
        return new ArrayList<>(SAVED);
    }
}
