/*
 * Connects the UserDetailActivity layout to the activity's fields. bind looks up each required
 * view by id, casts it to the field's type and stores it, and gives the clickable views debounced
 * listeners that all forward to the activity's single onClick. unbind clears those fields again.
 * bind has to run after the layout is set, because findRequiredView fails on an id the layout
 * lacks. The description string passed with each lookup names the field or method, so that failure
 * says which binding broke.
 */
package com.norrero.moon.match;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.crush.magicmatch.R;

/**
 * T is the activity type, or a subclass of it, so the same binder fills the fields for either.
 */
public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up the views in the order the fields are declared. Each view's id must exist in the
   * layout held by source. The first id that is missing stops binding there, and the views after
   * it stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Where a view also gets a click listener, the listener
    // is attached right after the cast, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.banner_ud, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner_ud, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    // This view is both stored and clickable, so its description names the field and the method.
    view = finder.findRequiredView(source, R.id.iv_ud_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_ud_back, "field 'mIvBack'");
    // The debouncing listener ignores rapid repeat clicks. It then passes the clicked view to
    // onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ud_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = finder.castView(view, R.id.iv_ud_more, "field 'mIvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id comes from the io.rong.imkit resources, not the app's own R, but it must still be
    // present in this activity's layout.
    view = finder.findRequiredView(source, io.rong.imkit.R.id.ll_top, "field 'mLltopbar'");
    target.mLltopbar = finder.castView(view, io.rong.imkit.R.id.ll_top, "field 'mLltopbar'");
    view = finder.findRequiredView(source, R.id.rv_ud_features, "field 'mRvFeatures'");
    target.mRvFeatures = finder.castView(view, R.id.rv_ud_features, "field 'mRvFeatures'");
    view = finder.findRequiredView(source, R.id.rv_ud_favorite_features, "field 'mRvFavoriteFeatures'");
    target.mRvFavoriteFeatures = finder.castView(view, R.id.rv_ud_favorite_features, "field 'mRvFavoriteFeatures'");
    view = finder.findRequiredView(source, R.id.tv_ud_top_name, "field 'mTvTopName'");
    target.mTvTopName = finder.castView(view, R.id.tv_ud_top_name, "field 'mTvTopName'");
    view = finder.findRequiredView(source, R.id.tv_ud_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_ud_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_ud_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_ud_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_ud_sexuality, "field 'mTvSexuality'");
    target.mTvSexuality = finder.castView(view, R.id.tv_ud_sexuality, "field 'mTvSexuality'");
    view = finder.findRequiredView(source, R.id.tv_ud_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_ud_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.tv_ud_aboutme, "field 'mTvAboutMe'");
    target.mTvAboutMe = finder.castView(view, R.id.tv_ud_aboutme, "field 'mTvAboutMe'");
    view = finder.findRequiredView(source, R.id.tv_ud_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_ud_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.iv_userdetail_left, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.iv_userdetail_left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.iv_userdetail_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.iv_userdetail_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.iv_ud_mesex, "field 'mIvMesex'");
    target.mIvMesex = finder.castView(view, R.id.iv_ud_mesex, "field 'mIvMesex'");
    view = finder.findRequiredView(source, R.id.iv_ud_meseaking, "field 'mIvMeseaking'");
    target.mIvMeseaking = finder.castView(view, R.id.iv_ud_meseaking, "field 'mIvMeseaking'");
    view = finder.findRequiredView(source, R.id.ll_ud_about, "field 'mLLabout'");
    target.mLLabout = finder.castView(view, R.id.ll_ud_about, "field 'mLLabout'");
    view = finder.findRequiredView(source, R.id.ll_mytag, "field 'mLLMyTags'");
    target.mLLMyTags = finder.castView(view, R.id.ll_mytag, "field 'mLLMyTags'");
    view = finder.findRequiredView(source, R.id.ll_like, "field 'mLLLike'");
    target.mLLLike = finder.castView(view, R.id.ll_like, "field 'mLLLike'");
    // mViewAbout is declared as a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.view_ud, "field 'mViewAbout'");
    target.mViewAbout = view;
    view = finder.findRequiredView(source, R.id.iv_user_flashchat, "field 'mIvFlashchat'");
    target.mIvFlashchat = finder.castView(view, R.id.iv_user_flashchat, "field 'mIvFlashchat'");
    view = finder.findRequiredView(source, R.id.iv_nearby, "field 'ivNearby'");
    target.ivNearby = finder.castView(view, R.id.iv_nearby, "field 'ivNearby'");
    view = finder.findRequiredView(source, R.id.tv_myfeature, "field 'mTvmyfeature'");
    target.mTvmyfeature = finder.castView(view, R.id.tv_myfeature, "field 'mTvmyfeature'");
    view = finder.findRequiredView(source, R.id.ll_flashchat_out, "field 'mLLoutFlashChat'");
    target.mLLoutFlashChat = finder.castView(view, R.id.ll_flashchat_out, "field 'mLLoutFlashChat'");
    view = finder.findRequiredView(source, R.id.ll_3, "field 'llShadowLayout'");
    target.llShadowLayout = finder.castView(view, R.id.ll_3, "field 'llShadowLayout'");
    view = finder.findRequiredView(source, R.id.rl_user_like, "field 'rlUserLike'");
    target.rlUserLike = finder.castView(view, R.id.rl_user_like, "field 'rlUserLike'");
    view = finder.findRequiredView(source, R.id.rl_user_dislike, "field 'rlUserDislike'");
    target.rlUserDislike = finder.castView(view, R.id.rl_user_dislike, "field 'rlUserDislike'");
    view = finder.findRequiredView(source, R.id.iv_user_online_active, "field 'mUserOnlineActive'");
    target.mUserOnlineActive = finder.castView(view, R.id.iv_user_online_active, "field 'mUserOnlineActive'");
    view = finder.findRequiredView(source, R.id.iv_user_online_rencent, "field 'mUserOnlineRencent'");
    target.mUserOnlineRencent = finder.castView(view, R.id.iv_user_online_rencent, "field 'mUserOnlineRencent'");
    view = finder.findRequiredView(source, R.id.iv_detail_vip_tag, "field 'ivDetailVipTag'");
    target.ivDetailVipTag = finder.castView(view, R.id.iv_detail_vip_tag, "field 'ivDetailVipTag'");
    // ll_1, ll_2 and ll_flashchat have no field. They are only looked up to attach the click
    // forwarder, and onClick still receives them by id.
    view = finder.findRequiredView(source, R.id.ll_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_flashchat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields that bind set. The click listeners stay on the views and keep a
   * reference to the target, so references from those listeners remain after unbind.
   */
  @Override
  public void unbind(T target) {
    target.mBanner = null;
    target.mAppbar = null;
    target.mIvBack = null;
    target.mIvMore = null;
    target.mLltopbar = null;
    target.mRvFeatures = null;
    target.mRvFavoriteFeatures = null;
    target.mTvTopName = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvSexuality = null;
    target.mTvAge = null;
    target.mTvAboutMe = null;
    target.mTvAddress = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mIvMesex = null;
    target.mIvMeseaking = null;
    target.mLLabout = null;
    target.mLLMyTags = null;
    target.mLLLike = null;
    target.mViewAbout = null;
    target.mIvFlashchat = null;
    target.ivNearby = null;
    target.mTvmyfeature = null;
    target.mLLoutFlashChat = null;
    target.llShadowLayout = null;
    target.rlUserLike = null;
    target.rlUserDislike = null;
    target.mUserOnlineActive = null;
    target.mUserOnlineRencent = null;
    target.ivDetailVipTag = null;
  }
}
