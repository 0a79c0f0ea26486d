/*
 * Attaches the views of a PrivatePhotoAdapter.ViewHolder to its fields. bind looks up seven views
 * by id in the source, casts each to its field's type and stores it. unbind sets the same seven
 * fields back to null. ButterKnife.bind in the holder's constructor is what reaches bind here.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.widget.image.ShapeImageView;

public class PrivatePhotoAdapter$ViewHolder$$ViewBinder<T extends PrivatePhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so an id that is absent from the source fails with the quoted
        // field description in the message. castView then converts the found view to the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.ll_photoselect, "field 'mLlphotoselect'");
        target.mLlphotoselect = finder.castView(view, R.id.ll_photoselect, "field 'mLlphotoselect'");
        view = finder.findRequiredView(source, R.id.iv_photo_image, "field 'mIvPhoto'");
        target.mIvPhoto = finder.castView(view, R.id.iv_photo_image, "field 'mIvPhoto'");
        view = finder.findRequiredView(source, R.id.view_upload, "field 'mUpView'");
        // mUpView is declared as a plain View, so no cast step is needed.
        target.mUpView = view;
        view = finder.findRequiredView(source, R.id.progress_upload, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress_upload, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.iv_upload_err, "field 'mIvErr'");
        target.mIvErr = finder.castView(view, R.id.iv_upload_err, "field 'mIvErr'");
        view = finder.findRequiredView(source, R.id.iv_upload_reup, "field 'mIvReUp'");
        target.mIvReUp = finder.castView(view, R.id.iv_upload_reup, "field 'mIvReUp'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    }

    /**
     * Releases the holder's references to the views; a later bind fills them again.
     */
    @Override public void unbind(T target) {
        target.mLlphotoselect = null;
        target.mIvPhoto = null;
        target.mUpView = null;
        target.mProgress = null;
        target.mIvErr = null;
        target.mIvReUp = null;
        target.mTvTime = null;
    }
}
