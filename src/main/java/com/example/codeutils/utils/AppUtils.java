/*
 * Reads the running app's package name, version name and debuggable flag from the given context
 * and its package manager, caching nothing.
 */
package com.example.codeutils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Application information helpers. */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An unknown package and a missing versionName both give an empty string, so callers
            // never receive null.
            return pi == null || pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppDebug(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        // Tests the FLAG_DEBUGGABLE bit of the application flags; a null ApplicationInfo reads as
        // not debuggable.
        return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
