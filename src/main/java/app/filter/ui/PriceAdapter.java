/*
 * Binds each price option to a row of a horizontal list and tracks which option the user picked.
 * setData makes the first choice and each tap moves it; every tap also redraws all rows. After
 * either event the listener is told, so the caller can read selectedItem(). The selected row is
 * drawn in the disabled state, and all other rows are enabled.
 */
package app.filter.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.bean.VipPriceVo;
import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import java.util.List;

/**
 * Horizontal list of one-time products (boosts) with a single selection, in the price item of the subscription
 * list: the count, the title, the price (or the price of one with its unit) and the saving. The recommended item
 * ("yes") is selected when data arrives, else the first. type is the kind of boost the dialog sells (1 photo,
 * 2 video, 3 flash chat, 4 who likes me); the items look the same for each.
 */
public class PriceAdapter<T extends VipPriceVo> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * An index into the adapter data. -1 means nothing is selected, which is the case after null
     * or empty data.
     */
    private int selectedPosition = -1;
    private final SelectionListener listener;

    public PriceAdapter(RecyclerView recyclerView, int type, SelectionListener listener) {
        super(recyclerView, R.layout.item_vip_price);
        this.listener = listener;
        // The constructor installs both the horizontal layout manager and this adapter on the
        // given list, so callers do not have to.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this);
    }

    /** The selected product, or null when there is none. */
    public T selectedItem() {
        // The bounds check covers both -1 and any index beyond the current data.
        return selectedPosition >= 0 && selectedPosition < getDataItemCount() ? mData.get(selectedPosition) : null;
    }

    @Override
    public void setData(List<T> data) {
        selectedPosition = -1;
        if (data != null) {
            // Picks the first item whose recommend is "yes", and the loop stops as soon as one is
            // found. For example, recommends [no, yes, yes] select index 1.
            for (int i = 0; i < data.size() && selectedPosition == -1; i++) {
                if ("yes".equals(data.get(i).getRecommend())) selectedPosition = i;
            }
            // When no item is recommended, the first item is selected. An empty list keeps -1.
            if (selectedPosition == -1 && !data.isEmpty()) selectedPosition = 0;
        }
        super.setData(data);
        // Called after super.setData, so selectedItem() already reads the new list. It is not
        // called when nothing is selected.
        if (listener != null && selectedPosition >= 0) listener.onSelectionChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convertData(@NonNull BaseViewHolder holder, T item, int position, boolean isScrolling) {
        // The selected row gets enabled set to false, so its views take on their disabled look.
        // Every other row stays enabled.
        boolean unselected = position != selectedPosition;
        holder.itemView.setEnabled(unselected);
        holder.getTextView(R.id.tv_time_limit).setText(item.getRights_cnt());
        holder.getTextView(R.id.tv_time_unit).setText(item.getTitle());
        holder.getTextView(R.id.tv_origin_price).setText("$" + item.getOrigin_price());
        // For example, origin_price "9.99" with price "4.99" shows the struck-through original
        // price. An equal or empty origin hides it, and INVISIBLE keeps its space.
        boolean discounted = !TextUtils.isEmpty(item.getOrigin_price()) && !item.getOrigin_price().equals(item.getPrice());
        holder.getTextView(R.id.tv_origin_price).setVisibility(discounted ? View.VISIBLE : View.INVISIBLE);
        holder.getTextView(R.id.tv_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // With single_price "1.99" and single_unit "week", the row shows "$1.99" and "/week"
        // instead of the full price.
        if (TextUtils.isEmpty(item.getSingle_price())) {
            holder.getTextView(R.id.tv_price).setText("$" + item.getPrice());
            holder.getTextView(R.id.tv_week_price_unit).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.tv_price).setText("$" + item.getSingle_price());
            holder.getTextView(R.id.tv_week_price_unit).setText("/" + item.getSingle_unit());
            holder.getTextView(R.id.tv_week_price_unit).setVisibility(View.VISIBLE);
        }
        holder.getTextView(R.id.tv_saving).setText("SAVE " + item.getSaving() + "%");
        // A saving of 0 hides the badge but keeps its space, so rows stay aligned.
        holder.getTextView(R.id.tv_saving).setVisibility(item.getSaving() == 0 ? View.INVISIBLE : View.VISIBLE);
        for (int id : new int[]{R.id.tv_time_limit, R.id.tv_time_unit, R.id.tv_origin_price, R.id.tv_price, R.id.tv_week_price_unit}) {
            holder.getView(id).setEnabled(unselected);
        }
        holder.setItemClickListener(view -> {
            // position is the position this row was bound with. notifyDataSetChanged rebinds every
            // row, so the previously selected row loses its look.
            selectedPosition = position;
            notifyDataSetChanged();
            if (listener != null) listener.onSelectionChanged();
        });
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
