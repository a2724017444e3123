/*
 * Blurs a bitmap by running a horizontal then a vertical box blur three times over an int pixel
 * array. Each pass uses a running sum per channel, so its cost does not depend on the radius. The
 * result is written back into a mutable bitmap, either the one given or an ARGB_8888 copy.
 */
package com.teldalix.utils;

import android.graphics.Bitmap;

/**
 * Stack blur of a bitmap (radius in pixels). With canReuseInBitmap the given bitmap is blurred in
 * place, otherwise a blurred copy is returned.
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // setPixels needs a mutable bitmap, so an immutable one is copied even when reuse is
        // allowed.
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A radius below 1 returns the bitmap unblurred, which may be the copy. A failed copy
        // returns null.
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two int arrays of w*h pixels are held at once. For example, 1000x1000 takes about 8 MB.
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // a horizontal and a vertical box pass, three times, approximate a Gaussian blur
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            // The horizontal pass writes tmp and the vertical pass reads it back into pix, so the
            // result always ends in pix.
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long sa = 0, sr = 0, sg = 0, sb = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                // Positions outside the line repeat the edge pixel. With r=1, the first window
                // holds p0, p0, p1.
                int k = Math.min(Math.max(i, 0), len - 1);
                int p = in[index(line, k, w, horizontal)];
                // The alpha is taken with an unsigned shift so it stays in 0..255. The other
                // channels are masked.
                sa += (p >>> 24); sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                // count is always 2r+1, for example 5 for r=2, so each output is the window
                // average per channel.
                out[index(line, i, w, horizontal)] = (int) ((sa / count) << 24 | (sr / count) << 16
                        | (sg / count) << 8 | (sb / count));
                int add = in[index(line, Math.min(i + r + 1, len - 1), w, horizontal)];
                // The window slides one pixel: the pixel at i+r+1 enters and the one at i-r
                // leaves, both clamped to the line's ends.
                int rem = in[index(line, Math.max(i - r, 0), w, horizontal)];
                sa += (add >>> 24) - (rem >>> 24);
                sr += ((add >> 16) & 0xff) - ((rem >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((rem >> 8) & 0xff);
                sb += (add & 0xff) - (rem & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
