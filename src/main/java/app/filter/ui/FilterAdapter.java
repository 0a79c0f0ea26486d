/*
 * Shows a list of filter features, each row with a name, an icon and a check mark, and keeps each
 * row's selection in a SparseBooleanArray keyed by adapter position. Tapping a row flips its state
 * and redraws its marks at once. It then rewrites the shared tipView label with the selected count
 * and tells the FilterListener. getSelectedFeatures rebuilds the selected list from that map on
 * every call, and reset empties the map and rebinds every row.
 */
package app.filter.ui;

import android.annotation.SuppressLint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;

import com.galrafen.you.libs.bean.FilterFeatureBean;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FilterListener listener;
    /**
     * Positions absent from the map read as false, so a fresh array means nothing is selected.
     */
    private SparseBooleanArray selectedStates;
    private ArrayList<FilterFeatureBean> features = new ArrayList<>();
    private boolean enabled = false;

    private TextView tipView;

    /**
     * The caller's list is stored by reference. A null list fails here, which lets getItemCount
     * and binding index it without further checks.
     */
    public FilterAdapter(ArrayList<FilterFeatureBean> list, TextView tipView) {
        selectedStates = new SparseBooleanArray();
        if (list == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        features = list;
        this.tipView = tipView;
    }

    /**
     * Walks every position in order, so the result follows list order, not tap order. With nothing
     * selected it returns an empty list.
     */
    public ArrayList<FilterFeatureBean> getSelectedFeatures() {
        ArrayList<FilterFeatureBean> selectedAges = new ArrayList<>();
        for (int i = 0; i < features.size(); i++) {
            if (isSelected(i)) {
                selectedAges.add(features.get(i));
            }
        }
        return selectedAges;
    }

    /**
     * Clears all selections and restores the bare label. The label depends on whether tipView is
     * the body features' label (tv_choose_nums).
     */
    public void reset() {
        if (selectedStates != null) {
            selectedStates.clear();
            selectedStates = null;
        }

        if (tipView.getId() == R.id.tv_choose_nums) {
            tipView.setText("Body");
        } else {
            tipView.setText("Looks");
        }

        // A new empty array replaces the cleared one, so later isSelected calls never see null.
        selectedStates = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_filter_feature, parent, false);

        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.title.setText(features.get(position).getFeatureName());

        // Bound views are reused, so both marks are set in either case, or a reused row would keep
        // another row's check.
        if (isSelected(position)) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.checkIcon.setVisibility(View.GONE);
        }

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marks are flipped directly on this holder so the row updates without a
                // rebind.
                if (isSelected(position)) {
                    ((FilterViewHolder) holder).divider.setVisibility(View.GONE);
                    ((FilterViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    setSelected(position, false);
                } else {
                    ((FilterViewHolder) holder).divider.setVisibility(View.VISIBLE);
                    ((FilterViewHolder) holder).checkIcon.setVisibility(View.VISIBLE);
                    setSelected(position, true);
                }

                // The label shows the selected count, e.g. two selected in the body list gives
                // "Body (2)", and falls back to the bare word at zero.
                if (tipView.getId() == R.id.tv_choose_nums) {
                    if (getSelectedFeatures().size() > 0) {
                        tipView.setText("Body (" + getSelectedFeatures().size() + ")");
                    } else {
                        tipView.setText("Body");
                    }
                } else {
                    if (getSelectedFeatures().size() > 0) {
                        tipView.setText("Looks (" + getSelectedFeatures().size() + ")");
                    } else {
                        tipView.setText("Looks");
                    }
                }

                // Fires after the state and the label are updated, so a listener calling
                // getSelectedFeatures sees the new selection.
                if (listener != null) {
                    listener.onFilterChanged();
                }
            }
        });

        viewHolder.icon.setImageResource(features.get(position).getDrawableId());
    }

    private boolean isSelected(int position) {
        return selectedStates.get(position);
    }

    private void setSelected(int position, boolean isSelected) {
        selectedStates.put(position, isSelected);
    }

    @Override
    public int getItemCount() {
        return features == null ? 0 : features.size();
    }

    public void setListener(FilterListener mListener) {
        this.listener = mListener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        View divider;
        ImageView checkIcon;
        RelativeLayout container;

        FilterViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_feature_name);
            icon = itemView.findViewById(R.id.iv_feature_icon);
            divider = itemView.findViewById(R.id.view_selected);
            checkIcon = itemView.findViewById(R.id.iv_check);
            container = itemView.findViewById(R.id.rl_feature);
        }
    }

}
