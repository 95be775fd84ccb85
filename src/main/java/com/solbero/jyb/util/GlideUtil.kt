package com.solbero.jyb.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.solbero.jyb.R

/**
 * The app's image loading on Glide 4. A model may be a URL, a file path, a Uri or a resource id.
 * The context may be null (the view's own is used then); loads into no view, and loads for a
 * finished or destroyed activity, are skipped (Glide refuses the latter).
 */
class GlideUtil private constructor() {

    /** Loads the model as it is, with the placeholder picture while loading and on failure. */
    fun loadImage(ctx: Context?, url: Any?, iv: ImageView?) =
        load(ctx, iv) { it.load(url).placeholder(R.mipmap.ic_erro_image).error(R.mipmap.ic_erro_image) }

    /** Fills the view, cropping the picture's overflow. */
    fun loadImageCenterCrop(ctx: Context?, url: Any?, iv: ImageView?) =
        loadImageSetErrImage(ctx, url, R.mipmap.ic_erro_image, iv)

    /** Like [loadImageCenterCrop], with [errRes] as placeholder and as the picture on failure. */
    fun loadImageSetErrImage(ctx: Context?, url: Any?, errRes: Int, iv: ImageView?) =
        load(ctx, iv) { it.load(url).centerCrop().placeholder(errRes).error(errRes) }

    /** A round picture, for heads; the default head on failure. */
    fun loadCircleImage(ctx: Context?, url: Any?, iv: ImageView?) =
        loadCircleImageSetErroImage(ctx, url, R.mipmap.ic_head_man, iv)

    /** A round picture for the small heads of comments, faded in. */
    fun loadCircleImage2(ctx: Context?, url: Any?, iv: ImageView?) = load(ctx, iv) {
        it.load(url).apply(RequestOptions.circleCropTransform()).placeholder(R.mipmap.ic_head_man)
            .error(R.mipmap.ic_head_man).transition(DrawableTransitionOptions.withCrossFade())
    }

    /** A round picture with [errRes] as placeholder and as the picture on failure. */
    fun loadCircleImageSetErroImage(ctx: Context?, url: Any?, errRes: Int, iv: ImageView?) =
        load(ctx, iv) { it.load(url).apply(RequestOptions.circleCropTransform()).placeholder(errRes).error(errRes) }

    /** A picture with rounded corners, for the pages of a notice's preview. */
    fun loadBoardImage(ctx: Context?, url: Any?, iv: ImageView?) = load(ctx, iv) {
        val radius = (6 * iv!!.resources.displayMetrics.density).toInt()
        it.load(url).transform(CenterCrop(), RoundedCorners(radius))
            .placeholder(R.mipmap.ic_erro_image).error(R.mipmap.ic_erro_image)
    }

    /** Loads past both caches, for pictures that change at the same URL (the captcha). */
    fun loadImageSizekipMemoryCache(ctx: Context?, url: Any?, iv: ImageView?) =
        load(ctx, iv) { it.load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE) }

    /** Plays a GIF resource in the view. */
    fun loadGif(ctx: Context?, resId: Int, iv: ImageView?) = load(ctx, iv) { it.asGif().load(resId) }

    /** Builds the request for the view and loads it, unless there is no view or [with] refuses. */
    private fun load(ctx: Context?, iv: ImageView?, request: (RequestManager) -> RequestBuilder<*>) {
        if (iv == null) return
        val glide = with(ctx, iv) ?: return
        request(glide).into(iv)
    }

    /** Glide for the context, or null when it belongs to a finished or destroyed activity. */
    private fun with(ctx: Context?, iv: ImageView): RequestManager? {
        val context = ctx ?: iv.context
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) {
                if (c.isFinishing || c.isDestroyed) return null
                break
            }
            c = c.baseContext
        }
        return Glide.with(context)
    }

    companion object {
        @JvmField
        val instance = GlideUtil()

        @JvmStatic
        fun getInstance(): GlideUtil = instance
    }
}
