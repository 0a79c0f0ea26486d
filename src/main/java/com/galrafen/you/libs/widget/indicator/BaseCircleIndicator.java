/*
 * Builds a row or column of plain dot views inside a LinearLayout and highlights one of them at a
 * time. Construction parses styled attributes into a Config. applyConfig turns that Config into
 * pixel sizes, drawable ids, orientation, gravity and four animators: an animated and a
 * zero-duration copy for each of the selected and unselected states. createIndicators sets the
 * number of child dots and restyles every dot instantly. selectItem then moves the highlight by
 * animating only the old and new dots. Both methods share currentPosition, and an optional
 * listener sees each dot as createIndicators styles it.
 */
package com.galrafen.you.libs.widget.indicator;


import com.crush.magicmatch.R;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;


import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 圆点指示器基础类。
 */
class BaseCircleIndicator extends LinearLayout {

    /**
     * Sizes in pixels; they stay -1 until applyConfig replaces any negative config value with a
     * 5dp default.
     */
    protected int indicatorMargin = -1;
    protected int indicatorWidth = -1;
    protected int indicatorHeight = -1;

    /**
     * Drawable resource ids set as dot backgrounds for the two states; applyIndicatorBackground
     * loads them per dot.
     */
    protected int selectedColorRes;
    protected int unselectedColorRes;

    /**
     * When non-null, each dot gets its own mutated, tinted copy of the drawable; when null, the
     * resource is set untinted.
     */
    protected ColorStateList unselectedColor;
    protected ColorStateList selectedColor;

    private IndicatorCreatedListener indicatorCreatedListener;

    /**
     * The animated pair plays in selectItem. The instant pair has duration 0 and is started and
     * ended at once in createIndicators, which jumps a dot straight to its final state.
     */
    protected Animator unselectedAnimator;
    protected Animator selectedAnimator;
    protected Animator selectedInstantAnimator;
    protected Animator unselectedInstantAnimator;

    /**
     * Index of the highlighted child, or -1 when none; selectItem ignores a request for this same
     * index.
     */
    protected int currentPosition = -1;

