/*
 * Keeps the raw URL next to GlideUrl's own copy so that getCacheKey can cut it at the first '?'.
 */
package image;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A Glide model for a remote image whose cache key is the URL without its query string, so a
 * signed URL that changes its signature still hits the same cached image.
 */
public class UrlModel extends GlideUrl {
    private final String url;

    public UrlModel(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        // For a/b.jpg?x=1 the key is a/b.jpg; a URL with no '?' is its own key.
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }
}
