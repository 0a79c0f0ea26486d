/*
 * Binds and clears the single mTvFeatures text view of a PhotosStickerAdapter row holder: bind
 * looks up tv_photo_features in source and casts it to TextView, and unbind nulls it.
 */
package com.norrero.moon.register.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class PhotosStickerAdapter$ViewHolder$$ViewBinder<T extends PhotosStickerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvFeatures = finder.castView((View) finder.findRequiredView(source, R.id.tv_photo_features, "field 'mTvFeatures'"), R.id.tv_photo_features, "field 'mTvFeatures'");
  }

  @Override
  public void unbind(T target) {
    target.mTvFeatures = null;
  }
}
