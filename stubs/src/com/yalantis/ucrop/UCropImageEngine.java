/*
 * Stand-in for uCrop's image-loading hook, which no registry here serves: how the crop screen would
 * load a picture named by path into an image view, and a picture named by uri as a bitmap of at most
 * the size given, handed to the callback. UCrop.setImageEngine takes one.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
