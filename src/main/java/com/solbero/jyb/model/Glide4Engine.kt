/*
 * Implements Matisse's ImageEngine with Glide 4, loading into the ImageView that Matisse passes
 * in. The thumbnail methods force a still bitmap, and the full-image methods use HIGH priority and
 * fitCenter.
 */
package com.solbero.jyb.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

/**
 * Matisse's image engine on Glide 4: square thumbnails of the grid and the full images of the
 * preview, GIFs animated.
 */
class Glide4Engine : ImageEngine {

    /**
     * asBitmap decodes a still frame even for a GIF. override(resize, resize) with centerCrop
     * fills a square cell and trims the overflow.
     */
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
            .into(imageView)
    }

    override fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        // A still frame is enough for the grid.
        loadThumbnail(context, resize, placeholder, imageView, uri)
    }

    /**
     * Without asBitmap or asGif, Glide picks the type from the data. fitCenter keeps the whole
     * image within resizeX by resizeY.
     */
    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context)
            .load(uri)
            .apply(RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
            .into(imageView)
    }

    /**
     * asGif loads the data as an animated GIF drawable, so it plays in the preview.
     */
    override fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context)
            .asGif()
            .load(uri)
            .apply(RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
            .into(imageView)
    }

    /**
     * Reports GIF animation support to Matisse, which matches the asGif load in loadGifImage.
     */
    override fun supportAnimatedGif(): Boolean = true
}
