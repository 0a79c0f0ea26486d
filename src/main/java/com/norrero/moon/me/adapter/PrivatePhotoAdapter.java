/*
 * Shows private photo and video items as RecyclerView rows. Each row has a thumbnail, an
 * upload-state overlay, a duration label for videos, and click handlers that report the row
 * position to the base adapter's item listener. onCreateViewHolder inflates item_private_photo,
 * and the ViewHolder fills its fields through ButterKnife. onBindViewHolder then sets the row from
 * the PrivatePhotoBean at that position in the base adapter's mList.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.bean.PrivatePhotoBean;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import image.UrlModel;

import app.utils.ImageLoader2;
import app.utils.TimeUtils;

public class PrivatePhotoAdapter extends BaseRecyclerViewAdapter<PrivatePhotoAdapter.ViewHolder, PrivatePhotoBean> {

    /**
     * Used for the Glide loads; inflation uses the base adapter's mContext instead.
     */
    Context context;

    public PrivatePhotoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint({"ResourceAsColor","UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final PrivatePhotoBean bean = mList.get(position);
        // The preview url picks the image source. An empty string shows the add-photo drawable. A
        // value starting with "http" loads through a UrlModel wrapper, with ic_privatephoto_def as
        // the placeholder. Any other value goes to Glide unchanged. A null url skips this block
        // entirely.
        if (bean.getPreview_url() != null) {
            if (bean.getPreview_url().isEmpty()) {
                ImageLoader2.loadResourceImage(holder.mIvPhoto, R.drawable.ic_add_privatephoto);
            } else if (bean.getPreview_url().startsWith("http")) {
                Glide.with(context).load(new UrlModel(bean.getPreview_url())).placeholder(R.drawable.ic_privatephoto_def).into(holder.mIvPhoto);
            } else {
                Glide.with(context).load(bean.getPreview_url()).into(holder.mIvPhoto);
            }
        }

        // Upload state codes: 1 shows the overlay and progress ring; 2 shows the overlay with the
        // error and retry icons in place of the ring; 3 and every other value hide all four. The
        // overlay and ring use INVISIBLE, which keeps their layout space, while the icons use
        // GONE.
        if (bean.getUploading() == 1) {
            holder.mUpView.setVisibility(View.VISIBLE);
            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvReUp.setVisibility(View.GONE);
        } else if (bean.getUploading() == 2) {
            holder.mUpView.setVisibility(View.VISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.VISIBLE);
            holder.mIvReUp.setVisibility(View.VISIBLE);
        } else if (bean.getUploading() == 3) {
            holder.mUpView.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvReUp.setVisibility(View.GONE);
        } else {
            holder.mUpView.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvReUp.setVisibility(View.GONE);
        }
        // Only a media_type of exactly "video" gets the label. The duration is divided by 1000
        // before formatting, so a stored 83500 becomes 83.
        if (bean.getMedia_type() != null && bean.getMedia_type().equals("video")) {
            holder.mTvTime.setText(TimeUtils.formatDurationOptionalHours(Long.valueOf(bean.getDuration() / 1000)));
            holder.mTvTime.setVisibility(View.VISIBLE);
        }else{
            holder.mTvTime.setVisibility(View.GONE);
        }
            // The listener captures the position from bind time. The frame and the error icon both
            // report through the same onItemClick, so only the view argument tells the two apart.
            holder.mLlphotoselect.setOnClickListener(new View.OnClickListener() {//整个照片框
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });

            // The error icon is visible only in upload state 2, so this click can only happen
            // there.
            holder.mIvErr.setOnClickListener(new View.OnClickListener() {//上传错误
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
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_private_photo, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_photoselect)
        RelativeLayout mLlphotoselect;
        @Bind(R.id.iv_photo_image)
        ShapeImageView mIvPhoto;//照片
        @Bind(R.id.view_upload)
        View mUpView;//背景透明层
        @Bind(R.id.progress_upload)
        ProgressBar mProgress;//环形进度
        @Bind(R.id.iv_upload_err)
        ImageView mIvErr;//错误图
        @Bind(R.id.iv_upload_reup)
        ImageView mIvReUp;//重新上传圆圈

        @Bind(R.id.tv_time)
        TextView mTvTime;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
