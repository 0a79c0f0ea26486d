/*
 * Lists FeaturesTag items as tappable text labels. onCreateViewHolder inflates item_photo_sticker,
 * and the holder binds its one TextView. onBindViewHolder shows the tag's name and forwards taps
 * on that label to the item click listener with the row's position.
 */
package com.norrero.moon.register.adapter;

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

public class PhotosStickerAdapter extends BaseRecyclerViewAdapter<PhotosStickerAdapter.ViewHolder, FeaturesTag> {

    Context context;

    public PhotosStickerAdapter(Context context) {
        super(context);
        this.context = context;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_photo_features)
        TextView mTvFeatures;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Throws if position is outside mList, so the list must stay in step with adapter
        // notifications.
        final FeaturesTag bean = mList.get(position);
        holder.mTvFeatures.setText(bean.getName());

        // The label itself is the tap target, so the clickable area is the text view's bounds.
        holder.mTvFeatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing; the position given is the one captured
                // when this row was bound.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public PhotosStickerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_sticker, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow positions rather than tags.
        return position;
    }

}
