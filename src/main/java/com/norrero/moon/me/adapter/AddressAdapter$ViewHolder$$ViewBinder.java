/*
 * Binds the address row's TextView (R.id.tv_address) to the holder's mTvName field when
 * ButterKnife binds the holder, and clears that reference again on unbind so the holder no longer
 * points at the view.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class AddressAdapter$ViewHolder$$ViewBinder<T extends AddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_address, "field 'mTvName'");
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
    }
}
