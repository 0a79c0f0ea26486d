/*
 * Fills the three view fields of a FeatureSelcetAdapter row holder from its inflated layout, and
 * clears them again. bind looks each id up in source through the finder and casts the result to
 * the field's type. unbind sets the same three fields back to null.
 */
package com.norrero.moon.register.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class FeatureSelcetAdapter$ViewHolder$$ViewBinder<T extends FeatureSelcetAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id makes findRequiredView fail, and the quoted text names the field in that
    // failure.
    target.mLlfeatureselect = finder.castView((View) finder.findRequiredView(source, R.id.ll_featureselect, "field 'mLlfeatureselect'"), R.id.ll_featureselect, "field 'mLlfeatureselect'");
    target.mIvImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_featureselect, "field 'mIvImage'"), R.id.iv_featureselect, "field 'mIvImage'");
    target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_featurename, "field 'mTvName'"), R.id.tv_featurename, "field 'mTvName'");
  }

  @Override
  public void unbind(T target) {
    target.mLlfeatureselect = null;
    target.mIvImage = null;
    target.mTvName = null;
  }
}
