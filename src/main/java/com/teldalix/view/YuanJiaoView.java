/*
 * Draws a BitmapDrawable image fitted and centred in the view and clipped to a rounded rectangle
 * whose corner radii are a fifth of the view's width and height. Only BitmapDrawable content is
 * drawn; with any other drawable, or none, onDraw draws nothing.
 */
package com.teldalix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YuanJiaoView extends ImageView {

    private float xRadius = 10;
    private float yRadius = 10;
    private Paint paint = new Paint();

    public YuanJiaoView(Context context) {
        super(context);

    }

    public YuanJiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public float getxRadius() {
        return xRadius;
    }

    public void setxRadius(float xRadius) {
        this.xRadius = xRadius;
    }

    public float getyRadius() {
        return yRadius;
    }

    public void setyRadius(float yRadius) {
        this.yRadius = yRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {


        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {

            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();

            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            RectF rectF = new RectF(0, 0, getWidth(), getHeight());

            int width = bitmapDrawable.getBitmap().getWidth();
            int height = bitmapDrawable.getBitmap().getHeight();

            RectF srcRect;

            // Landscape bitmaps use their whole area; square or portrait ones use only the top
            // width-by-width square, so a 300 x 400 bitmap shows its top 300 x 300 and a 400 x 300
            // one shows all of it.
            if ((float) width / (float) height > 1) {

                srcRect = new RectF(0, 0, width, height);
            } else {

                srcRect = new RectF(0, 0, width, width);
            }

            Matrix matrix = canvas.getMatrix();
            // CENTER scales the source rectangle evenly to fit inside the view and centres it; as
            // the shader's local matrix, this places the bitmap pixels in that fitted area.
            matrix.setRectToRect(srcRect, rectF, Matrix.ScaleToFit.CENTER);

            shader.setLocalMatrix(matrix);
            paint.setAntiAlias(true);
            paint.setShader(shader);

            // The radii use integer division, so a 200 x 100 view gets radii of 40 and 20.
            canvas.drawRoundRect(rectF, getWidth() / 5, getHeight() / 5, paint);
        }
    }
}
