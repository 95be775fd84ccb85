/*
 * Answers two questions about activity state using the system activity service and the activity's
 * own flags. Both methods return a boolean for null input instead of throwing. isActivityTop takes
 * the first task's top activity and compares its class name with the given class. isDestroy
 * combines null, finishing and destroyed into one check.
 */
package com.example.codeutils.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

/** Activity state helpers. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Whether the given activity class is the top activity of the app's foremost task. */
    @SuppressWarnings("deprecation")
    public static boolean isActivityTop(Class<?> cls, Context ctx) {
        if (cls == null || ctx == null) return false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        ComponentName top = null;
        try {
            // From API 23 (M) the first app task's info supplies the top activity. Older releases
            // use the running-task list, limited to one entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                if (tasks != null && !tasks.isEmpty()) {
                    top = tasks.get(0).getTaskInfo().topActivity;
                }
            } else {
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (tasks != null && !tasks.isEmpty()) {
                    top = tasks.get(0).topActivity;
                }
            }
        } catch (Exception ignored) {
            // Any failure while querying tasks is treated as not on top.
            return false;
        }
        // Fully qualified names are compared, so a class with the same simple name in another
        // package does not match. No task, and so a null top, gives false.
        return top != null && cls.getName().equals(top.getClassName());
    }

    /** True when the activity is null, finishing or destroyed. */
    public static boolean isDestroy(Activity act) {
        return act == null || act.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed());
    }
}
