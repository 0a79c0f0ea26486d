/*
 * Shows a loading animation. The constructors set R.drawable.progress_loading, and startAnimation
 * and stopAnimation cast the current drawable to AnimationDrawable to run it, so they depend on
 * that drawable staying in place.
 */
package com.galrafen.you.libs.custom.dialog;


import com.crush.magicmatch.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;


public class ProgressView extends AppCompatImageView {
    public ProgressView(Context context) {
        this(context, null);
    }

    public void stopAnimation() {
        final AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        // The isRunning check makes a stop on an already stopped animation do nothing, and
        // likewise for start.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    public void startAnimation() {
        final AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setImageResource(R.drawable.progress_loading);
    }

    /**
     * Only delegates to stopAnimation.
     */
    public void halt() {
        stopAnimation();
    }
}
