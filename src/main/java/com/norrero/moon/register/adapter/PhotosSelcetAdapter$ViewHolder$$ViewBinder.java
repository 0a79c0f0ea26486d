/*
 * Fills the eight view fields of a PhotosSelcetAdapter row holder from its layout, and clears them
 * again. bind looks up each id in source and, except for mUpView, casts the found view to the
 * field's declared type, such as ShapeImageView for mIvPhoto and ProgressBar for mProgress. unbind
 * nulls all eight so the holder no longer refers to the views.
 */
package com.norrero.moon.register.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.widget.image.ShapeImageView;

public class PhotosSelcetAdapter$ViewHolder$$ViewBinder<T extends PhotosSelcetAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails when the id is absent from source; the quoted text names the field in that
    // failure.
    target.mLlphotoselect = finder.castView((View) finder.findRequiredView(source, R.id.ll_photoselect, "field 'mLlphotoselect'"), R.id.ll_photoselect, "field 'mLlphotoselect'");
    target.mIvClose = finder.castView((View) finder.findRequiredView(source, R.id.iv_photoselect_close, "field 'mIvClose'"), R.id.iv_photoselect_close, "field 'mIvClose'");
    target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_pgotoname, "field 'mTvName'"), R.id.tv_pgotoname, "field 'mTvName'");
    target.mIvPhoto = finder.castView((View) finder.findRequiredView(source, R.id.iv_photo_image, "field 'mIvPhoto'"), R.id.iv_photo_image, "field 'mIvPhoto'");
    // mUpView is declared as a plain View, so the lookup result is stored without castView.
    target.mUpView = (View) finder.findRequiredView(source, R.id.view_upload, "field 'mUpView'");
    target.mProgress = finder.castView((View) finder.findRequiredView(source, R.id.progress_upload, "field 'mProgress'"), R.id.progress_upload, "field 'mProgress'");
    target.mIvErr = finder.castView((View) finder.findRequiredView(source, R.id.iv_upload_err, "field 'mIvErr'"), R.id.iv_upload_err, "field 'mIvErr'");
    target.mIvPic = finder.castView((View) finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'"), R.id.iv_pic, "field 'mIvPic'");
  }

  @Override
  public void unbind(T target) {
    target.mLlphotoselect = null;
    target.mIvClose = null;
    target.mTvName = null;
    target.mIvPhoto = null;
    target.mUpView = null;
    target.mProgress = null;
    target.mIvErr = null;
    target.mIvPic = null;
  }
}
