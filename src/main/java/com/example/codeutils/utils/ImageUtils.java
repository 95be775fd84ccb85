/*
 * Converts between bitmaps, drawables and encoded bytes using Bitmap.compress and BitmapFactory.
 * compressByQuality round-trips through JPEG at a lowered quality, while bitmap2Bytes encodes at
 * full quality in the chosen format. drawable2Bitmap either reuses a BitmapDrawable's bitmap or
 * renders the drawable onto a new canvas.
 */
package com.example.codeutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/** Bitmap conversion and compression helpers. */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static byte[] bitmap2Bytes(Bitmap bmp, Bitmap.CompressFormat format) {
        if (bmp == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is passed for every format; lossless formats such as PNG disregard it.
        bmp.compress(format, 100, baos);
        return baos.toByteArray();
    }

    /** Re-encodes the bitmap as JPEG at the given quality (0-100) and decodes it again. */
    public static Bitmap compressByQuality(Bitmap bmp, int quality) {
        if (bmp == null) return null;
        // Clamps quality into 0..100, so 150 becomes 100 and -5 becomes 0.
        int q = Math.max(0, Math.min(100, quality));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, q, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap drawable2Bitmap(Drawable d) {
        if (d == null) return null;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            // Returns the drawable's own bitmap, not a copy, so recycling the result also affects
            // the drawable.
            return ((BitmapDrawable) d).getBitmap();
        }
        // Drawables without an intrinsic size report -1, as a color drawable does, and are given
        // at least one pixel, because createBitmap rejects sizes of zero or below.
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }
}