    public BaseCircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Calling mutate before wrapping gives this view its own drawable state, so tinting one dot
     * leaves other dots loaded from the same resource alone.
     */
    private void applyIndicatorBackground(View indicatorView, int drawableResId, ColorStateList tintList) {
        if (tintList != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId);
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(drawable, tintList);
            ViewCompat.setBackground(indicatorView, drawable);
        } else {
            indicatorView.setBackgroundResource(drawableResId);
        }
    }

    /**
     * Returns plain Config defaults when there are no attributes. Missing sizes stay -1 so
     * applyConfig picks 5dp. A missing unselected drawable falls back to the selected one. A
     * missing reverse animator stays 0, so createUnselectedAnimator plays the selected animator
     * backwards.
     */
    private Config parseConfig(Context context, AttributeSet attrs) {
        Config config = new Config();
        if (attrs == null) {
            return config;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        config.indicatorWidth = typedArray.getDimensionPixelSize(
                R.styleable.CircleIndicator_indicatorWidth,
                config.indicatorWidth
        );
        config.indicatorHeight = typedArray.getDimensionPixelSize(
                R.styleable.CircleIndicator_indicatorHeight,
                config.indicatorHeight
        );
        config.indicatorMargin = typedArray.getDimensionPixelSize(
                R.styleable.CircleIndicator_indicatorMargin,
                config.indicatorMargin
        );

        config.selectedAnimatorRes = typedArray.getResourceId(
                R.styleable.CircleIndicator_indicatorAnimator,
                R.anim.indicator_scale
        );
        config.unselectedAnimatorRes =
                typedArray.getResourceId(
                        R.styleable.CircleIndicator_indicatorAnimatorReverse,
                        0
                );

        config.selectedColorRes =
                typedArray.getResourceId(
                        R.styleable.CircleIndicator_indicatorDrawable,
                        R.drawable.indicator_dot
                );
        config.unselectedColorRes =
                typedArray.getResourceId(
                        R.styleable.CircleIndicator_indicatorDrawableUnselected,
                        config.selectedColorRes
                );

        config.orientation = typedArray.getInt(
                R.styleable.CircleIndicator_indicatorOrientation,
                -1
        );
        config.gravity = typedArray.getInt(R.styleable.CircleIndicator_indicatorGravity, -1);
        // The TypedArray is released here, so every read must come before this call.
        typedArray.recycle();
        return config;
    }

    /**
     * 初始化 LinearLayout 指示器。
     */
    private void init(Context context, AttributeSet attrs) {
        // resolve attrs using styleable
        Config config = parseConfig(context, attrs);

        // handle with config
        applyConfig(config);

        // In the layout editor, three dots are drawn with the second one selected, so the preview
        // is not empty.
        if (isInEditMode()) {
            createIndicators(3, 1);
        }
    }

    /**
     * Uses the size fields as they are when called; dots already added keep their old params. The
     * margin goes on both sides along the layout axis, so two neighbouring dots sit 2 ×
     * indicatorMargin apart.
     */
    protected void addIndicatorView(int orientation) {
        View indicatorView = new View(getContext());
        LayoutParams params = generateDefaultLayoutParams();
        params.width = indicatorWidth;
        params.height = indicatorHeight;
        if (orientation == HORIZONTAL) {
            params.leftMargin = params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = params.bottomMargin = indicatorMargin;
        }
        addView(indicatorView, params);
    }

    /**
     * 选中指定位置的指示器（带动画）。
     */
    public void selectItem(int position) {
        // Repeating the current position does nothing, so its animations are not restarted.
        if (currentPosition == position) {
            return;
        }

        // Ending a running animator snaps its previous target to its final values before the
        // animator is given a new target; otherwise that dot would be left part-way.
        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
            unselectedAnimator.cancel();
        }

        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
            selectedAnimator.cancel();
        }

        // -1 means nothing is selected yet, so only the new dot animates. getChildAt returns null
        // for an index out of range, so a missing child is simply skipped.
        if (currentPosition >= 0) {
            View currentIndicator;
            currentIndicator = getChildAt(currentPosition);
            if (currentIndicator != null) {
                applyIndicatorBackground(currentIndicator, unselectedColorRes, unselectedColor);
                unselectedAnimator.setTarget(currentIndicator);
                unselectedAnimator.start();
            }
        }

        View selectedIndicator = getChildAt(position);
        if (selectedIndicator != null) {
            applyIndicatorBackground(selectedIndicator, selectedColorRes, selectedColor);
            selectedAnimator.setTarget(selectedIndicator);
            selectedAnimator.start();
        }

        // Stored even when no child exists at that index.
        currentPosition = position;
    }

    /**
     * Without a reverse animator resource, the selected animator is inflated again and driven by
     * ReverseInterpolator, so it runs from its end values back to its start values. Each call
     * inflates a fresh instance, so the animated and instant copies share no state.
     */
    protected Animator createUnselectedAnimator(Config config) {
        Animator unselectedAnimator;
        if (config.unselectedAnimatorRes == 0) {
            unselectedAnimator = AnimatorInflater.loadAnimator(
                    getContext(), config.selectedAnimatorRes);
            unselectedAnimator.setInterpolator(new BaseCircleIndicator.ReverseInterpolator());
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(
                    getContext(), config.unselectedAnimatorRes);
        }
        return unselectedAnimator;
    }

    /**
     * Finishes any instant animation first, then sets the dot count, then styles every dot, with
     * the one at position shown as selected.
     */
    public void createIndicators(int count, int position) {
        if (selectedInstantAnimator.isRunning()) {
            selectedInstantAnimator.end();
            selectedInstantAnimator.cancel();
        }

        if (unselectedInstantAnimator.isRunning()) {
            unselectedInstantAnimator.end();
            unselectedInstantAnimator.cancel();
        }

        int childCount = getChildCount();
        // Surplus children are removed from the end, and missing ones are appended; existing ones
        // are reused. Example: 5 children and count 3 gives removeViews(3, 2).
        if (count < childCount) {
            removeViews(count, childCount - count);
        } else if (count > childCount) {
            int orientation = getOrientation();
            int addCount = count - childCount;
            for (int i = 0; i < addCount; i++) {
                addIndicatorView(orientation);
            }
        }

        // Every dot is restyled, not only the new ones. If position is outside 0..count-1, all
        // dots end up unselected, yet currentPosition still takes that value.
        for (int i = 0; i < count; i++) {
            View indicatorView = getChildAt(i);
            if (position == i) {
                applyIndicatorBackground(indicatorView, selectedColorRes, selectedColor);
                selectedInstantAnimator.setTarget(indicatorView);
                selectedInstantAnimator.start();
                selectedInstantAnimator.end();
            } else {
                applyIndicatorBackground(indicatorView, unselectedColorRes, unselectedColor);
                unselectedInstantAnimator.setTarget(indicatorView);
                unselectedInstantAnimator.start();
                unselectedInstantAnimator.end();
            }
            // Called once per dot after styling, for reused dots as well as new ones.
            if (this.indicatorCreatedListener != null) {
                this.indicatorCreatedListener.onIndicatorCreated(indicatorView, i);
            }
        }

        this.currentPosition = position;
    }

    protected Animator createSelectedAnimator(Config config) {
        return AnimatorInflater.loadAnimator(getContext(), config.selectedAnimatorRes);
    }

    /**
     * The default is 5dp rounded to the nearest pixel; at density 3.0 it is (int)(15 + 0.5) = 15
     * px.
     */
    public void applyConfig(Config config) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int defaultValue = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, metrics) + 0.5f);
        indicatorWidth = (config.indicatorWidth < 0) ? defaultValue : config.indicatorWidth;
        indicatorHeight = (config.indicatorHeight < 0) ? defaultValue : config.indicatorHeight;
        indicatorMargin = (config.indicatorMargin < 0) ? defaultValue : config.indicatorMargin;

        // Four separate instances, so the instant pair can have duration 0 without affecting the
        // animated pair.
        selectedAnimator = createSelectedAnimator(config);
        selectedInstantAnimator = createSelectedAnimator(config);
        selectedInstantAnimator.setDuration(0);
        unselectedAnimator = createUnselectedAnimator(config);
        unselectedInstantAnimator = createUnselectedAnimator(config);
        unselectedInstantAnimator.setDuration(0);
        // A zero drawable id falls back to the default dot. A zero unselected id falls back to
        // config.selectedColorRes, the config value rather than the field resolved on the line
        // above.
        selectedColorRes = (config.selectedColorRes == 0) ? R.drawable.indicator_dot : config.selectedColorRes;
        unselectedColorRes = (config.unselectedColorRes == 0) ? config.selectedColorRes : config.unselectedColorRes;

        // Only orientation 1 gives VERTICAL; -1, 0 or any other value gives HORIZONTAL. A negative
        // gravity means Gravity.CENTER.
        setOrientation(config.orientation == 1 ? LinearLayout.VERTICAL
                : LinearLayout.HORIZONTAL);
        setGravity((config.gravity < 0) ? Gravity.CENTER : config.gravity);
    }

    public void setIndicatorCreatedListener(BaseCircleIndicator.IndicatorCreatedListener listener) {
        this.indicatorCreatedListener = listener;
    }

    public interface IndicatorCreatedListener {
        void onIndicatorCreated(View view, int position);
    }

    /**
     * Maps 0 to 1 and 1 to 0; for example 0.25 becomes 0.75, so any animator using it plays
     * backwards.
     */
    protected static class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return Math.abs(1.0f - input);
        }
    }
}
