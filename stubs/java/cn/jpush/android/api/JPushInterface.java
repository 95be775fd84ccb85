// Stand-in for JPush (cn.jpush.android.api.JPushInterface), which no registry here serves: the
// calls the app makes, kept in memory and logged; no push service is reached.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        log("init");
    }

    /** Drops the alias; sequence only tags the call, as in the SDK's callback. */
    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        log("deleteAlias #" + sequence);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias #" + sequence + ": " + newAlias);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(newTags);
        log("setTags #" + sequence + ": " + tags);
    }

    private static void log(String message) {
        if (debugMode) Log.d(TAG, message);
    }
}
