/*
 * Gathers file helpers used around media and uploads: looking up a MIME type from a path's
 * extension, reading a file's byte length, saving the first frame of a video as a JPEG, preparing
 * a "Sandbox" folder under the app's external files directory, and checking whether a path decodes
 * as an image. The two UpFileBean builders chain the size and MIME helpers with FileHasher to fill
 * one upload descriptor. If no checksum comes back, the builder returns null. A failed size lookup
 * is only logged.
 */
package app.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.galrafen.you.libs.bean.UpFileBean;

import checksum.FileHasher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FileUtils {

    private static final Object lock = new Object();

    public static String getMimeType(String path) {
        // 使用getFileExtensionFromUrl和MimeTypeMap.getSingleton().getMimeTypeFromExtension对应的文件类型
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // For "clip.mp4" the extension is "mp4" and the map gives "video/mp4". An extension the
        // map does not know yields null, so callers must accept a null type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType;
    }

    /**
     * 获取文件大小
     *
     * @param file 文件
     * @return 大小
     * @throws Exception
     */
    public static long getFileSize(File file) throws Exception {
        FileChannel fc = null;
        long size = 0;
        try {
            // A missing path or a directory skips the read and returns 0. Caught I/O errors also
            // fall through to 0, so 0 does not prove the file is empty.
            if (file.exists() && file.isFile()) {
                FileInputStream fis = new FileInputStream(file);
                fc = fis.getChannel();
                size = fc.size();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // A failure while closing is ignored, so a size already read is still returned.
            if (null != fc) {
                try {
                    fc.close();
                } catch (IOException e) {
                }
            }
        }
        return size;
    }

    public static String saveVideoFrame(Activity activity, String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // The check runs before any decoding. A missing file shows a toast and returns the empty
        // string, the same result used for every other failure below.
        if (!new File(path).exists()) {
            ToastUtils.showToast("Picture not available");
            return "";
        }
        try {
            // A bad data source is only logged, and execution still goes on to the frame grab.
            media.setDataSource(path);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        // Time 0 is in microseconds, and the single-argument form picks the sync frame closest to
        // the start of the video.
        Bitmap bitmap = media.getFrameAtTime(0);
        try {
            // The retriever is released before any disk work so it is not held while the JPEG is
            // written.
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return "";
        }
        FileOutputStream fos = null;
        try {
            String sdStatus = Environment.getExternalStorageState();
            // Nothing is written unless external storage reports mounted. The decoded frame is
            // recycled on this exit so its pixels are freed at once.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                bitmap.recycle();
                return "";
            }
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            // The name has one-second resolution, so two frames saved in the same second share a
            // name and the second file overwrites the first.
            String fileName = simpleDate.format(calendar.getTime());

            String fullName = activity.getDataDir() + "/framePicture/";

            File dir = new File(fullName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(fullName, fileName + ".jpg");
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Any exception in this block is logged and leads to the empty-string return below.
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSandboxDir(Activity activity) {
        // A null activity, or an app-specific external directory that is unavailable, yields the
        // empty string rather than a path.
        if (activity == null || activity.getExternalFilesDir("") == null) {
            return "";
        }
        File rootFile = activity.getExternalFilesDir("");
        File fileRoot = activity.getExternalFilesDir("");
        if (fileRoot == null) {
            return "";
        }
        File sandboxDir = new File(rootFile.getAbsolutePath(), "Sandbox");
        if (!sandboxDir.exists()) {
            sandboxDir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, for example
        // ".../files/Sandbox/" + "a.png".
        String sandboxDirPath = sandboxDir.getAbsolutePath() + File.separator;
        return sandboxDirPath;
    }

    /**
     * Steps run in order: name, size, MIME type, then checksum. The bean is discarded and null
     * returned when the checksum is null, so callers must handle null.
     */
    public static UpFileBean createUpFileBean(File file) {
        UpFileBean upFileBean = new UpFileBean();
        upFileBean.setFilename(file.getName());
        try {
            upFileBean.setByte_size(FileUtils.getFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        upFileBean.setContent_type(FileUtils.getMimeType(file.getPath()));
        String checkSum = FileHasher.computeChecksum(file);
        if (checkSum == null) {
            return null;
        }
        // The checksum is trimmed before it is stored.
        upFileBean.setChecksum(checkSum.trim());
        return upFileBean;
    }

    /**
     * Runs the same steps, with the same null-on-missing-checksum result, as createUpFileBean.
     */
    public static UpFileBean createUpFileBeanChecked(File file) {
        UpFileBean upFileBean = new UpFileBean();
        upFileBean.setFilename(file.getName());
        try {
            upFileBean.setByte_size(FileUtils.getFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        upFileBean.setContent_type(FileUtils.getMimeType(file.getPath()));
        String checkSum = FileHasher.computeChecksum(file);
        if (checkSum == null) {
            return null;
        }
        upFileBean.setChecksum(checkSum.trim());
        return upFileBean;
    }


    /**
     * Returns whether filePath is an image file
     *
     * @param filePath The file path
     */
    public static boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header without allocating pixels. When the file cannot be
        // decoded, the decoder leaves outWidth and outHeight at -1, which is what the check below
        // tests.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if ((options.outWidth == -1) || (options.outHeight == -1)) {
            return false;
        }
        return true;
    }
}
