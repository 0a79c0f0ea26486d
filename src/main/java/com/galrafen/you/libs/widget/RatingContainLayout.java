/*
 * Horizontal row of five clickable star images that records a selected index and reports changes
 * to a listener. Clicking a star fills every star up to it; clicking the highest filled star again
 * empties just that one.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.utils.ViewUtils;


public class RatingContainLayout extends LinearLayout {

    private SelectIndexListener listener;
    private int rating = -1; // 选中的索引（-1 表示未选中）
    private int selectedResId;
    private int unselectedResId;
    private int spacing;

    public RatingContainLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RatingContainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RatingContainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Callers of getOrientation always get HORIZONTAL, whatever setOrientation was given.
     */
    @Override
    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    /**
     * 获取选中的星级（0 表示未选中）
     */
    public int getRating() {
        // Turns the zero-based index into a count: index -1 gives 0 and index 4 gives 5.
        return rating + 1;
    }

    public void setListener(SelectIndexListener listener) {
        this.listener = listener;
    }

    /**
     * Without attributes, spacing stays 0 and the default star drawables are used; with
     * attributes, spacing falls back to the starSpacing dimension.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        selectedResId = R.drawable.star_selected;
        unselectedResId = R.drawable.star_unselected;
        spacing = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingContainLayout, defStyleAttr, 0);
            selectedResId = typedArray.getResourceId(R.styleable.RatingContainLayout_selectedResId, R.drawable.star_selected);
            unselectedResId = typedArray.getResourceId(R.styleable.RatingContainLayout_unselectedResId, R.drawable.star_unselected);
            spacing = (int) typedArray.getDimension(R.styleable.RatingContainLayout_spacing, ViewUtils.getDimenPx(context, R.dimen.starSpacing));
        }

        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            // The tag holds the star's position, 0 to 4, which onStarClicked reads back as its
            // index.
            star.setTag(i);
            // 默认未选中
            star.setImageResource(unselectedResId);
            star.setOnClickListener((v) -> {
                onStarClicked(star, v);
            });
            // addView gives the star default LinearLayout params first, so the cast below works;
            // the end margin then applies to every star, the last one included.
            addView(star);
            // 设置 LayoutParams
            LayoutParams params = (LayoutParams) star.getLayoutParams();
            params.width = ViewUtils.getDimenPx(context, R.dimen.starSize);
            params.height = ViewUtils.getDimenPx(context, R.dimen.starSize);
            params.setMarginEnd(spacing);  // 设置右边间距
            star.setLayoutParams(params);
        }
    }

    private void onStarClicked(ImageView star, View v) {
        int index = (int) star.getTag();
        // Only the star equal to the current rating counts as already chosen; clicking a lower
        // filled star takes the else branch and selects up to it.
        if (index == rating) {
            // 当前星已经选中，取消选中
            star.setImageResource(unselectedResId);
            // With rating 2, clicking star 2 empties it, reports 1 and leaves rating 1; at rating
            // 0 the report is -1, meaning nothing chosen.
            if (listener != null) listener.onIndexSelected(index - 1);
            rating--;
        } else {
            int count = getChildCount();
            for (int j = 0; j < count; j++) {
                View child = getChildAt(j);
                if (child instanceof ImageView) {
                    ImageView indexView = (ImageView) child;
                    int starIndex = (int) getChildAt(j).getTag();
                    if (starIndex <= index) {
                        indexView.setImageResource(selectedResId);
                    } else {
                        indexView.setImageResource(unselectedResId);
                    }
                }
            }
            // The listener runs before rating is assigned, so getRating() inside the callback
            // still returns the old value. From rating 1, clicking star 3 fills stars 0 to 3,
            // reports 3, then sets rating 3.
            if (listener != null) listener.onIndexSelected(index);
            rating = index;
        }
    }

    public interface SelectIndexListener {
        void onIndexSelected(int n);
    }
}
