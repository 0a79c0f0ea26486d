/*
 * Binds the delete-choice row's text view and background layout to the holder's mTvContent and
 * mrlBg fields when ButterKnife binds the holder, and nulls both on unbind.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class DeleteChooseAdapter$ViewHolder$$ViewBinder<T extends DeleteChooseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
        // The background id is looked up under the io.rong.imkit R class rather than the app's own
        // R.
        view = finder.findRequiredView(source, io.rong.imkit.R.id.rl_bg, "field 'mrlBg'");
        target.mrlBg = finder.castView(view, io.rong.imkit.R.id.rl_bg, "field 'mrlBg'");
    }

    @Override
    public void unbind(T target) {
        target.mTvContent = null;
        target.mrlBg = null;
    }
}
