/*
 * Loads the image at a string uri into a given ImageView.
 */
package app.ui.gesture;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(String uri, ImageView imageView);
}
