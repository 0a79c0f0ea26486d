/*
 * Runs as a Glide bitmap transformation. centerCrop first fits the input to the requested size,
 * then the cropped bitmap is painted through a shader into a pooled bitmap of the same size,
 * limited to the rounded inset rectangle, and an optional stroke is drawn on top. The four
 * constructor values fully define the output, so equals, hashCode and the disk cache key are all
 * built from them, and Glide can reuse cached results for matching settings.
 */
package imageloading;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops the image into a rounded rectangle inset by margin, with a stroke of the given
 * colour and width around it.
 */
public class CropTransformation extends BitmapTransformation {
    private static final String ID = "imageloading.CropTransformation";

    private final int color;
    private final int strokeWidth;
    private final int radius;
    private final int margin;

    public CropTransformation(int color, int strokeWidth, int radius, int margin) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Makes the source exactly the output size, so the shader's pixels line up with the canvas
        // one to one.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so that the margin and the corners outside the rounded rectangle can
        // stay transparent instead of opaque.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);

        // With width 100 and margin 4 the picture spans 4..96 on that axis, and the margin band
        // stays empty.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);

        if (strokeWidth > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setColor(color);
            stroke.setStrokeWidth(strokeWidth);
            // A stroke straddles its path, so the path is inset by half the width to keep the
            // whole line inside rect. Width 4 gives half 2 and a path from 6 to 94, so the stroke
            // covers 4..8 and 92..96.
            float half = strokeWidth / 2f;
            RectF strokeRect = new RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
            canvas.drawRoundRect(strokeRect, radius, radius, stroke);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID followed by the four values, separated by commas; any change to them gives a
        // different key and so a separate cache entry.
        messageDigest.update((ID + color + "," + strokeWidth + "," + radius + "," + margin).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Compares the same four values that build the key and the hash, so equals stays
        // consistent with hashCode.
        if (!(o instanceof CropTransformation)) return false;
        CropTransformation other = (CropTransformation) o;
        return other.color == color && other.strokeWidth == strokeWidth && other.radius == radius && other.margin == margin;
    }

    @Override
    public int hashCode() {
        return (ID + color + "," + strokeWidth + "," + radius + "," + margin).hashCode();
    }
}
