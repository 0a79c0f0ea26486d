/*
 * Supplies a ViewPager with one rounded, center-cropped image page per CarAvatarData entry, each
 * page sized to the fixed width and height given at construction. instantiateItem builds the
 * ImageView, starts its image load and attaches it, and destroyItem detaches it. The view itself
 * serves as the page key. setPrimaryItem records the page the pager currently shows, so callers
 * can read it through getCurrentView.
 */
package com.norrero.moon.match.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Priority;
import com.galrafen.you.libs.bean.CarAvatarData;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import io.rong.imkit.R;

import java.util.List;

import app.utils.ImageLoader2;

public class MatchTabPagerAdapter extends PagerAdapter {
    /**
     * Null until the pager first calls setPrimaryItem; after that it is the view of the page in
     * front.
     */
    private View currentView;
    private final List<CarAvatarData> data;
    private final int width;
    private final int height;

    public MatchTabPagerAdapter(List<CarAvatarData> data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never calls instantiateItem and data.get is
        // never reached.
        return data != null ? data.size() : 0;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView iv = new ShapeImageView.Builder(container.getContext())
                .setShape(0)
                .setRadius(container.getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_20))
                .build();
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setBackgroundColor(container.getContext().getResources().getColor(com.crush.magicmatch.R.color.gray));
        iv.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        // The page's fixed width and height are also passed as the requested load size, so the
        // image is fetched at the size it is shown.
        ImageLoader2.loadImageWithPriority(iv, data.get(position).getUrl(), width, height, Priority.NORMAL);
        container.addView(iv);
        return iv;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Page keys are the ImageViews returned by instantiateItem, not CarAvatarData objects, so
        // this returns POSITION_NONE and notifyDataSetChanged makes the pager rebuild every page.
        return object instanceof CarAvatarData ? 0 : POSITION_NONE;
    }
}
