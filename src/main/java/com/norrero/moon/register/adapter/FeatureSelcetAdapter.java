/*
 * Shows a list of strings as tappable rows, each with a text label inside a clickable container.
 * onCreateViewHolder inflates item_feature_choose, and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder then writes the string at that position and forwards taps on the
 * container to the item click listener with the row's position.
 */
package com.norrero.moon.register.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;

public class FeatureSelcetAdapter extends BaseRecyclerViewAdapter<FeatureSelcetAdapter.ViewHolder, String> {

    Context context;

    public FeatureSelcetAdapter(Context context) {
        super(context);
        this.context = context;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_featureselect)
        LinearLayout mLlfeatureselect;
        @Bind(R.id.iv_featureselect)
        ImageView mIvImage;
        @Bind(R.id.tv_featurename)
        TextView mTvName;


        public ViewHolder(View view) {
            super(view);
            // Fills the @Bind fields from view; this must happen before onBindViewHolder touches
            // them.
            ButterKnife.bind(this, view);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Throws if position is outside mList, so the list must not shrink without notifying
        // the adapter.
        final String name = mList.get(position);

        holder.mTvName.setText(name);

        holder.mLlfeatureselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored. The position passed is the one this row
                // was bound with.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public FeatureSelcetAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feature_choose, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is the row's index, so it follows the place in the list rather than the item.
        return position;
    }

}
