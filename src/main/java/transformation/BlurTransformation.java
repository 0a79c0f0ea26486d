/*
 * Glide bitmap transformation that first shrinks the source by drawing it onto a scaled canvas,
 * then, when radius is positive, runs three rounds of a horizontal and a vertical box blur over
 * the pixel array. Two int arrays are swapped back and forth so that each round ends in pixels,
 * which is then written into the small bitmap and returned. The cache key, equals and hashCode all
 * include radius and sampling, so Glide keeps separate results for different settings.
 */
package transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the image: it is scaled down by sampling, then box-blurred three times with the given
 * radius (close to a gaussian).
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "transformation.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A sampling below 1 counts as 1, and neither dimension drops below 1; for example, a 1080
        // by 1920 source with sampling 4 becomes 270 by 480.
        int step = Math.max(1, sampling);
        int width = Math.max(1, toTransform.getWidth() / step);
        int height = Math.max(1, toTransform.getHeight() / step);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/step lets the full-size source be drawn at 0,0 into the small
        // bitmap, and FILTER_BITMAP_FLAG smooths the reduction.
        canvas.scale(1f / step, 1f / step);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        if (radius > 0) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            // Each round blurs pixels into buffer and then buffer back into pixels, so after the
            // loop the result is always in pixels, which setPixels reads.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                boxBlur(buffer, pixels, width, height, radius, false);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    /**
     * One running-sum box blur along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            // Seeds the sum for position 0 over indices -r to r, clamping out-of-range indices to
            // the edge pixel; for r = 2 this reads pixels 0, 0, 0, 1 and 2.
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is written as the integer average over the 2r+1 window; the window
                // then slides by dropping the pixel at i-r and adding the one at i+r+1.
                dst[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int out = src[index(line, clamp(i - r, length), width, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "," + sampling).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return (ID + radius + "," + sampling).hashCode();
    }
}
