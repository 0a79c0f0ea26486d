/*
 * Stand-in for uCrop's image-loading hook, which no registry here serves: how the crop screen would
 * load a picture named by path into an image view. UCrop.setImageEngine takes one.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.widget.ImageView;

public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
