/*
 * Snaps a horizontal RecyclerView so one item's start edge aligns with the list's padded start,
 * gallery style. findSnapView chooses the item at rest, picking the first visible item when at
 * least half of it shows and otherwise the next one; a fling is converted into a jump of whole
 * items by dividing the fling distance by the average item width. The jump is capped at the number
 * of items that fit in the list width. The smooth scroller re-aligns precisely once its target is
 * laid out. Only the horizontal axis is handled; the vertical distance is always zero.
 */
package com.galrafen.you.libs.helper;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 实现类似Gallery的滑动效果
 */
public class GallerySnapHelper extends SnapHelper {
    private RecyclerView recyclerView;
    private OrientationHelper orientationHelper;
    /**
     * Extra offset subtracted from the start edge when aligning; zero aligns items exactly at the
     * padded start.
     */
    private final int snapPadding = 0;

    /**
     * 根据滑动速度计算需要跳过的item数量
     */
    private int calculateDistanceToSnap(RecyclerView.LayoutManager layoutManager, OrientationHelper helper,
                                        int velocityX, int velocityY) {
        // Index 0 holds the horizontal fling distance that the base SnapHelper estimates from
        // velocity.
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        // 每个item平均占用的距离
        float distancePerChild = computeDistancePerChild(layoutManager, helper);
        if (distancePerChild <= 0) {
            return 0;
        }
        int distance = distances[0];//水平方向的滚动距离
        final int snapWhich;
        if (distance > 0) {//快速向左滑动
            // Rounding toward zero keeps partial items from counting, e.g. 1000 px at 300 px per
            // item gives 3, and -1000 px gives -3.
            snapWhich = (int) Math.floor(distance / distancePerChild);
        } else {
            snapWhich = (int) Math.ceil(distance / distancePerChild);
        }
        return snapWhich;

    }

    /**
     * 每个item平均占用的距离
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            // Returning 1 rather than 0 avoids dividing by zero; the caller treats values of 0 or
            // less as "no jump".
            return 1;
        }

        //查找最小最大位置的 view
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int pos = layoutManager.getPosition(child);
            if (pos != -1) {
                if (pos < minPos) {
                    minPos = pos;
                    minPosView = child;
                }
                if (pos > maxPos) {
                    maxPos = pos;
                    maxPosView = child;
                }
            }
        }
        if (minPosView == null || maxPosView == null) {
            return 1;
        }

        // The span runs from the lowest-position child's start to the highest's end, e.g.
        // positions 4 to 7 covering -50 to 1150 give 1200 / 4 = 300 px per item.
        int start = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView));
        int end = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView));
        int distance = end - start;
        if (distance == 0) {
            return 1;
        }
        float perChild = (1f * distance) / ((maxPos - minPos) + 1);
        return perChild;

    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        // The stored RecyclerView supplies the context and the current layout manager to the
        // smooth scroller.
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View view) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // A positive value scrolls forward until the view's start reaches the padded start
            // edge.
            out[0] = distanceToStart(view, getOrientationHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        return out;
    }

    @Override
    protected RecyclerView.SmoothScroller createScroller(
            RecyclerView.LayoutManager layoutManager) {
        // Returning null makes the base class skip fling snapping for layout managers that cannot
        // report scroll direction.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(
                    View targetView,
                    RecyclerView.State state,
                    RecyclerView.SmoothScroller.Action action) {
                if (recyclerView == null) {
                    return;
                }
                //在onTargetFound中决定跳转效果
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Once the target is laid out, its exact distance to the start edge replaces the
                // estimated scroll, so it lands aligned.
                int[] snapDistances = GallerySnapHelper.this.calculateDistanceToFinalSnap(layoutManager, targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    // A zero distance gives zero time, leaving the action unchanged because the
                    // item is already aligned.
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            // Milliseconds per pixel; higher values scroll more slowly, e.g. at 480 dpi each pixel
            // takes about 0.083 ms.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //每像素滑动耗时，值越大速度越慢
                return 40f / displayMetrics.densityDpi;
            }
        };
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // 找到当前的Snap的view，也就是你期望停止在那个Item
        View snapView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            if (first == -1) {
                return null;
            }
            int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // When the last item is fully visible the list is at its end, so no snap happens and
            // the end is not pulled back.
            if (last == layoutManager.getItemCount() - 1) {
                return null;
            }
            View firstChild = layoutManager.findViewByPosition(first);
            OrientationHelper helper = getOrientationHelper(layoutManager);
            int childEnd = helper.getDecoratedEnd(firstChild);//右边缘的位置
            int childSize = helper.getDecoratedMeasurement(firstChild);//View 占用的尺寸
            // E.g. a 300 px item whose end is at 160 px is more than half visible and is chosen;
            // at 100 px the next item is chosen.
            if (childEnd >= childSize / 2 && childEnd > 0) {//显示超过一半则对齐到该view
                snapView = firstChild;
            } else {
                snapView = layoutManager.findViewByPosition(first + 1);
            }
        }
        return snapView;
    }

    /**
     * calculateDistanceToFinalSnap定义了位置怎么移动，
     * 而findTargetSnapPosition定义了移动方向和停止位置。
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,
                                int velocityX,
                                int velocityY) {
        // Without a scroll vector the direction cannot be known, so -1 leaves the fling unsnapped.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return -1;
        }

        // 找到当前的Snap的view，也就是你期望停止在那个Item
        final View mSnapView = findSnapView(layoutManager);
        if (mSnapView == null) {
            return -1;
        }

        // 找到的当前Snap的view的position
        final int currentPosition = layoutManager.getPosition(mSnapView);

        if (currentPosition == -1) {
            return -1;
        }

        final RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider
                = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // 滚动到最后一个item的方向向量
        final PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return -1;
        }

        int hDeltaJump = 0;

        //一屏能容纳的item数，作为单次最大跳跃数
        final int itemWidth = layoutManager.getWidth() / getOrientationHelper(layoutManager).getDecoratedMeasurement(mSnapView);

        if (layoutManager.canScrollHorizontally()) {
            int currHorScrollNum = calculateDistanceToSnap(layoutManager, getOrientationHelper(layoutManager),
                    velocityX, 0);     //根据速度计算需要跳过的item数
            if (currHorScrollNum > itemWidth) {
                currHorScrollNum = itemWidth;
            }
            if (currHorScrollNum < -itemWidth) {
                currHorScrollNum = -itemWidth;
            }
            hDeltaJump = currHorScrollNum;
            // A negative x vector means positions increase leftward (reversed layout), so the jump
            // direction is flipped.
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump;
            }
        }

        // A fling too short to cover a whole item returns -1, so no fling target is chosen.
        if (hDeltaJump == 0) {
            return -1;
        }

        int targetPos = hDeltaJump + currentPosition;

        // The target is clamped into 0 to itemCount - 1, so a fling near either end stops at the
        // first or last item.
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }

    protected OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        // Always a horizontal helper, created once and cached; the layout manager is not checked
        // again after that.
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding() - snapPadding;
    }
}
