/*
 * Glide bitmap transformation that blurs cheaply. It first shrinks the source by the sampling
 * factor, then runs a box blur of the given radius along every row and then down every column of
 * the small image. Each 8-bit channel, alpha included, is averaged separately. The result keeps
 * the reduced size, so a 350-pixel image with sampling 3 comes back 116 pixels wide.
 */
package com.peldeno.lasupersoloma;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Blurs the background art: scales it down by sampling, then box-blurs it across and down. */
public class BlurTransformation extends BitmapTransformation {
    private final int radius, sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps at least one pixel when the source is smaller than the sampling factor.
        int width = Math.max(1, toTransform.getWidth() / sampling), height = Math.max(1, toTransform.getHeight() / sampling);
        int[] pixels = new int[width * height];
        Bitmap.createScaledBitmap(toTransform, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
        // First pass: height lines of width pixels with step 1, which is the rows. Second pass:
        // width lines of height pixels with line step 1 and pixel step width, which is the
        // columns.
        pixels = blur(blur(pixels, height, width, width, 1), width, height, 1, width);
        Bitmap blurred = pool.get(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /** Pixel i of a line is at line * lineStep + i * step. */
    private int[] blur(int[] in, int lines, int length, int lineStep, int step) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                // The window is clipped at the edges, so edge pixels average fewer neighbours:
                // with radius 4, pixel 0 averages pixels 0 to 4 only.
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 0;
                    for (int k = from; k <= to; k++) {
                        sum += (in[line * lineStep + k * step] >>> shift) & 0xff;
                    }
                    // Integer division rounds each channel down. OR-ing is enough because out
                    // starts at zero and each shift fills its own byte. Five opaque and four
                    // transparent pixels in a 9-wide window give alpha 5*255/9 = 141.
                    out[line * lineStep + i * step] |= sum / (to - from + 1) << shift;
                }
            }
        }
        return out;
    }
}
