/*
 * Binds the profile screen's views to MeProfileActivity's fields and routes clicks on six views to
 * its onViewClicked method. bind must run after the activity's content view is set, because every
 * lookup goes through findRequiredView and fails, naming the quoted field or method, when the id
 * is absent from the layout. Views are looked up one after another into a single reused local,
 * cast to each field's declared type, and stored. unbind nulls the same field set again so the
 * activity no longer holds view references.
 */
package com.norrero.moon.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import org.libpag.PAGView;

/**
 * Generic over T so any subclass of MeProfileActivity can use this binder with its inherited
 * fields.
 */
public class MeProfileActivity$$ViewBinder<T extends MeProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mView is declared as a plain View, so it is stored without a castView type check.
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    // The description names both the field and the click method because this one view serves both;
    // the text only appears in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.iv_myprofile_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    // castView checks the view against ShapeImageView and reports the field name on a mismatch, so
    // the layout's widget type must match the field's type.
    target.mIvAvatar = finder.<ShapeImageView>castView(view, R.id.iv_myprofile_avatar, "field 'mIvAvatar'");
    // ButterKnife's debouncing listener drops clicks that arrive too close together, then forwards
    // the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_me_address, "field 'mTvAddress'");
    target.mTvAddress = finder.<TextView>castView(view, R.id.tv_me_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_me_name, "field 'mTvName'");
    target.mTvName = finder.<TextView>castView(view, R.id.tv_me_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_me_age, "field 'mTvAge'");
    target.mTvAge = finder.<TextView>castView(view, R.id.tv_me_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.tv_me_mtagnum, "field 'mTvmyTagnum'");
    target.mTvmyTagnum = finder.<TextView>castView(view, R.id.tv_me_mtagnum, "field 'mTvmyTagnum'");
    view = finder.findRequiredView(source, R.id.tv_me_fav_tagnum, "field 'mTvFavTagNum'");
    target.mTvFavTagNum = finder.<TextView>castView(view, R.id.tv_me_fav_tagnum, "field 'mTvFavTagNum'");
    view = finder.findRequiredView(source, R.id.tv_vip_tag, "field 'mTvVipTag'");
    target.mTvVipTag = finder.<TextView>castView(view, R.id.tv_vip_tag, "field 'mTvVipTag'");
    view = finder.findRequiredView(source, R.id.tv_subscribed, "field 'tvSubscribed'");
    target.tvSubscribed = finder.<TextView>castView(view, R.id.tv_subscribed, "field 'tvSubscribed'");
    view = finder.findRequiredView(source, R.id.tv_vip_day_title, "field 'mTvVipDayTitle'");
    target.mTvVipDayTitle = finder.<TextView>castView(view, R.id.tv_vip_day_title, "field 'mTvVipDayTitle'");
    view = finder.findRequiredView(source, R.id.tv_me_private_photo, "field 'mtvMePrivatePhoto'");
    target.mtvMePrivatePhoto = finder.<TextView>castView(view, R.id.tv_me_private_photo, "field 'mtvMePrivatePhoto'");
    view = finder.findRequiredView(source, R.id.tv_me_private_video, "field 'mtvMePrivateVideo'");
    target.mtvMePrivateVideo = finder.<TextView>castView(view, R.id.tv_me_private_video, "field 'mtvMePrivateVideo'");
    view = finder.findRequiredView(source, R.id.tv_me_flash_chat, "field 'mtvMeFlashChat'");
    target.mtvMeFlashChat = finder.<TextView>castView(view, R.id.tv_me_flash_chat, "field 'mtvMeFlashChat'");
    view = finder.findRequiredView(source, R.id.tv_me_wlm_count, "field 'mTvMeWlmChat'");
    target.mTvMeWlmChat = finder.<TextView>castView(view, R.id.tv_me_wlm_count, "field 'mTvMeWlmChat'");
    view = finder.findRequiredView(source, R.id.iv_vip_tag, "field 'ivVipTag'");
    target.ivVipTag = finder.<ImageView>castView(view, R.id.iv_vip_tag, "field 'ivVipTag'");
    // Container fields are typed RelativeLayout or ConstraintLayout; each must match the layout's
    // element type or castView fails during bind.
    view = finder.findRequiredView(source, R.id.rl_vip_layout, "field 'mRlVipLayout'");
    target.mRlVipLayout = finder.<RelativeLayout>castView(view, R.id.rl_vip_layout, "field 'mRlVipLayout'");
    view = finder.findRequiredView(source, R.id.iv_me_btn_private_photo, "field 'mIvMeBtnPrivate'");
    target.mIvMeBtnPrivate = finder.<ConstraintLayout>castView(view, R.id.iv_me_btn_private_photo, "field 'mIvMeBtnPrivate'");
    view = finder.findRequiredView(source, R.id.iv_me_btn_private_video, "field 'mIvMeBtnVideo'");
    target.mIvMeBtnVideo = finder.<ConstraintLayout>castView(view, R.id.iv_me_btn_private_video, "field 'mIvMeBtnVideo'");
    view = finder.findRequiredView(source, R.id.cl_me_wlm, "field 'mClMeWlm'");
    target.mClMeWlm = finder.<ConstraintLayout>castView(view, R.id.cl_me_wlm, "field 'mClMeWlm'");
    view = finder.findRequiredView(source, R.id.iv_me_btn_flash_chat, "field 'mIvMeBtnFlashChat'");
    target.mIvMeBtnFlashChat = finder.<ConstraintLayout>castView(view, R.id.iv_me_btn_flash_chat, "field 'mIvMeBtnFlashChat'");
    view = finder.findRequiredView(source, R.id.iv_vip_bg, "field 'ivVipBg'");
    target.ivVipBg = finder.<ImageView>castView(view, R.id.iv_vip_bg, "field 'ivVipBg'");
    view = finder.findRequiredView(source, R.id.iv_me_profile_bg, "field 'mIvMeProfileBg'");
    target.mIvMeProfileBg = finder.<ImageView>castView(view, R.id.iv_me_profile_bg, "field 'mIvMeProfileBg'");
    view = finder.findRequiredView(source, R.id.tv_premium_right, "field 'mTvPremiumRight'");
    target.mTvPremiumRight = finder.<TextView>castView(view, R.id.tv_premium_right, "field 'mTvPremiumRight'");
    // The PAG view's id is taken from the io.rong.imkit R class, matching the id in mPagView's
    // @Bind annotation.
    view = finder.findRequiredView(source, io.rong.imkit.R.id.pag_bg, "field 'mPagView'");
    target.mPagView = finder.<PAGView>castView(view, io.rong.imkit.R.id.pag_bg, "field 'mPagView'");
    // mPrivateLl is both stored as a field and given a click listener, like the avatar above.
    view = finder.findRequiredView(source, R.id.ll_meprofile_private, "field 'mPrivateLl' and method 'onViewClicked'");
    target.mPrivateLl = finder.<LinearLayout>castView(view, R.id.ll_meprofile_private, "field 'mPrivateLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining four views are looked up only to attach click listeners; they have no fields,
    // so the local reference is dropped after each step.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_meprofile_settings, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_meprofile_help, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_meprofile_edit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mView = null;
    target.mIvAvatar = null;
    target.mTvAddress = null;
    target.mTvName = null;
    target.mTvAge = null;
    target.mTvmyTagnum = null;
    target.mTvFavTagNum = null;
    target.mTvVipTag = null;
    target.tvSubscribed = null;
    target.mTvVipDayTitle = null;
    target.mtvMePrivatePhoto = null;
    target.mtvMePrivateVideo = null;
    target.mtvMeFlashChat = null;
    target.mTvMeWlmChat = null;
    target.ivVipTag = null;
    target.mRlVipLayout = null;
    target.mIvMeBtnPrivate = null;
    target.mIvMeBtnVideo = null;
    target.mClMeWlm = null;
    target.mIvMeBtnFlashChat = null;
    target.ivVipBg = null;
    target.mIvMeProfileBg = null;
    target.mTvPremiumRight = null;
    target.mPagView = null;
    target.mPrivateLl = null;
  }
}
