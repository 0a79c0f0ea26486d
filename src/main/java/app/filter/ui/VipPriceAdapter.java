/*
 * Lays out subscription price options in a horizontal, snapping, over-scrolling row and tracks one
 * selected option by position. The constructor puts the layout manager, this adapter, a spacing
 * decoration and a snap helper on the given RecyclerView, so the list is ready once the adapter is
 * built. setData picks the starting selection off the main thread, then installs the list,
 * notifies the SelectionListener and scrolls to the selected item. A tap goes through selectItem,
 * which stores the position, scrolls, notifies and rebinds all rows so convertData restyles them.
 */
package app.filter.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.ViewUtils;

import com.crush.magicmatch.R;

import com.galrafen.you.libs.bean.VipPriceVo;
import com.galrafen.you.libs.helper.GallerySnapHelper;
import com.galrafen.you.libs.helper.overscroll.OverScrollDecoratorHelper;
import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class VipPriceAdapter<T extends VipPriceVo> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * -1 means no selection. setData sets it to a real index whenever the list it gets is
     * non-empty.
     */
    private int selectedPosition = -1;

    private SelectionListener listener;

    /**
     * Chooses between the two spacing schemes in the item decoration below.
     */
    private boolean edgePadding;

    public VipPriceAdapter(RecyclerView recyclerView, boolean edgePadding, SelectionListener listener) {
        super(recyclerView, R.layout.item_vip_price);
        this.edgePadding = edgePadding;
        this.listener = listener;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                final int position = parent.getChildAdapterPosition(view);

                // With edge padding, the first item gets price_edge_margin on the left. Later
                // items get price_spacing_many when there are more than three items and
                // price_spacing_few otherwise. Only the last item gets price_edge_margin on the
                // right. For example, four items give edge, many, many, many on the left, plus
                // edge on the right of item 3.
                if (VipPriceAdapter.this.edgePadding) {
                    if (VipPriceAdapter.this.getDataItemCount() > 3) {
                        outRect.left = ViewUtils.getDimenPx(parent.getContext(), position == 0 ?
                                R.dimen.price_edge_margin : R.dimen.price_spacing_many);
                    } else {
                        outRect.left = ViewUtils.getDimenPx(parent.getContext(), position == 0 ?
                                R.dimen.price_edge_margin : R.dimen.price_spacing_few);
                    }


                    outRect.right = position == VipPriceAdapter.this.getDataItemCount() - 1 ?
                            ViewUtils.getDimenPx(parent.getContext(), R.dimen.price_edge_margin) : 0;
                } else {
                    // Without edge padding, only the first item gets a left margin, and every
                    // item, the last included, gets price_item_spacing on its right.
                    outRect.left = position == 0 ?
                            ViewUtils.getDimenPx(parent.getContext(), R.dimen.price_first_margin) : 0;

                    outRect.right = ViewUtils.getDimenPx(parent.getContext(), R.dimen.price_item_spacing);
                }
            }
        });

        // add over scroll effect
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 1);


        new GallerySnapHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * The scroll is posted so it runs after the current click handling. The listener is told
     * before the rebind, and notifyDataSetChanged restyles every row because both the old and the
     * new selected row change look.
     */
    private void selectItem(int position, View view) {
        selectedPosition = position;
        mRecyclerView.post(this::scrollToSelected);
        notifyListener();
        notifyDataSetChanged();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convertData(@NonNull BaseViewHolder holder, T item, int position, boolean isScrolling) {
        // Width follows the same more-than-three rule as the decoration: price_item_width_many for
        // four or more options, price_item_width_few otherwise, while height is fixed.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (params != null) {
            if (getDataItemCount() > 3) {
                params.width = ViewUtils.getDimenPx(holder.getContext(), R.dimen.price_item_width_many);
            } else {
                params.width = ViewUtils.getDimenPx(holder.getContext(), R.dimen.price_item_width_few);
            }
            params.height = ViewUtils.getDimenPx(holder.getContext(), R.dimen.price_item_height);
            holder.itemView.setLayoutParams(params);
        }

        // is_select is true for every row except selectedPosition. Those rows stay enabled and get
        // the enabled colors; the selected row is disabled and drawn with the disabled set.
        boolean is_select = position != selectedPosition;
        holder.itemView.setEnabled(is_select);

        holder.getTextView(R.id.tv_time_limit).setTypeface(ViewUtils.getTypeface(mContext));
        holder.getView(R.id.tv_time_limit).setEnabled(is_select);
        holder.getTextView(R.id.tv_time_limit).setText(item.getTime_limit());
        holder.getView(R.id.tv_origin_price).setEnabled(is_select);
        holder.getView(R.id.tv_price).setEnabled(is_select);
        holder.getTextView(R.id.tv_origin_price).setText("$" + item.getOrigin_price());
        // getIs_discounted returns a Boolean that may be null, and null is treated as not
        // discounted.
        if (item.getIs_discounted() != null && item.getIs_discounted()) {
            holder.getTextView(R.id.tv_origin_price).setVisibility(View.VISIBLE);
            //中划线  
            holder.getTextView(R.id.tv_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //抗锯齿  
            holder.getTextView(R.id.tv_origin_price).getPaint().setAntiAlias(true);
            // A discounted option shows the struck-through original price and the full price, and
            // hides the per-week unit.
            holder.getTextView(R.id.tv_price).setText("$" + item.getPrice());
            holder.getTextView(R.id.tv_week_price_unit).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.tv_week_price_unit).setVisibility(View.VISIBLE);
            // A week price of exactly "0" leaves tv_price unchanged here.
            if (!item.getWeek_price().equals("0")) {
                holder.getTextView(R.id.tv_price).setText("$" + item.getWeek_price());
            }
            holder.getTextView(R.id.tv_week_price_unit).setText("/" + item.getWeek_price_unit());
        }
        holder.getTextView(R.id.tv_saving).setText("SAVE " + item.getSaving() + "%");
        // INVISIBLE rather than GONE keeps the badge's space, so cards with and without savings
        // keep the same layout.
        if (item.getSaving() == 0)
            holder.getTextView(R.id.tv_saving).setVisibility(View.INVISIBLE);
        else
            holder.getTextView(R.id.tv_saving).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.tv_time_limit).setText(item.getTime_limit());
        holder.getTextView(R.id.tv_time_unit).setText(item.getTime_unit());

        // In both branches tv_origin_price keeps text_enabled. Only the other texts and the saving
        // badge switch between the two color sets.
        if (is_select) {
            holder.getTextView(R.id.tv_saving).setBackground(mContext.getDrawable(R.drawable.bg_saving_enabled));
            holder.getTextView(R.id.tv_saving).setTextColor(mContext.getResources().getColor(R.color.saving_text_enabled));
            holder.getTextView(R.id.tv_time_limit).setTextColor(mContext.getResources().getColor(R.color.text_enabled));
            holder.getTextView(R.id.tv_origin_price).setTextColor(mContext.getResources().getColor(R.color.text_enabled));
            holder.getTextView(R.id.tv_time_unit).setTextColor(mContext.getResources().getColor(R.color.text_enabled));
            holder.getTextView(R.id.tv_price).setTextColor(mContext.getResources().getColor(R.color.text_enabled));
            holder.getTextView(R.id.tv_week_price_unit).setTextColor(mContext.getResources().getColor(R.color.text_enabled));

        } else {
            holder.getTextView(R.id.tv_saving).setBackground(mContext.getDrawable(R.drawable.bg_saving_disabled));
            holder.getTextView(R.id.tv_saving).setTextColor(mContext.getResources().getColor(R.color.saving_text_disabled));
            holder.getTextView(R.id.tv_time_limit).setTextColor(mContext.getResources().getColor(R.color.time_text_disabled));
            holder.getTextView(R.id.tv_time_unit).setTextColor(mContext.getResources().getColor(R.color.time_text_disabled));
            holder.getTextView(R.id.tv_origin_price).setTextColor(mContext.getResources().getColor(R.color.text_enabled));
            holder.getTextView(R.id.tv_price).setTextColor(mContext.getResources().getColor(R.color.price_text_disabled));
            holder.getTextView(R.id.tv_week_price_unit).setTextColor(mContext.getResources().getColor(R.color.price_text_disabled));
        }

        // The handler captures the position of this bind and is replaced each time the row is
        // bound.
        holder.setItemClickListener(view -> {
            selectItem(position, view);
        });
    }

    /**
     * Returns null for an empty list or when no valid position is selected, so callers must check
     * for null.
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
        // The starting selection is chosen on an io thread. The result is applied on the main
        // thread, where the base setData, the listener call and the scroll happen.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                // For null or empty data nothing is emitted, so the consumer below never runs, and
                // neither the base setData nor the listener is called.
                selectedPosition = -1;
                if (data == null || data.size() <= 0) {
                    return;
                }

                // The first item whose recommend value is "yes" wins; e.g. values no, yes, yes
                // select index 1. With no "yes", index 0 is used.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getRecommend().equals("yes")) {
                        selectedPosition = i;
                        break;
                    }
                }

                if (selectedPosition == -1) {
                    selectedPosition = 0;
                }
                emitter.onNext(selectedPosition);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        VipPriceAdapter.super.setData(data);
                        notifyListener();
                        if (data == null || data.size() <= 0) {
                            return;
                        }
                        // Posted so the scroll runs after the current main-thread work, once the
                        // new items are set.
                        mRecyclerView.post(() -> scrollTo(integer));
                    }

                    private void scrollTo(Integer index) {
                        mRecyclerView.smoothScrollToPosition(index);
                    }
                });
    }

    /**
     * Runs through a post from selectItem, so it reads selectedPosition at the time the post runs.
     */
    private void scrollToSelected() {
        mRecyclerView.smoothScrollToPosition(selectedPosition);
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

}
