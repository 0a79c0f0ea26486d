/*
 * Shows feature tags as toggle-style chips, drawing each as selected or unselected from the tag's
 * own isSelect flag. onCreateViewHolder inflates item_edit_fratures and ButterKnife binds the
 * single TextView. onBindViewHolder styles the chip and reports taps with their position through
 * the base adapter's listener. The adapter never changes a tag's selection itself, so a chip's
 * look only changes after the caller updates the tag and the row is bound again.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrero.moon.me.bean.FeaturesTag;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;

public class FeaturesEditAdapter extends BaseRecyclerViewAdapter<FeaturesEditAdapter.ViewHolder, FeaturesTag> {
    Context context;

    public FeaturesEditAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})

    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        FeaturesTag bean = mList.get(position);
        holder.mTvName.setText(bean.getName());
        // Both branches set the background and the text color because a recycled holder keeps the
        // styling of whatever tag it showed before. Selected chips get black text on one drawable,
        // and unselected chips get white text on the other.
        if (bean.isSelect()) {
            holder.mTvName.setBackground(mContext.getResources().getDrawable(R.drawable.feature_edit_selectd_white_4));
            holder.mTvName.setTextColor(mContext.getResources().getColor(io.rong.imkit.R.color.black));
        } else {
            holder.mTvName.setTextColor(mContext.getResources().getColor(io.rong.imkit.R.color.white));
            holder.mTvName.setBackground(mContext.getResources().getDrawable(R.drawable.feature_edit_select_4));
        }
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit_fratures, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_tags)
        TextView mTvName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
