/*
 * Holds one whiteboard's state: a fixed id, a name, a drawing surface that starts at 1920 by 1080,
 * a view scale and offset, a show flag, the finished strokes and the stroke in progress.
 * WhiteBoardOperation changes strokes and currentStroke while holding the board's monitor.
 * getStrokes takes the same lock, so readers such as WhiteBoardView get a consistent copy.
 */
package com.drabefen.manager.share;

import java.util.ArrayList;
import java.util.List;

/**
 * 一块白板：尺寸、缩放、偏移、是否正在显示，以及画上去的笔迹
 */
public class WhiteBoard {
    private final long id;
    private String name;
    private int bitmapWidth = 1920;
    private int bitmapHeight = 1080;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private boolean show;
    /**
     * Package-private so WhiteBoardOperation can append to it under the board lock. Other code
     * reads it through getStrokes.
     */
    final List<Stroke> strokes = new ArrayList<>();
    /**
     * Null when no stroke is being drawn.
     */
    Stroke currentStroke;

    public WhiteBoard(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public synchronized List<Stroke> getStrokes() {
        // Copies the list but not the strokes: each Stroke, and its points list, is still shared
        // with the board.
        return new ArrayList<>(strokes);
    }

    /**
     * 一笔：颜色、线宽和经过的点（x, y 交替）
     */
    public static class Stroke {
        public final int tool;
        public final int color;
        public final byte lineWidth;
        /**
         * A flat list with x at even indexes and y at odd ones, so n points take 2n entries.
         */
        public final List<Integer> points = new ArrayList<>();

        Stroke(int tool, int color, byte lineWidth) {
            this.tool = tool;
            this.color = color;
            this.lineWidth = lineWidth;
        }
    }
}
