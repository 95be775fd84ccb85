/*
 * Downloads a picture through Glide on a worker thread and writes it into the shared Pictures
 * collection, through MediaStore from Android 10 on and as a plain file plus a media scan before
 * that, then toasts success or failure on the main thread.
 */
package com.solbero.jyb.util

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import com.bumptech.glide.Glide
import java.io.File

/** Saves a picture from the web into the phone's gallery. */
object DonwloadSaveImg {

    /**
     * Downloads [url] through Glide's cache on a background thread, saves it as a new JPEG in the
     * gallery's Pictures folder, and toasts the outcome.
     */
    @JvmStatic
    fun donwloadImg(ctx: Context, url: String) {
        // The application context keeps the worker thread from holding an activity.
        val context = ctx.applicationContext
        val main = Handler(Looper.getMainLooper())
        Thread {
            val saved = try {
                // get() blocks until Glide has the file, hence the worker thread; any failure here
                // or in save shows the failure toast.
                val source = Glide.with(context).asFile().load(url).submit().get()
                save(context, source)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            main.post {
                Toast.makeText(context, if (saved) "图片已保存到相册" else "图片保存失败", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    private fun save(context: Context, source: File): Boolean {
        val name = "jyb_${System.currentTimeMillis()}.jpg"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                // IS_PENDING 1 keeps the entry hidden from other apps until the copy is done and
                // it is cleared below.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
                ?: return false
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
            return true
        }
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // If the folder cannot be made, copyTo throws and the caller reports failure.
        dir.mkdirs()
        val target = File(dir, name)
        source.copyTo(target, overwrite = true)
        // The scan adds the new file to the gallery's index.
        MediaScannerConnection.scanFile(context, arrayOf(target.path), arrayOf("image/jpeg"), null)
        return true
    }
}
