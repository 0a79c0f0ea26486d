/*
 * Fills the country row holder's five fields from the item layout when ButterKnife binds it, using
 * required lookups for each id, and nulls all five on unbind.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;

public class CountryAdapter$ViewHolder$$ViewBinder<T extends CountryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_country, "field 'mTvCountry'");
        target.mTvCountry = finder.castView(view, R.id.tv_country, "field 'mTvCountry'");
        view = finder.findRequiredView(source, R.id.tv_country_image, "field 'mTvCountryImage'");
        target.mTvCountryImage = finder.castView(view, R.id.tv_country_image, "field 'mTvCountryImage'");
        view = finder.findRequiredView(source, R.id.tv_countrynum, "field 'mTvCountryNum'");
        target.mTvCountryNum = finder.castView(view, R.id.tv_countrynum, "field 'mTvCountryNum'");
        // The row background id is looked up under the io.rong.imkit R class rather than the app's
        // own R.
        view = finder.findRequiredView(source, io.rong.imkit.R.id.rl_bg, "field 'mRlBg'");
        target.mRlBg = finder.castView(view, io.rong.imkit.R.id.rl_bg, "field 'mRlBg'");
        // The divider is kept as a plain View, so it is assigned without a cast.
        view = finder.findRequiredView(source, R.id.view, "field 'mViewLine'");
        target.mViewLine = view;
    }

    @Override
    public void unbind(T target) {
        target.mTvCountry = null;
        target.mTvCountryImage = null;
        target.mTvCountryNum = null;
        target.mRlBg = null;
        target.mViewLine = null;
    }
}
