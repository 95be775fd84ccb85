// Stand-in for Matisse's IncapableCause (com.zhihu.matisse.internal.entity): why a filter turned an
// item down.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {
    public static final int DIALOG = 0x01;

    private final String message;

    /** form: how the real picker would tell it; the stand-in always shows a toast. */
    public IncapableCause(int form, String message) {
        this.message = message;
    }

    /** Tells the user why the item was turned down. */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause != null && cause.message != null) Toast.makeText(context, cause.message, Toast.LENGTH_LONG).show();
    }
}
