// Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport), a service that reports to
// its maker's server, which the app's runs here must not reach: it keeps the settings and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private static String appId;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }
}
