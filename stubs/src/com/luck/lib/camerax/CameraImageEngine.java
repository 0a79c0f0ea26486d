/*
 * Stand-in for PictureSelector's camerax module (com.luck.lib.camerax), which no registry here
 * serves: the image loader the camera screen uses for its preview.
 */
package com.luck.lib.camerax;

import android.content.Context;
import android.widget.ImageView;

public interface CameraImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
