/*
 * Tells whether a service with the given fully qualified class name appears in the activity
 * manager's running-service list, comparing class names only.
 */
package com.example.codeutils.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Service state helpers. */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context ctx, String className) {
        if (ctx == null || className == null) return false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Integer.MAX_VALUE asks for the whole list instead of a capped number. A null context,
        // name, manager or list gives false.
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
        if (infos == null) return false;
        for (ActivityManager.RunningServiceInfo info : infos) {
            if (className.equals(info.service.getClassName())) return true;
        }
        return false;
    }
}
