/*
 * Stand-in for the ShadowLayout library's view, which no registry here serves: a FrameLayout that
 * draws a soft drop shadow and a white rounded card behind its children, inset by the shadow's
 * size (the real view's styling attributes are not read).
 */
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private static final int SHADOW_COLOR = 0x33000000;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private float cornerRadius;
    private float shadowRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The corner and shadow sizes and the shadow colour are fixed here and ignore anything the
        // layout sets. The library reads them from its styling attributes.
        cornerRadius = 8 * density;
        shadowRadius = 5 * density;
        // the shadow is painted with a blur, which needs a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 2, SHADOW_COLOR);
        cardPaint.setColor(Color.WHITE);
        int inset = Math.round(shadowRadius);
        setPadding(getPaddingLeft() + inset, getPaddingTop() + inset,
                getPaddingRight() + inset, getPaddingBottom() + inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = shadowRadius;
        card.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (card.width() > 0 && card.height() > 0) {
            canvas.drawRoundRect(card, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(card, cornerRadius, cornerRadius, cardPaint);
        }
        super.onDraw(canvas);
    }
}
