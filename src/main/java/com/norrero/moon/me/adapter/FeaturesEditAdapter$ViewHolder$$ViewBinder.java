/*
 * Binds the feature tag row's TextView (R.id.tv_tags) to the holder's mTvName field when
 * ButterKnife binds the holder, and clears it on unbind.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class FeaturesEditAdapter$ViewHolder$$ViewBinder<T extends FeaturesEditAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_tags, "field 'mTvName'");
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
    }
}
