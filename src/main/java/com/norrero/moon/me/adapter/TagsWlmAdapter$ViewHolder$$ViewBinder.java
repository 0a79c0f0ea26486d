/*
 * Binds and releases the single text view of a TagsWlmAdapter row holder: bind finds the required
 * view with id tv_tags in the source, casts it to TextView and stores it in mTvName, and unbind
 * sets that field back to null.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class TagsWlmAdapter$ViewHolder$$ViewBinder<T extends TagsWlmAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_tags, "field 'mTvName'");
  }

  @Override
  public void unbind(T target) {
    target.mTvName = null;
  }
}
