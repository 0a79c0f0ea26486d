/*
 * Pages through a list of photo beans in a ViewPager, with one zoomable PhotoView per page whose
 * image Glide loads from the bean's preview URL. Each page object is the view itself, so
 * isViewFromObject compares identity and destroyItem removes that same view. Tapping a photo
 * finishes the hosting activity.
 */
package com.norrero.moon.me.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.bean.PrivatePhotoBean;

import image.UrlModel;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigImageAdapter extends PagerAdapter {
    private final List<PrivatePhotoBean> imageUrls;
    private final AppCompatActivity activity;
    private final int mType;

    public BigImageAdapter(List<PrivatePhotoBean> imageUrls, AppCompatActivity activity, int mType) {
        this.imageUrls = imageUrls;
        this.activity = activity;
        this.mType = mType;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        // The view is loaded, added to the container and given the tap listener only when a
        // preview URL exists; otherwise the bare PhotoView is returned without being added.
        if (imageUrls.get(position).getPreview_url() != null) {
            // Immediate priority and a placeholder drawable put something on screen at once while
            // the image loads, and dontAnimate skips the fade so the loaded drawable is set
            // directly.
            final BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.priority(Priority.IMMEDIATE); // 设置优先级
            options.placeholder(R.drawable.ic_privatephoto_def);
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                    .load(new UrlModel(imageUrls.get(position).getPreview_url()))
                    .apply(options).dontAnimate();
            requestBuilder.into(photoView);
            container.addView(photoView);

            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    activity.finish();
                }
            });
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so all
     * pages are destroyed and instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
