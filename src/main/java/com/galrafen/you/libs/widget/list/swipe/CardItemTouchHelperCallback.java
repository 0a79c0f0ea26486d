/*
 * ItemTouchHelper callback for a card stack: items may be swiped left or right but are never
 * reordered. Item-view swiping by the helper itself is turned off, so a swipe only begins when
 * started explicitly. While a swipe is drawn, rotation and scaling are delegated to
 * CardItemTouchUtil and the clamped ratio goes to the listener. On completion the card loses its
 * touch listener and the swipe is reported with a remapped direction, and clearView resets the
 * rotation after each interaction.
 */
package com.galrafen.you.libs.widget.list.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper 的回调
 */

public class CardItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private OnSwipeListener listener;

    /**
     * Returning false stops ItemTouchHelper from starting swipes from touches on its own; a swipe
     * then needs an explicit startSwipe call.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        //父 类默认 bound 滑动,禁用之
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swiped card drops its touch listener so it no longer reports touches once it has
        // left the stack.
        viewHolder.itemView.setOnTouchListener(null);

        if (listener != null) {
            // Direction is remapped before reporting: LEFT is passed on as UP, and any other
            // direction, RIGHT here, as LEFT.
            listener.onSwiped(viewHolder, direction == ItemTouchHelper.LEFT ? ItemTouchHelper.UP : ItemTouchHelper.LEFT);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every reorder, which matches the zero drag flags below.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;//不支持拖动
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//左右滑动

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    //交互结束时恢复视图状态
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0);//清除旋转角度
    }

    //底部View 变化时
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {//滑动交互
            // The ratio is dx over half the list width, clamped to [-1, 1]. For example, dx=-270
            // on a 1080-pixel list gives -0.5, reported as LEFT, while 0 (card at rest) is
            // reported as UP.
            float ratio = CardItemTouchUtil.applyCardTransform(recyclerView, itemView, dx);
            if (listener != null) {
                if (ratio != 0) {
                    int direction = ratio < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT;
                    listener.onSwiping(viewHolder, ratio, direction);
                } else {
                    listener.onSwiping(viewHolder, ratio, ItemTouchHelper.UP);
                }

            }
        }
    }

    public interface OnSwipeListener {

        void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }
}
