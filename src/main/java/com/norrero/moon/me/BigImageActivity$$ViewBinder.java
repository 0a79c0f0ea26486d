/*
 * Connects the activity's layout to its fields: each required view is looked up by id and cast to
 * the field's type. The delete and back buttons both route clicks to onViewClicked, which tells
 * them apart by id. unbind clears the fields bound here, but the click listeners stay on the
 * views.
 */
package com.norrero.moon.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.widget.PhotoViewPager;

public class BigImageActivity$$ViewBinder<T extends BigImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.pv, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pv, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_videoplay, "field 'mIvPlay'");
    target.mIvPlay = finder.castView(view, R.id.iv_videoplay, "field 'mIvPlay'");
    // This id comes from the IM kit's resources, not the app's, which matches the @Bind on
    // llSendBtn.
    view = finder.findRequiredView(source, io.rong.imkit.R.id.ll_send_btn, "field 'llSendBtn'");
    target.llSendBtn = finder.castView(view, io.rong.imkit.R.id.ll_send_btn, "field 'llSendBtn'");
    // The back button has no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mView = null;
    target.mViewPager = null;
    target.mIvDelete = null;
    target.mIvPlay = null;
    target.llSendBtn = null;
  }
}
