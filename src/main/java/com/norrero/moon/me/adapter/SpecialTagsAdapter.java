/*
 * Shows at most four tag names as rows, each a single text label. onCreateViewHolder inflates the
 * row layout, and the holder fills its label field through ButterKnife. onBindViewHolder then
 * writes the tag's name and picks the highlighted background and purple text when that name is in
 * AppConfig's feature name collection, or the plain background and black text otherwise.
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

import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.bean.SpecialTagsBean;

import app.session.AppConfig;

public class SpecialTagsAdapter extends BaseRecyclerViewAdapter<SpecialTagsAdapter.ViewHolder, SpecialTagsBean> {
    Context context;

    public SpecialTagsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        SpecialTagsBean tag = mList.get(position);
        holder.mTvName.setText(tag.getName());
            // Both branches set the background and the colour, so a recycled row that was
            // highlighted for an earlier tag is reset when it is bound to a tag that does not
            // match.
            if (AppConfig.getInstance().getFeatureNames().contains(tag.getName())) {
                holder.mTvName.setBackground(context.getResources().getDrawable(R.drawable.ud_match_tags));
                holder.mTvName.setTextColor(context.getResources().getColor(io.rong.imkit.R.color.color_905bff));
            } else {
                holder.mTvName.setBackground(context.getResources().getDrawable(R.drawable.wlm_un_commen_tags));
                holder.mTvName.setTextColor(context.getResources().getColor(io.rong.imkit.R.color.black));
            }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_special_tags, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at four: with 6 tags only positions 0 to 3 are bound, and with 2 tags
        // both are shown.
        return Math.min(mList.size(), 4);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_tags)
        TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
