/*
 * Binds and clears the label of a TagsAdapter.ViewHolder for ButterKnife: bind looks up the
 * required view R.id.tv_tags in the source and stores it in mTvName, and unbind drops that
 * reference.
 */
package com.norrero.moon.match.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class TagsAdapter$ViewHolder$$ViewBinder<T extends TagsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'"), R.id.tv_tags, "field 'mTvName'");
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
    }
}
