/*
 * Keeps the application context in a static field set by init. getContext throws
 * IllegalStateException until init has run, and every helper that calls it inherits that
 * requirement.
 */
package com.example.codeutils.utils;

import android.app.Application;
import android.content.Context;

/** Holds the application context for the other utility classes. */
public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Application app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) return context;
        throw new IllegalStateException("u should init first");
    }
}
