/*
 * Prepares EZOpenSDK for the application: SDK logging is turned on only in debug builds, P2P
 * streaming is enabled, and the library is then initialized with the application and an app key.
 */
package com.solbero.jyb.wedget.yinshi;

import android.app.Application;

import com.example.codeutils.utils.AppUtils;
import com.videogo.openapi.EZOpenSDK;

public class SdkInitTool {
    public static void initSdk(Application context) {
        if (AppUtils.isAppDebug(context)) {
            EZOpenSDK.showSDKLog(true);
        }
        // 设置是否支持P2P取流
        EZOpenSDK.enableP2P(true);
        EZOpenSDK.initLib(context ,"YOUR_APP_KEY");
    }
}
