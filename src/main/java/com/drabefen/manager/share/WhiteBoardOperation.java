/*
 * Builds strokes on a WhiteBoard while holding that board's lock. willDraw starts a stroke and
 * replaces any unfinished one, drawing appends points, and drawed either commits the stroke to the
 * board or drops it, then clears the stroke in progress.
 */
package com.drabefen.manager.share;

/**
 * 在白板上画一笔：willDraw 落笔，drawing 移动，drawed 抬笔
 */
public final class WhiteBoardOperation {

    private WhiteBoardOperation() {
    }

    public static void willDraw(WhiteBoard board, int tool, int color, byte lineWidth, int x, int y) {
        synchronized (board) {
            board.currentStroke = new WhiteBoard.Stroke(tool, color, lineWidth);
            board.currentStroke.points.add(x);
            board.currentStroke.points.add(y);
        }
    }

    public static void drawing(WhiteBoard board, int tool, int x, int y) {
        synchronized (board) {
            // A move that comes without an earlier willDraw is ignored.
            if (board.currentStroke == null) {
                return;
            }
            board.currentStroke.points.add(x);
            board.currentStroke.points.add(y);
        }
    }

    public static void drawed(WhiteBoard board, int tool, boolean commit) {
        synchronized (board) {
            if (board.currentStroke == null) {
                return;
            }
            if (commit) {
                board.strokes.add(board.currentStroke);
            }
            board.currentStroke = null;
        }
        // The model is notified after the board lock is released, so observers can take that lock
        // themselves without waiting on this thread.
        if (commit) {
            WhiteBoardModel.getInstance().onContentChanged(board);
        }
    }
}
