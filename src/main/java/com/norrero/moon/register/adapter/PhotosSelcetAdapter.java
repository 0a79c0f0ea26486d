/*
 * Shows photo slots built from PhotoSelectBean items, each with a name, a tag image, an optional
 * photo and overlay views driven by an upload state number. onCreateViewHolder inflates
 * item_photoselect. onBindViewHolder picks a tag drawable by position, loads the bean's url into
 * mIvPhoto with Glide and sets the overlay visibilities from getUploading(). It also wires three
 * views to the same item click listener.
 */
package com.norrero.moon.register.adapter;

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

import com.norrero.moon.register.PhotoSelectBean;
import com.bumptech.glide.Glide;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import app.session.AppConfig;

import image.UrlModel;

public class PhotosSelcetAdapter extends BaseRecyclerViewAdapter<PhotosSelcetAdapter.ViewHolder, PhotoSelectBean> {

    Context context;

    public PhotosSelcetAdapter(Context context) {
        super(context);
        this.context = context;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_photoselect)
        RelativeLayout mLlphotoselect;
        @Bind(R.id.iv_photoselect_close)
        ImageView mIvClose;
        @Bind(R.id.tv_pgotoname)
        TextView mTvName;
        @Bind(R.id.iv_photo_image)
        ShapeImageView mIvPhoto;
        @Bind(R.id.view_upload)
        View mUpView;
        @Bind(R.id.progress_upload)
        ProgressBar mProgress;
        @Bind(R.id.iv_upload_err)
        ImageView mIvErr;
        @Bind(R.id.iv_pic)
        ImageView mIvPic;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final PhotoSelectBean bean = mList.get(position);

        holder.mTvName.setText(bean.getName());
        // INVISIBLE rather than GONE keeps the photo's space in the layout, so unselected slots
        // keep their size.
        if (bean.isSelect()) {
            holder.mIvPhoto.setVisibility(View.VISIBLE);
        } else {
            holder.mIvPhoto.setVisibility(View.INVISIBLE);
        }
        // Positions 0 to 5 each get a fixed tag drawable; at position 6 or higher, mIvPic is left
        // as it was.
        switch (position) {
            case 0:
                holder.mIvPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo_tag1));
                break;
            case 1:
                holder.mIvPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo_tag2));
                break;
            case 2:
                holder.mIvPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo_tag3));
                break;
            case 3:
                holder.mIvPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo_tag4));
                break;
            case 4:
                holder.mIvPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo_tag5));
                break;
            case 5:
                // The sixth slot's tag depends on the app configuration switch: on gives
                // ic_photo_tag6_config, off gives ic_photo_tag6.
                holder.mIvPic.setImageDrawable(mContext.getResources().getDrawable(AppConfig.getInstance().isConfigurationSwitchOn() ? R.drawable.ic_photo_tag6_config : R.drawable.ic_photo_tag6));
                break;
        }
        // A null url starts no load, so mIvPhoto keeps whatever image it already shows.
        if (bean.getUrl() != null) {
            if (bean.getUrl().startsWith("http")) {
                Glide.with(context).load(new UrlModel(bean.getUrl())).into(holder.mIvPhoto);
            } else {
                Glide.with(context).load(bean.getUrl()).into(holder.mIvPhoto);
            }
        }


        // getUploading() selects one of four visibility sets. 1 shows the overlay and progress
        // bar, with no error icon and no close icon. 2 shows the overlay, error and close icons. 3
        // shows only the close icon. Any other value, including 0, shows none of them.
        if (bean.getUploading() == 1) {
            holder.mUpView.setVisibility(View.VISIBLE);
            holder.mProgress.setVisibility(View.VISIBLE);
            // The error icon uses GONE, unlike the other views, so it gives up its layout space
            // when hidden.
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvClose.setVisibility(View.INVISIBLE);
        } else if (bean.getUploading() == 2) {
            holder.mUpView.setVisibility(View.VISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.VISIBLE);
            holder.mIvClose.setVisibility(View.VISIBLE);
        } else if (bean.getUploading() == 3) {
            holder.mUpView.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvClose.setVisibility(View.VISIBLE);
        } else {
            holder.mUpView.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvClose.setVisibility(View.INVISIBLE);

        }


        // The container, close icon and error icon all report the same position, so the listener
        // can only tell them apart by the view it receives.
        holder.mLlphotoselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        holder.mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        holder.mIvErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public PhotosSelcetAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached, since RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photoselect, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids track position, not the bean, so they change when items are inserted or removed.
        return position;
    }

}
