/*
 * Binds five views of SexSelectActivity's layout to that activity's fields by ID, and clears them
 * again on unbind. bind looks up each view in the source and casts it to the field's type. The
 * quoted field name labels the error raised for a view that is missing or has the wrong type.
 */
package com.norrero.moon.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class SexSelectActivity$$ViewBinder<T extends SexSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // mView is a plain View, so it is stored without the castView check the other fields get.
    target.mView = (View) view;
    view = finder.findRequiredView(source, R.id.tv_sexselect_title, "field 'mTvTitle1'");
    target.mTvTitle1 = (TextView) finder.castView(view, R.id.tv_sexselect_title, "field 'mTvTitle1'");
    view = finder.findRequiredView(source, R.id.tv_sexselect_title2, "field 'mTvTitle2'");
    target.mTvTitle2 = (TextView) finder.castView(view, R.id.tv_sexselect_title2, "field 'mTvTitle2'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = (TextView) finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.iv_register_sex_close, "field 'mCloseIv'");
    target.mCloseIv = (ImageView) finder.castView(view, R.id.iv_register_sex_close, "field 'mCloseIv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the bound views.
    target.mView = null;
    target.mTvTitle1 = null;
    target.mTvTitle2 = null;
    target.tv_next = null;
    target.mCloseIv = null;

  }
}
