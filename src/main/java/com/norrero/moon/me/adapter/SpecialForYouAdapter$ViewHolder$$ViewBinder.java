/*
 * Attaches the views of a SpecialForYouAdapter.ViewHolder to its fields. bind finds twelve views
 * by id in the source, casts each to its field's type and assigns it. unbind nulls the same twelve
 * fields. The holder's constructor reaches bind through ButterKnife.bind, and the adapter's like
 * callbacks check mIvLike for null because unbind can clear it while a request is still pending.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.widget.image.ShapeImageView;

public class SpecialForYouAdapter$ViewHolder$$ViewBinder<T extends SpecialForYouAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id throws with the quoted field description, so the
        // order of lookups only decides which absent view is reported first.
        view = finder.findRequiredView(source, R.id.tv_special_txt, "field 'mTvTxt'");
        target.mTvTxt = finder.castView(view, R.id.tv_special_txt, "field 'mTvTxt'");
        view = finder.findRequiredView(source, R.id.tv_special_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_special_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.iv_special_emptyname, "field 'mIvEmpty'");
        target.mIvEmpty = finder.castView(view, R.id.iv_special_emptyname, "field 'mIvEmpty'");
        view = finder.findRequiredView(source, R.id.iv_special_vip, "field 'mIvVip'");
        target.mIvVip = finder.castView(view, R.id.iv_special_vip, "field 'mIvVip'");
        view = finder.findRequiredView(source, R.id.iv_special_like_btn, "field 'mIvLike'");
        target.mIvLike = finder.castView(view, R.id.iv_special_like_btn, "field 'mIvLike'");
        view = finder.findRequiredView(source, R.id.rv_special, "field 'mRvTags'");
        target.mRvTags = finder.castView(view, R.id.rv_special, "field 'mRvTags'");
        view = finder.findRequiredView(source, R.id.iv_avatar_special, "field 'mivImage'");
        target.mivImage = finder.castView(view, R.id.iv_avatar_special, "field 'mivImage'");
        // This id comes from io.rong.imkit's R class, not the app's R, matching the holder's
        // @Bind. The two must stay in step, or the lookup will search for a different id.
        view = finder.findRequiredView(source, io.rong.imkit.R.id.rl_bg, "field 'mRlBg'");
        target.mRlBg = finder.castView(view, io.rong.imkit.R.id.rl_bg, "field 'mRlBg'");
        view = finder.findRequiredView(source, R.id.tv_special_age, "field 'mTvAge'");
        target.mTvAge = finder.castView(view, R.id.tv_special_age, "field 'mTvAge'");
        view = finder.findRequiredView(source, R.id.iv_user_online_active, "field 'mivOnline'");
        target.mivOnline = finder.castView(view, R.id.iv_user_online_active, "field 'mivOnline'");
        view = finder.findRequiredView(source, R.id.iv_user_online_recent, "field 'mivRecent'");
        target.mivRecent = finder.castView(view, R.id.iv_user_online_recent, "field 'mivRecent'");
        view = finder.findRequiredView(source, R.id.view_bottom, "field 'mBottomView'");
        // mBottomView is a plain View, so it is assigned without a cast.
        target.mBottomView = view;
    }

    /**
     * Clears each field so the holder no longer references the item views.
     */
    @Override public void unbind(T target) {
        target.mTvTxt = null;
        target.mTvName = null;
        target.mIvEmpty = null;
        target.mIvVip = null;
        target.mIvLike = null;
        target.mRvTags = null;
        target.mivImage = null;
        target.mRlBg = null;
        target.mTvAge = null;
        target.mivOnline = null;
        target.mivRecent = null;
        target.mBottomView = null;
    }
}
