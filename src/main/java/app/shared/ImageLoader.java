/*
 * Image-loading contract: show a URL in an ImageView, or load a Uri at a given width and height
 * and hand the Bitmap to an ImageCallback.
 */
package app.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImageSized(Context context, Uri uri, int width, int height, ImageCallback<Bitmap> callback);

    interface ImageCallback<T> {

    }
}
