/*
 * Runs a horizontal, snapping price picker. The constructor gives the RecyclerView a linear layout
 * manager, sets this adapter on it, and adds spacing decoration, overscroll and a gallery snap
 * helper. A single selectedPosition is kept. setData picks the first item recommended "yes", or
 * else the first item, and scrolls to it. Tapping a row moves the selection, scrolls to it and
 * redraws all rows. The callback is notified after each change, and getSelectedItem returns the
 * current choice.
 */
package com.norrero.moon.me.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.bean.VipPriceVo;
import com.galrafen.you.libs.helper.GallerySnapHelper;
import com.galrafen.you.libs.helper.overscroll.OverScrollDecoratorHelper;
import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import io.rong.imkit.R;

import java.util.List;

import app.utils.ViewUtils;

public class VipMainPriceAdapter<T extends VipPriceVo> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * -1 means no selection. setData resets it and sets a valid index whenever the list is
     * non-empty.
     */
    private int selectedPosition = -1;
    private boolean centerMode;
    private OnCallback callback;

    /**
     * 构造函数
     */
    public VipMainPriceAdapter(RecyclerView recyclerView, boolean isCenter, OnCallback callback) {
        super(recyclerView, R.layout.item_vip_main_center_price);
        this.centerMode = isCenter;
        this.callback = callback;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);



                // 修改左右间距：每个item之间固定的左右间距
                int leftRightPadding = 0;
                // In centre mode the first item gets a qb_px_16 left inset and later items get
                // qb_px_8 when there are more than three items, or qb_px_11 otherwise; only the
                // last item gets a qb_px_16 right inset. For four items the left insets are 16, 8,
                // 8, 8 in dimen names, and the right insets are 0, 0, 0, 16.
                if (centerMode) {
                    // 超过3个时使用较小的间距
                    if (getDataItemCount() > 3) {
                        outRect.left = ViewUtils.getDimen(position == 0 ? R.dimen.qb_px_16 : R.dimen.qb_px_8);
                    } else {
                        outRect.left = ViewUtils.getDimen(position == 0 ? R.dimen.qb_px_16 : R.dimen.qb_px_11);// 可以调整这个值来控制item之间的间距
                    }

                    outRect.right = position == getDataItemCount() - 1 ? ViewUtils.getDimen(R.dimen.qb_px_16) : leftRightPadding; // 最后一个添加右边间距


                } else {
                    // In normal mode only the first item gets a left inset of qb_px_20, and every
                    // item gets qb_px_8 on the right.
                    outRect.left = position == 0 ? ViewUtils.getDimen(R.dimen.qb_px_20) : leftRightPadding;
                    outRect.right = ViewUtils.getDimen(R.dimen.qb_px_8);
                }
            }
        });
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        GallerySnapHelper s = new GallerySnapHelper();
        s.attachToRecyclerView(recyclerView);
    }

    /**
     * Posting the smooth scroll runs it after the current touch event. The full redraw lets both
     * the previously selected row and the new one restyle.
     */
    private void selectItem(int position, View view) {
        selectedPosition = position;

        // 滚动到选中位置
        mRecyclerView.post(this::smoothScrollToSelected);

        // 通知回调
        notifySelectionChanged();

        // 刷新UI
        notifyDataSetChanged();
    }

    /**
     * 通知回调：选择已改变
     */
    private void notifySelectionChanged() {
        if (callback != null) {
            callback.onSelectionChanged();
        }
    }

    @Override
    protected void convertData(BaseViewHolder holder, T data, int position, boolean isSelected) {
        // Row width depends on the item count: qb_px_100 for more than three items and qb_px_107
        // otherwise, so four items render narrower than three. The height is always qb_px_136.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (param != null) {
            if (getDataItemCount() > 3) {
                param.width = ViewUtils.getDimen(R.dimen.qb_px_100);
            }else{
                param.width = ViewUtils.getDimen(R.dimen.qb_px_107);
            }
            param.height = ViewUtils.getDimen(R.dimen.qb_px_136);
            holder.itemView.setLayoutParams(param);
        }

        // 当前的选中位置，idx，则其他位置显示对应的颜色
        holder.itemView.setEnabled(position != selectedPosition);
        holder.getTextView(R.id.mTitleTv).setTypeface(ViewUtils.getTypeface(mContext));
        holder.getView(R.id.mTitleTv).setEnabled(position != selectedPosition);
        // 分别对应 右上角标，原价，折后价，以及相关组建的颜色与样式的修改
        holder.getView(R.id.mPriceTv).setEnabled(position != selectedPosition);
        holder.getView(R.id.mTotalPriceTv).setEnabled(position != selectedPosition);

        // The listener captures the position at bind time, and selectItem redraws every row, so
        // listeners are renewed after each selection.
        holder.setItemClickListener(view -> selectItem(position, view));

        // A current item shows "Subscribed". Otherwise the badge reads "SAVE n%", so a saving of
        // 20 gives "SAVE 20%". A saving of 0 makes the badge invisible while it still keeps its
        // space.
        if (data.isIs_current()) {
            holder.getTextView(R.id.mDiscountView).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.mDiscountView).setText("Subscribed");
        } else {
            holder.getTextView(R.id.mDiscountView).setVisibility(data.getSaving() == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.getTextView(R.id.mDiscountView).setText("SAVE " + data.getSaving() + "%");
        }
        holder.getTextView(R.id.mPriceTv).setText("$" + (data.getOrigin_price()));

        // A null is_discounted counts as not discounted. A discounted item strikes through the
        // original price and shows the discounted total with no unit. Any other item clears the
        // paint flags a recycled row may carry and shows the unit, and its total is written only
        // when week_price is not "0".
        if (data.getIs_discounted() != null && data.getIs_discounted()) {
            holder.getTextView(R.id.mPriceTv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.mPriceTv).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
            holder.getTextView(R.id.mPriceTv).getPaint().setAntiAlias(true); // 抗锯齿
            holder.getTextView(R.id.mTotalPriceTv).setText("$" + (data.getPrice()));
            holder.getTextView(R.id.mTvUnit).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.mPriceTv).getPaint().setFlags(0);
            holder.getTextView(R.id.mTvUnit).setVisibility(View.VISIBLE);
            if (!data.getWeek_price().equals("0")) {
                holder.getTextView(R.id.mTotalPriceTv).setText("$" + (data.getWeek_price()));
            }
            holder.getTextView(R.id.mTvUnit).setText("/" + data.getWeek_price_unit());
        }
        holder.getTextView(R.id.mTitleTv).setText(data.getTime_limit());
        holder.getTextView(R.id.mTimeTv).setText(data.getTime_unit());
        // 当前的选中位置，idx，则其他位置显示对应的颜色
        if (position != selectedPosition) {
            holder.getTextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.ic_normal_small_bg));
            holder.getTextView(R.id.mDiscountView).setTextColor(mContext.getResources().getColor(R.color.blackb2));

            holder.getTextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.black7a));
            holder.getTextView(R.id.mTimeTv).setTextColor(mContext.getResources().getColor(R.color.black7a));

            holder.getTextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.black7a));
            holder.getTextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.black7a));
            holder.getTextView(R.id.mTvUnit).setTextColor(mContext.getResources().getColor(R.color.black7a));
        } else {
            holder.getTextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.ic_select_time_small_bg));
            holder.getTextView(R.id.mDiscountView).setTextColor(mContext.getResources().getColor(R.color.white));

            holder.getTextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.black));
            holder.getTextView(R.id.mTimeTv).setTextColor(mContext.getResources().getColor(R.color.black));

            holder.getTextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.black7a));
            holder.getTextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.color_ff972f));
            holder.getTextView(R.id.mTvUnit).setTextColor(mContext.getResources().getColor(R.color.color_ff972f));
        }
    }

    /**
     * Returns null for an empty list or for an index outside the data. The bounds check keeps a
     * stale index from throwing.
     */
    public T getSelectedItem() {
        if (getDataItemCount() <= 0) {
            return null;
        }

        if (selectedPosition >= 0 && selectedPosition < mData.size()) {
            return mData.get(selectedPosition);
        }

        return null;
    }

    @Override
    public void setData(List<T> data) {
        // For example, recommend values no, yes, yes select index 1, and no, no select 0; an empty
        // or null list leaves -1. The callback fires even for an empty list. The scroll is posted
        // only when there is data, so that it runs after the new rows are set.
        selectedPosition = -1;
        if (data != null && data.size() > 0){
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getRecommend().equals("yes")){
                    selectedPosition = i;
                    break;
                }
            }
            if (selectedPosition == -1)  selectedPosition = 0;
        }
        super.setData(data);
        notifySelectionChanged();
        if (data != null && data.size() > 0) {
            mRecyclerView.post(this::scrollToSelectedItem);

        }
    }

    /**
     * 平滑滚动到选中项
     */
    private void smoothScrollToSelected() {
        // Runs from the post queued in selectItem, so selectedPosition is read when the posted
        // task runs rather than when it was queued.
        mRecyclerView.smoothScrollToPosition(selectedPosition);
    }


    /**
     * Posted by setData after new data arrives, and performs the same smooth scroll as
     * smoothScrollToSelected.
     */
    private void scrollToSelectedItem() {
        // 滚动到selectedPosition位置
        mRecyclerView.smoothScrollToPosition(selectedPosition);
    }

    /**
     * Notified after setData and after each tapped selection. It carries no data, so the receiver
     * reads getSelectedItem to learn the choice.
     */
    public interface OnCallback {
        void onSelectionChanged();
    }
}
