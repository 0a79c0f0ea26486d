/*
 * Rounds the corners by clipping to the outline. The provider reads roundCorner each time the
 * outline is asked for, so a change only needs the clipping toggled and the outline invalidated.
 */
package com.galrafen.you.libs.widget.rclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.crush.magicmatch.R;

/**
 * A RelativeLayout whose content is clipped to rounded corners (rc_round_corner).
 */
public class RCRelativeLayout extends RelativeLayout {

    /**
     * The radius in pixels; it is 0 when the attribute is absent or the view is made in code.
     */
    private float roundCorner;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);
            roundCorner = a.getDimension(R.styleable.RCRelativeLayout_rc_round_corner, 0f);
            a.recycle();
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline covers the whole view, padding included.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundCorner);
            }
        });
        // A radius of 0 or less turns clipping off entirely.
        setClipToOutline(roundCorner > 0);
    }

    public void setRoundCorner(float roundCorner) {
        this.roundCorner = roundCorner;
        setClipToOutline(roundCorner > 0);
        // Makes the provider run again with the new radius.
        invalidateOutline();
    }
}
