/*
 * LinearLayout that fits system windows but applies only the bottom inset as padding. Left, top
 * and right are stored in systemInsets and zeroed before the superclass sees them. The legacy
 * fitSystemWindows path and onApplyWindowInsets do the same, and both are final so subclasses
 * can't undo it.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

public class FitLinearLayout extends LinearLayout {

    public FitLinearLayout(Context context) {
        this(context, null);
    }

    public FitLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFitsSystemWindows(true);
    }

    /**
     * Index 0 holds left, 1 top and 2 right; slot 3 is never written.
     */
    private final int[] systemInsets = new int[4];

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        systemInsets[0] = insets.left;
        systemInsets[1] = insets.top;
        systemInsets[2] = insets.right;
        insets.left = 0;
        insets.top = 0;
        insets.right = 0;
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        systemInsets[0] = insets.getSystemWindowInsetLeft();
        systemInsets[1] = insets.getSystemWindowInsetTop();
        systemInsets[2] = insets.getSystemWindowInsetRight();
        // Example: insets of 0,80,0,120 become 0,0,0,120, so only a bottom padding of 120 is
        // applied.
        return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
    }
}
