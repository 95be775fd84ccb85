// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry here
// serves: starting the SDK needs the privacy consent first, as in the SDK.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public class SDKInitializer {
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** @throws BaiduMapSDKException when the privacy consent was not given */
    public static void initialize(Context context) throws BaiduMapSDKException {
        if (!agreePrivacy) throw new BaiduMapSDKException("setAgreePrivacy(context, true) must come before initialize");
    }
}
