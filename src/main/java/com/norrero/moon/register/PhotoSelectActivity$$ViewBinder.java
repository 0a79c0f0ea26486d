/*
 * Binds PhotoSelectActivity's five view fields by layout id when ButterKnife.bind runs, and clears
 * them again in unbind. findRequiredView fails with the quoted field description when an id is
 * missing from the layout. castView converts each view to its field's declared type, while mView
 * is stored as a plain View without a cast.
 */
package com.norrero.moon.register;

import android.view.View;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class PhotoSelectActivity$$ViewBinder<T extends PhotoSelectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_register_photos, "field 'mRvPhotos'");
        target.mRvPhotos = finder.castView(view, R.id.rv_register_photos, "field 'mRvPhotos'");
        view = finder.findRequiredView(source, R.id.tv_selectage_next, "field 'mTvNext'");
        target.mTvNext = finder.castView(view, R.id.tv_selectage_next, "field 'mTvNext'");
        view = finder.findRequiredView(source, R.id.tv_cover, "field 'mTvCover'");
        target.mTvCover = finder.castView(view, R.id.tv_cover, "field 'mTvCover'");
        view = finder.findRequiredView(source, R.id.view, "field 'mView'");
        target.mView = view;
        view = finder.findRequiredView(source, R.id.tv_top_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_top_title, "field 'mTvTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the activity's references to the views once unbinding happens.
        target.mRvPhotos = null;
        target.mTvNext = null;
        target.mTvCover = null;
        target.mView = null;
        target.mTvTitle = null;
    }
}
