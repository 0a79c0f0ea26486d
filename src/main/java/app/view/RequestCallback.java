/*
 * Callback that receives a Glide DataSource with a string id, an integer code and a boolean flag.
 */
package app.view;

import com.bumptech.glide.load.DataSource;

public interface RequestCallback {
    void onRequest(DataSource src, String id, int code, boolean isReal);
}
