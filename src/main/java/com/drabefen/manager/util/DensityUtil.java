/*
 * Converts dp to pixels, always rounding up.
 */
package com.drabefen.manager.util;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转 px，向上取整
     */
    public static int dp2pxOver(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // ceil rounds any fraction up: 10.2 dp at density 1.5 is 15.3 pixels, which gives 16.
        return (int) Math.ceil(dp * density);
    }
}
