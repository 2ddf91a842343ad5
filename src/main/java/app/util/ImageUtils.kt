/*
 * Writes image bytes into a fixed folder on external storage and asks Glide to prefetch a URL into
 * its disk cache. savaBitmap checks the storage state, creates the folder when needed, writes the
 * file and reports the outcome with a toast. savaImageToLocal uses the view only for its context
 * and never shows the image in it.
 */
package app.util

import android.os.Environment
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.util.ToastUtil2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {
    /**
     * Resolved once, when the object is first used.
     */
    val imageFilePath: String = Environment.getExternalStorageDirectory().canonicalPath + "/zmyc/image"

    //保存图片字节到本地
    fun savaBitmap(imgName: String, bytes: ByteArray) {
        // If storage is not mounted, nothing is written and only the warning toast shows.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            var fos: FileOutputStream? = null
            try {
                //文件夹不存在，则创建它
                val fileDir = File(imageFilePath)
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                // An existing file with the same name is overwritten.
                fos = FileOutputStream(imageFilePath + "/" + imgName)
                fos.write(bytes)
                ToastUtil2.show("图片已保存到$imageFilePath")
            } catch (e: IOException) {
                // An IO failure only prints the stack trace, and no toast is shown.
                e.printStackTrace()
            } finally {
                try {
                    // fos is still null if the stream never opened.
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }else{
            ToastUtil2.show("请检查SD卡是否可用")
        }
    }


    //通过Glide把图片下载到本地磁盘缓存
    fun savaImageToLocal(imgUrl: String, imageView: ImageView) {
        // submit() starts a background load with no target and returns at once.
        Glide.with(imageView.context)
            .applyDefaultRequestOptions(
                RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL))
            .load(imgUrl).submit()
    }




}
