/*
 * Wraps Glide so screens can load URLs, drawable resources or preloads into image views or plain
 * view backgrounds. Every entry point first checks through isContextAlive that the owning Activity
 * is not destroyed. Empty inputs are handled before Glide is touched, either by showing a
 * placeholder or by clearing the view. URLs are always wrapped in UrlModel before loading. For
 * non-ImageView targets, a CustomTarget copies the loaded drawable into the view's background. The
 * short overloads near the end only supply defaults, usually with blur on, and the last three
 * methods pause, resume or query the request manager for a context.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.crush.magicmatch.R;

import image.UrlModel;
import imageloading.CropTransformation;
import transformation.BlurTransformation;

public class ImageLoader2 {
    /**
     * A null context or one that is not an Activity counts as alive. Only a destroyed Activity
     * returns false, which guards the Glide.with calls that would reject a destroyed Activity.
     */
    private static boolean isContextAlive(Context context) {
        if (context != null && context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        }
        if (context != null && context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }

    /**
     * Loads the image at urlString into imageView, or shows placeholder when urlString is empty.
     */
    public static void loadImage(Context context, ImageView imageView, String urlString, int placeholder, int error, boolean blur, int size) {
        // Liveness is judged from the view's own context, while the request below uses the passed
        // context and is skipped when that one is null.
        if (!isContextAlive(imageView.getContext())) {
            return;
        }

        // For an empty or whitespace-only URL the placeholder is set directly. A placeholder of 0
        // therefore clears the image.
        if (urlString == null || TextUtils.isEmpty(urlString.trim())) {
            imageView.setImageResource(placeholder);
        } else {
            RequestOptions options = new RequestOptions();
            // In this method the blur flag only switches on centerCrop, and no blur transformation
            // is added.
            if (blur) {
                options.centerCrop();
            }
            if (placeholder != 0) {
                options.placeholder(placeholder);
            }
            if (error != 0) {
                options.error(error);
            }
            // A positive size requests a square decode, for example 200 gives 200x200. Zero or a
            // negative size keeps Glide's default sizing.
            if (size > 0) {
                options.override(size, size);
            }
            if (context != null) {
                Glide.with(context)
                        .load(new UrlModel(urlString))
                        .apply(options)
                        .dontAnimate().
                        into(imageView);
            }
        }
    }

    public static void loadResourceImage(ImageView imageView, int resourceId) {
        if (!isContextAlive(imageView.getContext())) {
            return;
        }

        if (imageView.getContext() != null) {
            RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(resourceId).dontAnimate();
            request.into(imageView);
        }
    }

    /**
     * An empty URL returns without touching the view, so the view keeps whatever it showed before.
     */
    public static void loadImageWithPriority(ImageView imageView, String urlString, int width, int height, Priority priority) {
        if (!isContextAlive(imageView.getContext())) {
            return;
        }

        if (TextUtils.isEmpty(urlString)) {
            return;
        }

        RequestOptions glideOptions = new RequestOptions();
        glideOptions.priority(priority);
        // Both branches build the same chain: a thumbnail request for the same URL, the given
        // priority, a 15000 ms timeout and an override of width by height. The branches differ
        // only in the order of the builder calls.
        if (width != 0 && height != 0) {
            if (imageView.getContext() != null) {
                Glide.with(imageView.getContext())
                        .load(new UrlModel(urlString))
                        .thumbnail(Glide.with(imageView.getContext()).load(new UrlModel(urlString)))
                        .apply(glideOptions)
                        .dontAnimate()
                        .timeout(15*1000)
                        .override(width, height)
                        .into(imageView);
            }
        } else {
            if (imageView.getContext() != null) {
                Glide.with(imageView.getContext())
                        .load(new UrlModel(urlString))
                        .thumbnail(Glide.with(imageView.getContext()).load(new UrlModel(urlString)))
                        .override(width, height)
                        .apply(glideOptions)
                        .timeout(15*1000)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    /**
     * Works like the Context-taking loadImage, but the request uses the view's own context instead
     * of a separate one.
     */
    public static void loadImageWithOptions(ImageView imageView, String urlString, int placeholder, int error, boolean blur, int size) {
        if (!isContextAlive(imageView.getContext())) {
            return;
        }

        if (urlString == null || TextUtils.isEmpty(urlString.trim())) {
            imageView.setImageResource(placeholder);
        } else {
            RequestOptions options = new RequestOptions();
            if (blur) {
                options.centerCrop();
            }
            if (placeholder != 0) {
                options.placeholder(placeholder);
            }
            if (error != 0) {
                options.error(error);
            }
            if (size > 0) {
                options.override(size, size);
            }
            if (imageView.getContext() != null) {
                Glide.with(imageView.getContext())
                        .load(new UrlModel(urlString))
                        .apply(options)
                        .dontAnimate().
                        into(imageView);
            }

        }
    }

    public static void loadBlurredResource(View view, int resourceId, boolean blur) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        // Resource loads skip the empty-input handling because an int resource id has no empty
        // form.
        RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(resourceId).dontAnimate();
        if (blur) {
            // The two arguments are passed to BlurTransformation unchanged. The other blur paths
            // in this class use different pairs.
            request.apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)));
        }
        if (view instanceof ImageView) {
            request.into((ImageView) view);
        } else {
            // For a non-ImageView target the drawable becomes the background. onLoadCleared is
            // empty, so the last background stays after the request is cleared.
            request.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    view.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {

                }
            });
        }
    }

    public static void loadImageOrClear(View view, String path, boolean blur) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        // An empty path clears the view: resource 0 removes the image from an ImageView and the
        // background from any other view.
        if (path == null || TextUtils.isEmpty(path.trim())) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(0);
            } else {
                view.setBackgroundResource(0);
            }
        } else {
            // The placeholder color shows both while loading and on error, so a failed load looks
            // like a pending one.
            RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(new UrlModel(path)).placeholder(R.color.placeholder).error(R.color.placeholder).dontAnimate();
            if (blur) {
                request.apply(RequestOptions.bitmapTransform(new BlurTransformation(5,15)));
            }
            if (view instanceof ImageView) {
                request.into((ImageView) view);
            } else {
                request.into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        view.setBackground(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }
                });
            }
        }
    }

    /**
     * The method takes margin before radius, but CropTransformation receives them as radius then
     * margin.
     */
    public static void loadRoundedResource(ImageView imageView, int resourceId, int color, int strokeWidth, int margin, int radius) {
        if (!isContextAlive(imageView.getContext())) {
            return;
        }
        if (imageView.getContext() != null) {
            RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(resourceId).dontAnimate().transform(new CropTransformation(color, strokeWidth, radius, margin));
            request.into(imageView);
        }
    }

    public static void loadImageSized(View view, String urlString, boolean blur, int size) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (urlString == null || TextUtils.isEmpty(urlString.trim())) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(0);
            } else {
                view.setBackgroundResource(0);
            }
        } else {
            // Every load is forced to a size-by-size square, with no check for positive size.
            // DiskCacheStrategy.ALL keeps both the original data and the resized result on disk.
            RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(new UrlModel(urlString)).override(size, size).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
            if (blur) {
                request.apply(RequestOptions.bitmapTransform(new BlurTransformation(3, 3)));
            }
            if (view instanceof ImageView) {
                request.into((ImageView) view);
            } else {
                request.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        view.setBackground(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }
                });
            }
        }
    }

    /**
     * Unlike the other entry points, a null imageView returns early here instead of failing on
     * getContext.
     */
    public static void loadTransformedResource(ImageView imageView, int resourceId, int radius) {
        if (imageView == null || !isContextAlive(imageView.getContext())) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // The options come only from RoundedCorners, whose radius is in pixels, so no placeholder
        // or error image is set.
        options = RequestOptions.bitmapTransform(new RoundedCorners(radius));

        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(resourceId).dontAnimate()
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Follows loadImageOrClear step for step; only the blur arguments differ.
     */
    public static void loadImageOrClearBackground(View view, String path, boolean blur) {

        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (path == null || TextUtils.isEmpty(path.trim())) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(0);
            } else {
                view.setBackgroundResource(0);
            }
        } else {
            RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(new UrlModel(path)).placeholder(R.color.placeholder).error(R.color.placeholder).dontAnimate();
            if (blur) {
                request.apply(RequestOptions.bitmapTransform(new BlurTransformation(5, 10)));
            }
            if (view instanceof ImageView) {
                request.into((ImageView) view);
            } else {
                request.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        view.setBackground(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }
                });
            }
        }
    }

    public static void loadImageWithRequest(Context context, String urlString, RequestOptions options) {
        if (!isContextAlive(context)) {
            return;
        }

        if (TextUtils.isEmpty(urlString)) {
            return;
        }

        // preload fetches and caches the image with no view attached, so a later load of the same
        // URL and options can be served from cache.
        Glide.with(context).asDrawable()
                .load(new UrlModel(urlString))
                .apply(options)
                .preload();
    }

    public static void loadImage(Context context, ImageView imageView, String urlString) {
        // Defaults: no placeholder, no error image, blur on (which only center-crops), and no size
        // override.
        loadImage(context, imageView, urlString, 0, 0, true, 0);
    }

    public static void loadImage(ImageView imageView, String urlString) {
        // Same defaults as above, but the request uses the view's own context.
        loadImageWithOptions(imageView, urlString, 0, 0, true, 0);
    }

    public static void loadImage(ImageView imageView, String urlString, boolean blur) {
        loadImageWithOptions(imageView, urlString, 0, 0, blur, 0);
    }

    public static void loadImageOrClear(View view, String path) {
        // Blur defaults to on.
        loadImageOrClear(view, path, true);
    }

    public static void loadImageSized(View view, String path, int size) {
        // Blur defaults to on.
        loadImageSized(view, path, true, size);
    }

    public static void loadImageOrClearBackground(View view, String path) {
        // Blur defaults to on.
        loadImageOrClearBackground(view, path, true);
    }

    public static boolean isPaused(Context context) {
        // Each of these three methods acts on the request manager for the given context, which is
        // also the one used by requests started with that context.
        return Glide.with(context).isPaused();
    }

    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
