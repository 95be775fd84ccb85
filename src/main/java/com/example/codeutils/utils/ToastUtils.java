/*
 * Shows short or long toasts from any thread, using the application context from Utils. A call on
 * the main thread shows the toast at once; a call from any other thread posts the same work to a
 * Handler on the main looper.
 */
package com.example.codeutils.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toast helpers usable from any thread. */
public final class ToastUtils {

    /**
     * Created when the class loads and bound to the main looper, whichever thread first touches
     * the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getContext(), msg, duration).show();
                }
            });
        }
    }
}
