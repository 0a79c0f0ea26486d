/*
 * Shows the empty state of a private photo album, with a lock image that leads to a VIP purchase.
 * bind fills text and image through the base class and always stretches the item view to fill the
 * list. It then reads AppConfig to pick a locked or unlocked image. While locked, a tap opens the
 * VIP dialog. A successful payment stores the vip flag and switches the image to unlocked in
 * place.
 */
package com.galrafen.you.libs.widget.list.empty;


import com.crush.magicmatch.R;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import app.session.AppConfig;

public class SimplePrivatePhotoEmptyView extends EmptyView {


    private final CharSequence text;
    private final int imageRes;
    private final boolean fullScreen;
    private final int layoutRes;
    private int textColor = 0;

    /**
     * The short form uses private_photo_empty_view with fullScreen set to true.
     */
    public SimplePrivatePhotoEmptyView(CharSequence text, int imageRes) {
        this(true, R.layout.private_photo_empty_view, text, imageRes);
    }

    public SimplePrivatePhotoEmptyView(boolean fullScreen, int layoutRes, CharSequence text, int imageRes) {
        this.fullScreen = fullScreen;
        this.text = text;
        this.imageRes = imageRes;
        this.layoutRes = layoutRes;
    }

    @Override
    public void bind(BaseViewHolder holder) {
        super.bind(holder);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The size is set to MATCH_PARENT in both directions whatever the fullScreen field holds.
        lp.height = -1;
        lp.width = -1;
        holder.itemView.setLayoutParams(lp);

        // With the configuration switch on, the purchase image is hidden, and the next check also
        // gives it the unlocked drawable.
        if (AppConfig.getInstance().isConfigurationSwitchOn())
            holder.findImageView(R.id.purchase_image).setVisibility(View.GONE);
        // In the VIP or switch-on case, this method sets no click listener.
        if (AppConfig.getInstance().isVip() || AppConfig.getInstance().isConfigurationSwitchOn())
            holder.findImageView(R.id.purchase_image).setImageResource(R.drawable.private_album_unlocked);
        else {
            holder.findImageView(R.id.purchase_image).setImageResource(R.drawable.private_album_locked);
            holder.findImageView(R.id.purchase_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's context is cast to Activity, so this empty view must be shown
                    // inside an Activity.
                    AppDialogHelper.showVipDialog((Activity) holder.getContext(), "chat/purchase_private_album", 2, new AppDialogHelper.PayCallBack() {
                        @Override
                        public void onPaySuccess() {
                            // Storing vip lets the next bind, and any other reader of
                            // AppConfig.isVip, take the unlocked branch.
                            AppConfig.getInstance().putValue("vip", true);
                            holder.findImageView(R.id.purchase_image).setImageResource(R.drawable.private_album_unlocked);
                            // The listener is removed so that later taps on the now unlocked image
                            // do not open the dialog again.
                            holder.findImageView(R.id.purchase_image).setOnClickListener(null);
                        }
                    }, null, "");
                }
            });
        }
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }

    @Override
    public int getImageViewId() {
        return R.id.empty_image;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public int getTextViewId() {
        return R.id.empty_text;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
