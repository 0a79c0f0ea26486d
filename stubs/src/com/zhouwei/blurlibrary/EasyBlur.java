/*
 * Stand-in for the EasyBlur library, which no registry here serves: a builder that blurs a bitmap on
 * the CPU. The bitmap is shrunk by the scale factor, blurred with three passes of a box blur of the
 * given radius (close to a Gaussian), and drawn back up to its first size as a new bitmap; the
 * bitmap given is left as it was.
 */
package com.zhouwei.blurlibrary;

import android.content.Context;
import android.graphics.Bitmap;

public class EasyBlur {

    public enum BlurPolicy {
        /**
         * The library also offers a RenderScript policy; this stub has only FAST_BLUR, so every
         * blur runs on the CPU whatever policy is asked for.
         */
        FAST_BLUR
    }

    private Bitmap bitmap;
    private int radius;
    private int scale = 1;
    private BlurPolicy policy = BlurPolicy.FAST_BLUR;

    private EasyBlur() {
    }

    /**
     * A new builder; the pixels are blurred on the CPU, so nothing is taken from the context.
     */
    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /** The blur radius in pixels of the shrunk bitmap; 0 only shrinks and regrows it. */
    public EasyBlur radius(int radius) {
        this.radius = Math.max(0, radius);
        return this;
    }

    /** How many times smaller the bitmap is made before blurring; 1 or less keeps its size. */
    public EasyBlur scale(int scale) {
        this.scale = Math.max(1, scale);
        return this;
    }

    public EasyBlur policy(BlurPolicy policy) {
        this.policy = policy == null ? BlurPolicy.FAST_BLUR : policy;
        return this;
    }

    /**
     * The blurred copy, the size of the bitmap given.
     */
    public Bitmap blur() {
        if (bitmap == null) {
            throw new IllegalStateException("no bitmap to blur");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int smallWidth = Math.max(1, width / scale);
        int smallHeight = Math.max(1, height / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (radius > 0 && policy == BlurPolicy.FAST_BLUR) {
            int[] pixels = new int[smallWidth * smallHeight];
            small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
            int[] scratch = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, scratch, smallWidth, smallHeight, radius, true);
                boxBlur(scratch, pixels, smallWidth, smallHeight, radius, false);
            }
            small.setPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        }
        if (smallWidth == width && smallHeight == height) {
            return small;
        }
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
        if (result != small) {
            small.recycle();
        }
        return result;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst; edges repeat the
     * outermost pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = src[index(line, clamp(k, length), width, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
