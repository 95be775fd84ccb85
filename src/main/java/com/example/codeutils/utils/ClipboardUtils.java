/*
 * Puts plain text on the system clipboard, labelled "text", through the application context held
 * by Utils, so Utils.init must run first; a missing clipboard service skips the copy.
 */
package com.example.codeutils.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Clipboard helpers. */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
