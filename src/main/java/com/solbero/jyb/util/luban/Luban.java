/*
 * Compresses one picture for a listener: Builder collects the path, the size threshold and the
 * listener, then launch posts onStart to the main looper, runs compress on a new thread named
 * Luban, and posts either onSuccess with the resulting file or onError with the thrown exception.
 * compress reads the builder's fields from that thread, so load, ignoreBy and setCompressListener
 * belong before launch. Small files come back unchanged; larger ones go through a bounds-only
 * decode, a power-of-two downsample, an EXIF rotation and a JPEG write into a cache subfolder.
 */
package com.solbero.jyb.util.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picture before it is uploaded: pictures above the ignoreBy size are scaled down so
 * their longer side is at most 1920 px, turned upright by their EXIF orientation and saved as a
 * JPEG of quality 60 in the app's cache. Used as
 * {@code Luban.with(ctx).load(path).ignoreBy(kb).setCompressListener(l).launch()}.
 */
public class Luban {
    /**
     * The downsample loop doubles the sample until the longer side divided by it is at most this.
     * For example, 4000 px gives 4000, then 2000, then 1000 at sample 4.
     */
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String path;
        /**
         * Threshold in KB, 100 by default, which compress compares with the file length as 102400
         * bytes.
         */
        private int ignoreSizeKb = 100;
        private OnCompressListener listener;

        private Builder(Context context) {
            // Only the cache directory is taken from it, so the application context is enough and
            // the running thread holds no Activity.
            this.context = context.getApplicationContext();
        }

        /** The picture file to compress. */
        public Builder load(String path) {
            this.path = path;
            return this;
        }

        /** Pictures of at most this many KB are passed on as they are. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a background thread and reports to the listener on the main thread. */
        public void launch() {
            // This is posted before the thread starts, so onStart is queued ahead of the success
            // or error callback.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any Exception from compress, including runtime ones from decoding, is
                        // handed to onError.
                        final File result = compress();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "Luban").start();
        }

        private void post(Runnable r) {
            mainHandler.post(r);
        }

        private File compress() throws IOException {
            if (path == null) {
                throw new IOException("no picture to compress");
            }
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("not a file: " + path);
            }
            // The multiply is done in long so a large KB value does not overflow; a file exactly
            // at the limit also counts as small and is returned as the original File.
            if (source.length() <= ignoreSizeKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; for a
            // file that is not a picture they stay non-positive.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not a picture: " + path);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            int degrees = new ExifInterface(path).getRotationDegrees();
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // createBitmap can return the same bitmap, so the old one is recycled only when a
                // new one came back.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            FileOutputStream out = new FileOutputStream(target);
            try {
                // The finally closes the stream and recycles the bitmap even when writing throws,
                // and that exception still reaches onError.
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }
    }
}
