/*
 * Binds PrivatePhotoActivity's view fields and click handlers to a layout, and clears those fields
 * again on unbind. bind looks up each required view by id through the Finder, casts it to the
 * field's type, and sends clicks on the add text, the back icon and the tip-close icon to
 * onViewClicked through debouncing listeners. The string passed with each lookup names the field
 * or method in the Finder's error when the view is missing.
 */
package com.norrero.moon.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PrivatePhotoActivity$$ViewBinder<T extends com.norrero.moon.me.PrivatePhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.rv_photo, "field 'mRvPhoto'");
    target.mRvPhoto = finder.castView(view, com.crush.magicmatch.R.id.rv_photo, "field 'mRvPhoto'");
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.rl_tip, "field 'mRlTip'");
    target.mRlTip = finder.castView(view, com.crush.magicmatch.R.id.rl_tip, "field 'mRlTip'");
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.rl_bottom_tip, "field 'mRlBottomTip'");
    target.mRlBottomTip = finder.castView(view, com.crush.magicmatch.R.id.rl_bottom_tip, "field 'mRlBottomTip'");
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.refreshlayout, "field 'mSmartRefreshLayout'");
    target.mSmartRefreshLayout = finder.castView(view, com.crush.magicmatch.R.id.refreshlayout, "field 'mSmartRefreshLayout'");
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.tv_bottom_tips, "field 'mTvBottomTip'");
    target.mTvBottomTip = finder.castView(view, com.crush.magicmatch.R.id.tv_bottom_tips, "field 'mTvBottomTip'");
    // The add view both fills mTvAdd and receives the click listener, so the same view variable is
    // reused after the cast instead of being looked up twice.
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.tv_add, "field 'mTvAdd' and method 'onViewClicked'");
    target.mTvAdd = finder.castView(view, com.crush.magicmatch.R.id.tv_add, "field 'mTvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and close icons have no field and are looked up only to attach listeners, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, com.crush.magicmatch.R.id.iv_close_tip, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are set to null here; the listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.mView = null;
    target.mRvPhoto = null;
    target.mRlTip = null;
    target.mRlBottomTip = null;
    target.mSmartRefreshLayout = null;
    target.mTvBottomTip = null;
    target.mTvAdd = null;
  }
}
