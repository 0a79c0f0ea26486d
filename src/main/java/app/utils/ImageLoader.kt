/*
 * Loads a raw resource image into an ImageView, scaled down toward the view's size. load hands off
 * to a shared BitmapLoader. It posts the work to the view, reads the resource bytes, and decodes
 * once for bounds only to pick a power-of-two sample size. It then decodes the pixels, raising the
 * sample size after each OutOfMemoryError until a decode returns. A null view is ignored, and a
 * null context or an unreadable resource can leave the view with a null bitmap.
 */
package app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.io.ByteArrayOutputStream

/**
 * desc   : 图片加载
 */

class ImageLoader {

    /**
     * 加载器
     */
    private class BitmapLoader {

        /**
         * 计算图片采样大小
         */
        private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            // 原始图片的高宽
            val height = options.outHeight
            val width = options.outWidth
            // Doubles the sample size while both halved sides, divided by it, still exceed the
            // request. Example: 4000x3000 with a 500x500 request gives halves of 2000x1500; 1 then
            // 2 pass, at 4 the width gives 500, which is not above 500, so 4 is returned and the
            // result is 1000x750.
            var inSampleSize = 1

            // 先判断是否需要进行采样
            if (height > reqHeight || width > reqWidth) {
                // 然后计算实际的采样大小
                val halfHeight = height / 2
                val halfWidth = width / 2
                while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }

        /**
         * 根据指定大小图片, 解析并获取对应bitmap
         */
        private fun decodeSampledBitmap(context: Context?, reqWidth: Int, reqHeight: Int, resourceId: Int): Bitmap? {
            // If reading the resource throws, data stays this empty array rather than null, and
            // decoding goes ahead on it.
            var data: ByteArray? = ByteArray(0)
            if (context != null) {
                try {
                    data = readRawResource(context, resourceId)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                data = null
            }
            if (data == null) {
                return null
            }
            val options = BitmapFactory.Options()
            // 首先不加载图片,仅获取图片尺寸
            options.inJustDecodeBounds = true

            // 当inJustDecodeBounds设置为true时，BitmapFactory.decodeResource()不会为图片分配内存空间,今 天这个方法只是读取图片的尺寸信息到option中，这种做法让我们在分配空间之前就知道图片的大小。
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
            // 接下来再为图片分配内存空间,  调用 calculateInSampleSize 方法确定采样率
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
            // 调用BitmapFactory.decodeResource()方法加载图片的真正内容(即像素信息)
            options.inJustDecodeBounds = false
            // 每出现OOM时，采样值加1后重新加载
            while (true) {
                try {
                    // Every OutOfMemoryError raises the sample size by one and retries. The loop
                    // exits only through this return.
                    return BitmapFactory.decodeByteArray(data, 0, data.size, options)
                } catch (e: OutOfMemoryError) {
                    options.inSampleSize++
                }
            }
        }

        /**
         * 从资源文件中获取图片
         */
        private fun readRawResource(context: Context, resourceId: Int): ByteArray? { // 读流
            // Copies the stream into memory in 1024-byte chunks. The streams are not closed if a
            // read throws.
            val inputStream = context.getResources().openRawResource(resourceId)
            // 写流
            val buffer = ByteArray(1024)
            var len = 0
            val outputStream: ByteArrayOutputStream = ByteArrayOutputStream()
            while (inputStream.read(buffer).also { len = it } !== -1) {
                outputStream.write(buffer, 0, len)
            }
            val data = outputStream.toByteArray()
            outputStream.close()
            inputStream.close()
            return data
        }

        /**
         * 根据Resources设置ImageView
         */
        private fun setBitmapFromResource(view: ImageView?, context: Context, resourceId: Int) {
            // Width and height are read after layout because loadInto posts this call. A zero size
            // decodes the image without sampling.
            if (view == null) return
            // A view with no measured size asks for Int.MAX_VALUE, which keeps the sample size at
            // 1.
            val sized = view.width > 0 && view.height > 0
            val reqWidth = if (sized) view.width else Int.MAX_VALUE
            val reqHeight = if (sized) view.height else Int.MAX_VALUE
            view.setImageBitmap(decodeSampledBitmap(context, reqWidth, reqHeight, resourceId))
        }

        /**
         * 给默认ImageView设置Bitmap
         */
        fun loadInto(context: Context, view: ImageView?, resourceId: Int) {
            if (view != null) {
                // Posting defers the decode until the view's queued work runs, after layout has
                // set the size. The decode itself still runs on the UI thread.
                view.post(Runnable {
                    setBitmapFromResource(view, context, resourceId)
                })
            }
        }
    }

    companion object {
        private val loader = BitmapLoader()

        @JvmStatic
        fun load(context: Context, view: ImageView?, resourceId: Int) {
            loader.loadInto(context, view, resourceId)
        }
    }
}
