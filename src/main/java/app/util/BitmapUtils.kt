/*
 * Bitmap helpers reached through a lazily created singleton; the methods are independent and share
 * no state. toConformBitmap draws a resized foreground onto a copy of a background. bmpToByteArray
 * redraws a bitmap into an RGB_565 copy and lowers JPEG quality until the bytes fit about 120 KB.
 * decodeSampledBitmap either subsamples an image file by a power of two or takes a video frame
 * cropped to the requested size.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ThumbnailUtils
import android.provider.MediaStore
import java.io.ByteArrayOutputStream

class BitmapUtils {

    /**
     * 两图合成一张图
     */
    fun toConformBitmap(background: Bitmap?, foreground: Bitmap?): Bitmap? {
        // Either input being null yields null, with nothing drawn.
        if (background == null || foreground == null) {
            return null
        }
        val bgWidth = background.width
        val bgHeight = background.height

        val newbg = 200f
        val w = foreground.width
        val h = foreground.height
        // Each axis is scaled on its own to 200 pixels, so a 400x100 foreground gets factors 0.5
        // and 2.0 and becomes 200x200.
        val scaleWidht = newbg / w
        val scaleHeight = newbg / h
        val matrix = Matrix()
        matrix.postScale(scaleWidht, scaleHeight)
        val newbm = Bitmap.createBitmap(foreground, 0, 0, w, h, matrix, true)

        // The result takes the background's size, and RGB_565 stores no alpha; parts of the
        // foreground drawn past the edges are clipped.
        val newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(newmap)
        canvas.drawBitmap(background, 0f, 0f, null)
        canvas.drawBitmap(newbm, 214f, 560f, null)
        canvas.save()
        canvas.restore()
        return newmap
    }


    /**
     * 将Bitmap压缩成约120K的JPEG字节数组。
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        var output: ByteArrayOutputStream
        var result: ByteArray
        var width = bmp.width
        var height = bmp.height
        val target = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(target)
        while (true) {
            // Copies the whole source into the target at the same size, with no scaling.
            canvas.drawBitmap(bmp, Rect(0, 0, width, height), Rect(0, 0, width, height), null)
            if (needRecycle) {
                bmp.recycle()
            }
            output = ByteArrayOutputStream()
            var quality = 100
            target.compress(Bitmap.CompressFormat.JPEG, quality, output)
            // 0 <= quality <= 100, the smaller the higher the compression ratio
            // 压缩120k左右
            val maxSize = 120 * 1024
            // Each pass drops quality by 5 while the bytes exceed 122880 (120 * 1024). Quality
            // stops at 5, and the loop ends after that pass even if the bytes are still too large,
            // so there are at most 19 recompressions (95 down to 5).
            while (output.toByteArray().size > maxSize) {
                output.reset()
                quality -= 5
                if (quality <= 5) {
                    quality = 5
                }
                target.compress(Bitmap.CompressFormat.JPEG, quality, output)
                if (quality == 5) {
                    break
                }
            }
            target.recycle()
            // The bytes are taken out of the stream before closing it, and the target bitmap has
            // already been recycled.
            result = output.toByteArray()
            try {
                output.close()
                return result
            } catch (e: Exception) {
                e.printStackTrace()
                width = bmp.height
                height = bmp.height
            }
        }
    }

    /**
     * 按目标尺寸采样解码文件里的图片；fromVideo 为 true 时取视频的一帧并裁成目标尺寸
     */
    fun decodeSampledBitmap(path: String, reqWidth: Int, reqHeight: Int, fromVideo: Boolean): Bitmap? {
        if (fromVideo) {
            // A missing frame returns null; extractThumbnail center-crops the frame to the
            // requested size and recycles the frame itself.
            val frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND) ?: return null
            return ThumbnailUtils.extractThumbnail(frame, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        }
        // Bounds-only decoding fills outWidth and outHeight without loading any pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        // Doubles the sample size while halving again still keeps both sides at or above the
        // request. For 4000x3000 with a request of 1000x700, the size goes 1 to 2 (2000, 1500) and
        // then to 4 (1000, 750). It stops there because 500 < 1000, and the decode comes out at
        // 1000x750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(path, options)
    }

    companion object {
        val instance: BitmapUtils by lazy {
            BitmapUtils()
        }
    }

}
