/*
 * Shrinks image files: compressImage checks whether a file exceeds a size limit given in KB. If it
 * does, it decodes a downsampled bitmap, rotates it upright from its EXIF orientation and writes
 * it as a JPEG into a MyPhoto folder under the app cache, returning the new path. The helpers run
 * in the order decodeSampledBitmap, readExifRotation, rotateBitmap, saveBitmap. A bitmap passed to
 * rotateBitmap or saveBitmap may be recycled there, so callers must use only what comes back.
 */
package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {
    /**
     * A file at or under qualitySize KB returns its original path untouched. A larger one returns
     * the path of the new JPEG, or null when saveBitmap fails, or the original path when decoding
     * gives no bitmap.
     */
    public static String compressImage(String filePath, Context context, final int qualitySize) {
        File file = new File(filePath);
        long fileSize = file.length();
        final long fileMaxSize = qualitySize * 1024; //图片大小
            Bitmap bitmap = null;
         int degree = 0;
        if (fileSize > fileMaxSize) {
            // The orientation is read from the source file before decoding, because a decoded
            // Bitmap carries no EXIF data.
            degree = readExifRotation(filePath);
            bitmap = decodeSampledBitmap(filePath, qualitySize);
            if (bitmap != null) {
                bitmap = rotateBitmap(degree, bitmap);
            }
            if(bitmap != null){

                filePath = saveBitmap(bitmap, context);
            }

        }
        return filePath;
    }



    /**
     * 获取指定大小的位图
     */
    public static Bitmap decodeSampledBitmap(String bitPath, final int qualitySize) {
        File file = new File(bitPath);
        long fileSize = file.length();
        final long fileMaxSize = qualitySize*1024; //图片大小
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        //如果文件大小大于指定大小那么进行进行压缩
        if(fileSize>=fileMaxSize){
            // 设置为true只读取图像大小
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(bitPath, options);
            // 分辨率
            int picHeight = options.outHeight;
            // The square root turns the file-size ratio into a per-side ratio, since pixel count
            // grows with the square of each side. For example, 900 KB with qualitySize 100 gives
            // be = 3, and 500 KB gives be ≈ 2.24, which ceil also raises to an inSampleSize of 3.
            int picWidth = options.outWidth;
            //计算缩放比例
            double be= Math.sqrt((float)fileSize/(float)fileMaxSize);
            //缩放
            options.outHeight=(int)(picHeight/be);
            options.outWidth=(int)(picWidth/be);
            //设置压缩比例
            options.inSampleSize=(int)Math.ceil(be);
            //设置为false读取图片内容-----&gt;bitmap
            options.inJustDecodeBounds=false;

            bitmap= BitmapFactory.decodeFile(bitPath, options);

        }else {
            bitmap=BitmapFactory.decodeFile(bitPath);
        }
        return bitmap;
    }

    private static String getCacheDirPath(Context context) {
        String cachePath = "";
        // The external cache is used when external storage is mounted or built in, otherwise the
        // internal cache. An empty string comes back when neither directory is available.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File file = null;
            if (context != null) {
                file = context.getExternalCacheDir();
            }
            if (file != null && file.getPath() != null) {
                cachePath = file.getPath();
            }
        } else {
            File file = null;
            if (context != null) {
                file = context.getCacheDir();
            }
            if (file != null && file.getPath() != null) {
                cachePath = file.getPath();
            }
        }
        return cachePath;
    }

    public static String createImageFile(Context context) {
        String cachePath = getCacheDirPath(context);
        File folder = new File(cachePath + "/MyPhoto");
        if (!folder.exists()) {
            folder.mkdirs();
        }


        // The file name is a yyyyMMddHHmmss stamp followed by the epoch milliseconds. Two files
        // made in the same second still get different names unless they share the same
        // millisecond.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String timeStamp = timeStampFormat.format(new Date(System.currentTimeMillis()));
        String imageName = "/" + timeStamp + System.currentTimeMillis() + ".jpg";
        return folder + imageName;
    }

    /**
     * Only the three plain rotation values map to degrees. Normal, mirrored or missing
     * orientation, and any read failure, give 0.
     */
    public static int readExifRotation(String imagePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * On OutOfMemoryError the input is returned as it is. The input is recycled only when a
     * different bitmap was produced, so callers should use only the returned one.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Bitmap resultBitmap = bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError ignored) {
        }
        if (resultBitmap == null) {
            resultBitmap = bitmap;
        }

        if (bitmap != resultBitmap) {
            bitmap.recycle();
        }

        return resultBitmap;
    }

    /**
     * The bitmap is recycled in the finally block whether or not writing succeeded. At quality 100
     * the size reduction comes from the earlier downsampling, not from JPEG quality.
     */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        String path = createImageFile(context);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }
}
