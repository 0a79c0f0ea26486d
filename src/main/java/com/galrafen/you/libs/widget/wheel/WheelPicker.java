/*
 * Selection changes are deferred. setData and setDataWithSelection clamp the wanted item, store it
 * in pendingSelection and request a layout, and onLayout scrolls there once rows exist. Until then
 * getCurrentItemPosition reports the pending item; afterwards it asks getSelectedPosition and
 * falls back to selectedPosition when that is negative. The scroll listener passes raw scroll
 * amounts and states to the OnWheelChangeListener, and each time scrolling stops it records and
 * reports the centred item.
 */
package com.galrafen.you.libs.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import i.farmer.widget.recyclerview.wheel.RecyclerWheelView;

/**
 * A wheel of text items (a RecyclerWheelView with a text adapter): set the items, read the
 * centred one, and hear about scrolling and the item it settles on.
 */
public class WheelPicker extends RecyclerWheelView {

    public interface OnWheelChangeListener {
        /** The wheel moved by this many pixels. */
        void onWheelScrolled(int offset);

        /** RecyclerView.SCROLL_STATE_IDLE, _DRAGGING or _SETTLING. */
        void onWheelScrollStateChanged(int state);

        /** The wheel settled with this item in the centre. */
        void onWheelSelected(int position);
    }

    /**
     * The only adapter: it is set once in the constructor and turns every item into its text.
     */
    private final TextAdapter adapter = new TextAdapter();
    private OnWheelChangeListener listener;
    /** The item to centre once the wheel has been laid out; -1 for none. */
    private int pendingSelection = -1;
    /**
     * The last item known to be chosen or centred, used when the wheel reports none.
     */
    private int selectedPosition = 0;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(newState);
                }
                // The selection is reported only when scrolling stops, so a fling reports once, at
                // its end.
                if (newState == SCROLL_STATE_IDLE) {
                    int centre = getSelectedPosition();
                    // A negative centre is ignored, which keeps the earlier selection and reports
                    // nothing.
                    if (centre >= 0) {
                        selectedPosition = centre;
                        if (listener != null) {
                            listener.onWheelSelected(centre);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (listener != null) {
                    // The non-zero delta is reported, dx first, so either orientation works; its
                    // sign gives the direction.
                    listener.onWheelScrolled(dx != 0 ? dx : dy);
                }
            }
        });
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * New items; the selection stays where it was when the new list is long enough, else it moves
     * to the last item.
     */
    public void setData(List<?> data) {
        // Read before the items change, while it still refers to the old list.
        int keep = getCurrentItemPosition();
        adapter.setItems(data);
        int count = adapter.getItemCount();
        // The kept item is clamped into the new list: item 7 with 5 new items becomes 4, and an
        // empty list gives 0.
        setDataWithSelectionInternal(count == 0 ? 0 : Math.min(Math.max(keep, 0), count - 1));
    }

    public void setDataWithSelection(List<?> data, int selection) {
        adapter.setItems(data);
        int count = adapter.getItemCount();
        // The wanted item is clamped: -3 becomes 0, and 10 with 5 items becomes 4.
        setDataWithSelectionInternal(count == 0 ? 0 : Math.min(Math.max(selection, 0), count - 1));
    }

    private void setDataWithSelectionInternal(int selection) {
        // Both are set so that getCurrentItemPosition answers at once, before the wheel has
        // scrolled.
        selectedPosition = selection;
        pendingSelection = selection;
        requestLayout();
    }

    /**
     * The centred item, or the one chosen for it while the wheel is not laid out yet.
     */
    public int getCurrentItemPosition() {
        if (pendingSelection >= 0) {
            return pendingSelection;
        }
        int centre = getSelectedPosition();
        return centre >= 0 ? centre : selectedPosition;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Waits until rows exist; with an empty list the selection stays pending until items
        // arrive.
        if (pendingSelection >= 0 && getChildCount() > 0) {
            final int selection = pendingSelection;
            // Cleared before scrolling so that later layout passes don't scroll again.
            pendingSelection = -1;
            // Posted so the scroll runs after the current layout pass ends.
            post(() -> getLayoutManager().scrollToPosition(selection));
        }
    }

    private static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> items = new ArrayList<>();

        /**
         * A null list clears the wheel; each item shows as String.valueOf, so a null item shows as
         * "null".
         */
        void setItems(List<?> data) {
            items.clear();
            if (data != null) {
                for (Object item : data) {
                    items.add(String.valueOf(item));
                }
            }
            // Every row is rebound, since the whole list may have changed.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            float density = parent.getResources().getDisplayMetrics().density;
            // Rows are 40dp high and full width, with 18sp text centred.
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTextColor(0xff1a1a1a);
            // ViewHolder is abstract, hence the empty subclass.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        /**
         * The cast holds because every holder comes from onCreateViewHolder with a TextView.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
