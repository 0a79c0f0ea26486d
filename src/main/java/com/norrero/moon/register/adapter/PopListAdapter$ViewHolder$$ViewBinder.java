/*
 * Binds and clears the three view fields of a PopListAdapter row holder. tv_txt comes from the
 * imported io.rong.imkit R class, while view and view2 use the app's own R ids and are stored as
 * plain Views without a cast.
 */
package com.norrero.moon.register.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.rong.imkit.R;

public class PopListAdapter$ViewHolder$$ViewBinder<T extends PopListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvTxt = finder.castView((View) finder.findRequiredView(source, R.id.tv_txt, "field 'mTvTxt'"), R.id.tv_txt, "field 'mTvTxt'");
    target.mview = (View) finder.findRequiredView(source, com.crush.magicmatch.R.id.view, "field 'mview'");
    target.mview2 = (View) finder.findRequiredView(source, com.crush.magicmatch.R.id.view2, "field 'mview2'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTxt = null;
    target.mview = null;
    target.mview2 = null;
  }
}
