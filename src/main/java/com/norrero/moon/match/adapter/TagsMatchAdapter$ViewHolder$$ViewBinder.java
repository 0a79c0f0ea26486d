/*
 * Binds and clears mTvName of a TagsMatchAdapter$ViewHolder for ButterKnife: bind requires a view
 * with id R.id.tv_tags in the source and casts it to TextView, and unbind sets the field back to
 * null.
 */
package com.norrero.moon.match.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class TagsMatchAdapter$ViewHolder$$ViewBinder<T extends TagsMatchAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'"), R.id.tv_tags, "field 'mTvName'");
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
    }
}
