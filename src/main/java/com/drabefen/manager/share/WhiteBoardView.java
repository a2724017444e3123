/*
 * Draws a white board's strokes as straight segments, scaled by the board's scale and shifted by
 * its offset. setWhiteBoard swaps the board and asks for a redraw, and with no board set nothing
 * is drawn.
 */
package com.drabefen.manager.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 显示一块白板及其笔迹
 */
public class WhiteBoardView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WhiteBoard whiteBoard;

    public WhiteBoardView(Context context) {
        super(context);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteBoard getWhiteBoard() {
        return whiteBoard;
    }

    public void setWhiteBoard(WhiteBoard whiteBoard) {
        this.whiteBoard = whiteBoard;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (whiteBoard == null) {
            return;
        }
        float scale = whiteBoard.getScale();
        paint.setStyle(Paint.Style.STROKE);
        // 笔迹按白板的偏移平移回屏幕，与 RenraDorWbPointConverter 加上的偏移相抵
        canvas.translate(-whiteBoard.getOffsetX(), -whiteBoard.getOffsetY());
        for (WhiteBoard.Stroke stroke : whiteBoard.getStrokes()) {
            paint.setColor(stroke.color);
            // The width is scaled together with the points, so strokes keep their proportions when
            // the board zooms.
            paint.setStrokeWidth(stroke.lineWidth * scale);
            List<Integer> p = stroke.points;
            // Points are flat x,y pairs, and each step joins the previous pair to the current one:
            // [0,0,10,0,10,5] draws (0,0)-(10,0) and then (10,0)-(10,5). A stroke with one point,
            // or a trailing odd value, draws nothing.
            for (int i = 2; i + 1 < p.size(); i += 2) {
                canvas.drawLine(p.get(i - 2) * scale, p.get(i - 1) * scale, p.get(i) * scale, p.get(i + 1) * scale, paint);
            }
        }
    }
}
