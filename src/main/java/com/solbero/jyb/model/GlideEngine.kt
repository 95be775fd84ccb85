/*
 * Loads pictures for the picture picker through Glide. Each call first passes its context through
 * canLoad. It then issues the request on Glide's request manager for that context, so loads and
 * pause/resume act on that screen's requests. One shared instance is handed out by
 * createGlideEngine.
 */
package com.solbero.jyb.model

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine
import com.solbero.jyb.R

/**
 * PictureSelector's image engine on Glide 4: the grid, the album covers and the preview. Made
 * through [createGlideEngine]; loads into a finished or destroyed activity are skipped.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * The target becomes maxWidth × maxHeight px instead of the view's measured size, so Glide
     * downsamples large sources to it.
     */
    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        // asBitmap makes an animated source show a still frame. Override 180×180 scaled by
        // sizeMultiplier 0.5 gives a 90×90 px target, which is center-cropped and then given 8 px
        // rounded corners.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .placeholder(R.mipmap.ic_erro_image)
            .into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        // The target is 200×200 px, center-cropped, with the placeholder shown while the load
        // runs.
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(R.mipmap.ic_erro_image)
            .into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!canLoad(context)) return
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!canLoad(context)) return
        Glide.with(context).resumeRequests()
    }

    /** Glide refuses loads for a destroyed activity, so those are skipped. */
    private fun canLoad(context: Context?): Boolean {
        // Walks down the baseContext chain, and the first Activity found decides. If the chain
        // ends without one, as with the Application, any non-null context passes.
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return !c.isFinishing && !c.isDestroyed
            c = c.baseContext
        }
        return context != null
    }

    companion object {
        /**
         * lazy's default is synchronized, so exactly one instance is built, on the first
         * createGlideEngine call.
         */
        private val instance: GlideEngine by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
