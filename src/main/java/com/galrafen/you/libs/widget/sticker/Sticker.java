/*
 * Base for a transformable sticker: holds its flip state, scale, transform matrix and corner
 * points. Subclasses give its size and drawing. mapPoints pushes the untransformed corners through
 * the matrix into mappedPoints, which buildBorderPath then joins into a closed outline.
 */
package com.galrafen.you.libs.widget.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import androidx.annotation.NonNull;

public abstract class Sticker {
    //是否翻转
    private boolean flipped;
    //四个角的点
    private float[] cornerPoints;
    //演变矩阵
    private Matrix matrix;
    //拖动用的边界线
    private Path borderPath = new Path();
    //变换前的点
    private float[] originPoints;
    //变换后的点
    private float[] mappedPoints = new float[8];

    private float scale;


    /**
     * Corners are read as x,y pairs in order 0 to 3 and joined back to the first, giving a closed
     * quadrilateral that needs mapPoints to have run.
     */
    Path buildBorderPath() {
        borderPath.reset();
        borderPath.moveTo(mappedPoints[0], mappedPoints[1]);
        borderPath.lineTo(mappedPoints[2], mappedPoints[3]);
        borderPath.lineTo(mappedPoints[4], mappedPoints[5]);
        borderPath.lineTo(mappedPoints[6], mappedPoints[7]);
        borderPath.lineTo(mappedPoints[0], mappedPoints[1]);
        return borderPath;
    }

    abstract public void draw(@NonNull Canvas canvas);

    float getAspectRatio() {
        // Float division; a height of 0 gives infinity or NaN.
        return getWidth() / (1f * getHeight());
    }

    float[] getMappedPoints() {
        // Returns the live array, so it reflects each later mapPoints call.
        return mappedPoints;
    }

    void mapPoints() {
        // Needs matrix and originPoints to be set; the results overwrite mappedPoints in place.
        matrix.mapPoints(mappedPoints, originPoints);
    }

    Matrix getMatrix() {
        return matrix;
    }

    public float getScale() {
        return scale;
    }

    float[] getCornerPoints() {
        return cornerPoints;
    }

    public abstract int getHeight();

    public abstract int getWidth();

    boolean isFlipped() {
        return flipped;
    }



    void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
