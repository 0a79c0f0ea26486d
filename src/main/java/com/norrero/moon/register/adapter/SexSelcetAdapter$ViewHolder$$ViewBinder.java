/*
 * Binds and clears the three view fields of a SexSelcetAdapter row holder. bind finds
 * ll_sexselect, iv_sexselect and tv_sexname in source and casts each to its field's type, failing
 * if any is missing. unbind sets them back to null.
 */
package com.norrero.moon.register.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class SexSelcetAdapter$ViewHolder$$ViewBinder<T extends SexSelcetAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLlsexSelect = finder.castView((View) finder.findRequiredView(source, R.id.ll_sexselect, "field 'mLlsexSelect'"), R.id.ll_sexselect, "field 'mLlsexSelect'");
    target.mIvImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_sexselect, "field 'mIvImage'"), R.id.iv_sexselect, "field 'mIvImage'");
    target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_sexname, "field 'mTvName'"), R.id.tv_sexname, "field 'mTvName'");
  }

  @Override
  public void unbind(T target) {
    target.mLlsexSelect = null;
    target.mIvImage = null;
    target.mTvName = null;
  }
}
