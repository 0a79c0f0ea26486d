/*
 * Process-wide cache of remote videos: cacheVideo returns a finished local file or starts one
 * background download, and uses VideoCacheManager's url set so the same url is not downloaded
 * twice. Each url maps to a fixed file under cacheDir/video-cache, named by the url's hash.
 * Downloads write to a .part file and then rename it, so the target name appears only once a copy
 * is complete.
 */
package video;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.shared.HttpClientHolder;
import app.utils.ThreadUtils;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps copies of remote videos in the app's cache folder, one file per url, so a video that has
 * been seen once plays from the device.
 */
public class VideoCache {

    private static final VideoCache INSTANCE = new VideoCache();

    private VideoCache() {
    }

    public static VideoCache getInstance() {
        return INSTANCE;
    }

    /**
     * The local copy of url when it is complete, else "" and the copy is fetched in the background.
     */
    public String cacheVideo(Context context, String url) {
        String path = getCachePath(context, url);
        // Returns at once when a finished copy exists, and returns "" when the url or the context
        // is missing.
        if (!TextUtils.isEmpty(path) || TextUtils.isEmpty(url) || context == null) {
            return path;
        }
        // add returns false when the url is already in the set, so only the first caller for a url
        // in this process starts a download.
        if (VideoCacheManager.getInstance().getCachedUrls().add(url)) {
            File target = fileFor(context, url);
            ThreadUtils.execute(() -> download(url, target));
        }
        return "";
    }

    /**
     * The local copy of url when it is complete, else "".
     */
    public String getCachePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        File file = fileFor(context, url);
        if (file.isFile() && file.length() > 0) {
            // Adds copies found on disk, including ones left by earlier runs, to the shared set.
            VideoCacheManager.getInstance().getCachedUrls().add(url);
            return file.getAbsolutePath();
        }
        return "";
    }

    private void download(String url, File target) {
        // The .part suffix keeps an unfinished download from matching the name that fileFor gives.
        File part = new File(target.getPath() + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientHolder.INSTANCE.getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new java.io.IOException("cannot keep " + target);
            }
        } catch (Exception e) {
            // a failed copy may be fetched again later
            part.delete();
            VideoCacheManager.getInstance().getCachedUrls().remove(url);
        }
    }

    private File fileFor(Context context, String url) {
        File dir = new File(context.getCacheDir(), "video-cache");
        dir.mkdirs();
        return new File(dir, md5(url) + ".mp4");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the name is always 32 hex characters; if no MD5 digest
            // is available, the url's hashCode in hex is used instead.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
