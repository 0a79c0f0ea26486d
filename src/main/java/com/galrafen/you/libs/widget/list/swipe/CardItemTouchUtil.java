/*
 * Turns a horizontal swipe offset into a ratio clamped to [-1, 1], tilts the swiped card by up to
 * 15 degrees, and grows the cards beneath it toward the next level's size as the ratio's magnitude
 * rises.
 */
package com.galrafen.you.libs.widget.list.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 处理滑动是 转怒 缩放等等动作
 */

public class CardItemTouchUtil {
    public static float applyCardTransform(RecyclerView parent, View child, float dx) {

        //dx 拖动的距离
        int degree = -15;
        // Example: dx=540 on a 1080-wide list gives ratio 1, so rotation becomes 360 - (-15)*1 =
        // 375, a 15-degree tilt.
        float ratio = dx / (parent.getWidth() * 0.5f);//设置越大，拖拽越重
        if (ratio > 1) {
            ratio = 1;
        } else if (ratio < -1) {
            ratio = -1;
        }

        //卡片转动效果
        child.setRotation(360 - degree * ratio);
        int childCount = parent.getChildCount();

        //缩放效果
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            // abs is the child's depth below the last child, which the loop skips. With 2
            // children, child 0 has depth 1 and scale 1 + (|ratio| - 1) * 0.1, rising from 0.9 to
            // 1.0 as the swipe completes.
            int abs = childCount - i - 1;
            view.setScaleX(1 + (Math.abs(ratio) - abs) * 0.1f);
            view.setScaleY(1 + (Math.abs(ratio) - abs) * 0.1f);
        }
        return ratio;
    }
}
