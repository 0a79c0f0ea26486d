/*
 * Connects EditDataActivity's annotated fields and click handler to the inflated layout. bind
 * looks up each required view in the source through ButterKnife's Finder, casts it to the field's
 * declared type and stores it on the target. Nine views also get a debouncing click listener that
 * forwards the tapped view to target.onClick, which switches on the view id. unbind undoes only
 * the field assignments, setting the 21 bound fields back to null. The activity's onCreate calls
 * ButterKnife.bind right after setContentView, and the fields are usable only from then on.
 */
package com.norrero.moon.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.crush.magicmatch.R;

/**
 * Sits in the activity's package because it writes the activity's package-private fields directly;
 * making one of those fields private would break these assignments.
 */
public class EditDataActivity$$ViewBinder<T extends EditDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds each view that needs a listener, whether or not it is also a field, so that view is
    // looked up once per id.
    View view;
    // mView is declared as plain View, so it is stored without a cast. findRequiredView throws
    // with a message naming the quoted field if the layout lacks the id.
    target.mView = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // castView checks the found view against the field's type and reports a mismatch with the same
    // quoted description. A layout change that swaps a widget type therefore fails here at bind
    // time rather than at first use.
    target.mTvPhotonum = finder.castView(finder.findRequiredView(source, R.id.tv_ed_photonum, "field 'mTvPhotonum'"), R.id.tv_ed_photonum, "field 'mTvPhotonum'");
    target.mTvCover = finder.castView(finder.findRequiredView(source, R.id.tv_cover, "field 'mTvCover'"), R.id.tv_cover, "field 'mTvCover'");
    target.mRvPhotos = finder.castView(finder.findRequiredView(source, R.id.rv_ed_photos, "field 'mRvPhotos'"), R.id.rv_ed_photos, "field 'mRvPhotos'");
    target.mRvFeatures = finder.castView(finder.findRequiredView(source, R.id.rv_ed_feature, "field 'mRvFeatures'"), R.id.rv_ed_feature, "field 'mRvFeatures'");
    target.mRvFavoriteFeatures = finder.castView(finder.findRequiredView(source, R.id.rv_ed_favorite_feature, "field 'mRvFavoriteFeatures'"), R.id.rv_ed_favorite_feature, "field 'mRvFavoriteFeatures'");
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_ed_name, "field 'mTvName'"), R.id.tv_ed_name, "field 'mTvName'");
    target.mTvBirth = finder.castView(finder.findRequiredView(source, R.id.tv_ed_birth, "field 'mTvBirth'"), R.id.tv_ed_birth, "field 'mTvBirth'");
    target.mTvGender = finder.castView(finder.findRequiredView(source, R.id.tv_ed_gender, "field 'mTvGender'"), R.id.tv_ed_gender, "field 'mTvGender'");
    target.mTvSexual = finder.castView(finder.findRequiredView(source, R.id.tv_ed_sexual, "field 'mTvSexual'"), R.id.tv_ed_sexual, "field 'mTvSexual'");
    // The about-me text is both a field and a click target, so its view is found once and reused
    // for the cast and for the listener.
    view = finder.findRequiredView(source, R.id.tv_ed_aboutme, "field 'mTvAboutme' and method 'onClick'");
    target.mTvAboutme = finder.castView(view, R.id.tv_ed_aboutme, "field 'mTvAboutme'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_ed_address, "field 'mTvAddress'"), R.id.tv_ed_address, "field 'mTvAddress'");
    target.mIvSex = finder.castView(finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'"), R.id.iv_sex, "field 'mIvSex'");
    target.mIvSexual = finder.castView(finder.findRequiredView(source, R.id.iv_sexual, "field 'mIvSexual'"), R.id.iv_sexual, "field 'mIvSexual'");
    target.mEditGenderTv = finder.castView(finder.findRequiredView(source, R.id.tv_me_edit_gender, "field 'mEditGenderTv'"), R.id.tv_me_edit_gender, "field 'mEditGenderTv'");
    target.mEditLookTv = finder.castView(finder.findRequiredView(source, R.id.tv_me_edit_look, "field 'mEditLookTv'"), R.id.tv_me_edit_look, "field 'mEditLookTv'");
    target.mSexArrowTv = finder.castView(finder.findRequiredView(source, R.id.iv_me_sex_arrow, "field 'mSexArrowTv'"), R.id.iv_me_sex_arrow, "field 'mSexArrowTv'");
    target.mLookArrowTv = finder.castView(finder.findRequiredView(source, R.id.iv_me_sexual_arrow, "field 'mLookArrowTv'"), R.id.iv_me_sexual_arrow, "field 'mLookArrowTv'");
    target.mEditGenderLl = finder.castView(finder.findRequiredView(source, R.id.ll_me_edit_gender, "field 'mEditGenderLl'"), R.id.ll_me_edit_gender, "field 'mEditGenderLl'");
    target.mEditLookLl = finder.castView(finder.findRequiredView(source, R.id.ll_ed_sexual, "field 'mEditLookLl'"), R.id.ll_ed_sexual, "field 'mEditLookLl'");
    target.mLlImgDisplayed = finder.castView(finder.findRequiredView(source, R.id.ll_img_displayed, "field 'mLlImgDisplayed'"), R.id.ll_img_displayed, "field 'mLlImgDisplayed'");
    // From here on the views are only click targets and are not kept in fields. Each listener
    // passes on the view it received, so onClick can tell them apart by id.
    view = finder.findRequiredView(source, R.id.iv_ed_back, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ed_post, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ed_name, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ed_birth, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ed_editabme, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ed_editfeatures, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ed_edit_favorite_features, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ed_address, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field set in bind so the activity stops holding the view tree; a field added to
   * bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mView = null;
    target.mTvPhotonum = null;
    target.mTvCover = null;
    target.mRvPhotos = null;
    target.mRvFeatures = null;
    target.mRvFavoriteFeatures = null;
    target.mTvName = null;
    target.mTvBirth = null;
    target.mTvGender = null;
    target.mTvSexual = null;
    target.mTvAboutme = null;
    target.mTvAddress = null;
    target.mIvSex = null;
    target.mIvSexual = null;
    target.mEditGenderTv = null;
    target.mEditLookTv = null;
    target.mSexArrowTv = null;
    target.mLookArrowTv = null;
    target.mEditGenderLl = null;
    target.mEditLookLl = null;
    target.mLlImgDisplayed = null;
  }
}
