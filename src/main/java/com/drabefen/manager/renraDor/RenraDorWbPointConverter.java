/*
 * Turns pen positions reported by RenraDorModel into strokes on a whiteboard. The single shared
 * instance registers itself as a pen-position listener when first created and unregisters in
 * releaseInstance. A report is dropped when drawing is turned off, when ScreenDeskUtil.isBackDesk
 * is set, or when the model does not report main speaker or mark. Otherwise the point is fitted
 * into the board's scaled area and passed to WhiteBoardOperation as the start, middle or end of a
 * stroke. setWhiteBoardView must be called before the first report that passes these checks,
 * because the view is read without a null check.
 */
package com.drabefen.manager.renraDor;

import android.graphics.Color;

import cn.renrador.model.DevicePoint;

import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardModel;
import com.drabefen.manager.share.WhiteBoardOperation;
import com.drabefen.manager.share.WhiteBoardView;
import com.drabefen.manager.util.ScreenDeskUtil;

/**
 * @des 小笔数据转换成白板数据
 */
public class RenraDorWbPointConverter implements
        RenraDorModel.IPenPositionChangedListener {

    /**
     * Pen state codes compared with the penState byte: 17 means the tip is down, and both 0 and 16
     * end a stroke.
     */
    private static final int STATE_LEAVE = 0;
    private static final int STATE_SUSPEND = 16;
    private static final int STATE_PRESS_DOWN = 17;

    private WhiteBoardView whiteBoardView;
    private boolean canDraw = true;
    private static RenraDorWbPointConverter instance;
    private int penColor = Color.BLACK;
    /**
     * Stroke state: 1 while no stroke is open, and 0 from the willDraw that opens a stroke until
     * the drawed that closes it.
     */
    private int penAction = 1;

    private RenraDorWbPointConverter() {
        RenraDorModel.getInstance().addPenPositionChangedListener(this);
    }

    public static RenraDorWbPointConverter getInstance() {
        // Lazy creation, so the listener registration in the constructor happens once for each
        // instance that is built.
        if(instance == null) {
            instance = new RenraDorWbPointConverter();
        }
        return instance;
    }

    /*package */
    static void releaseInstance() {
        if(instance != null) {
            instance.removeRenraDorListener();
            // Clearing the field lets the next getInstance build a fresh instance, which registers
            // with the model again.
            instance = null;
        }
    }

    private void removeRenraDorListener() {
        RenraDorModel.getInstance().removePenPositionChangedListener(this);
    }

    public void setWhiteBoardView(WhiteBoardView whiteBoardView) {
        this.whiteBoardView = whiteBoardView;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setColor(int color) {
        this.penColor = color;
    }

    @Override
    public void onPenPositionChanged(int x, int y, int width, int height, byte penState) {
        if (ScreenDeskUtil.isBackDesk) {
            return;
        }

        if (!canDraw) {
            return;
        }


        if(! WhiteBoardModel.getInstance().isMainSpeakerOrMark()) {
            return;
        }

        DevicePoint devicePoint = DevicePoint.obtain(x, y, width, height, penState);

        float deviceWidth = devicePoint.getWidth();
        float deviceHeight = devicePoint.getHeight();

        WhiteBoard whiteBoard = whiteBoardView.getWhiteBoard();

        float wbWidth = whiteBoard.getBitmapWidth() * whiteBoard.getScale();
        float wbHeight = whiteBoard.getBitmapHeight() * whiteBoard.getScale();

        float whiteBoardAreaWidth, whiteBoardAreaHeight;

        // Fits the device's aspect ratio inside the scaled board. For example, a 200x100 device on
        // a 400x400 board gives 2 > 1, so the width fills all 400 and the height becomes
        // 100*400/200 = 200.
        if (deviceWidth / deviceHeight <= wbWidth / wbHeight) {
            // 虚线框与 笔板 用 虚线框高度 进行比例换算
            whiteBoardAreaHeight = wbHeight;
            whiteBoardAreaWidth = deviceWidth * whiteBoardAreaHeight / deviceHeight;
        } else {
            // 虚线框与 笔板 用 虚线框宽度 进行比例换算
            whiteBoardAreaWidth = wbWidth;
            whiteBoardAreaHeight = deviceHeight * whiteBoardAreaWidth / deviceWidth;
        }

        float whiteBoardX = devicePoint.getWindowX(whiteBoardAreaWidth);
        float whiteBoardY = devicePoint.getWindowY(whiteBoardAreaHeight);
        // Centers the fitted area on the board: in the example above, Y moves by (400-200)/2 = 100
        // and X moves by 0.
        whiteBoardX = whiteBoardX + (wbWidth - whiteBoardAreaWidth) / 2;
        whiteBoardY = whiteBoardY + (wbHeight - whiteBoardAreaHeight) / 2;

        // The board offset is added last, after scaling and centering, so it is applied in board
        // units and not in device units.
        whiteBoardX += whiteBoard.getOffsetX();
        whiteBoardY += whiteBoard.getOffsetY();

        // A press while idle opens a stroke, further presses extend it, and leave or suspend
        // closes it. A leave while idle, or any other state code, is ignored.
        if (penAction == 1 && penState == STATE_PRESS_DOWN) {
            penAction = 0;
            WhiteBoardOperation.willDraw(whiteBoard, 7, penColor,
                    (byte) 2, (int) whiteBoardX, (int) whiteBoardY);

        } else if (penAction == 0 && penState == STATE_PRESS_DOWN) {
            WhiteBoardOperation.drawing(whiteBoard, 7, (int) whiteBoardX,
                    (int) whiteBoardY);

        } else if (penAction == 0 && (penState == STATE_LEAVE || penState == STATE_SUSPEND)) {
            penAction = 1;
            WhiteBoardOperation.drawed(whiteBoard, 7, true);
        }
    }
}
