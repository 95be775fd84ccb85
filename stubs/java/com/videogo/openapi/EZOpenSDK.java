// Stand-in for the EZVIZ open SDK (com.videogo.openapi.EZOpenSDK), which no registry here serves:
// the SDK set-up and the sign-in by access token, and the players of the account's cameras. A
// plain stand-in: it keeps the key and the token, talks to no server, and every camera plays.
package com.videogo.openapi;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.videogo.exception.BaseException;

public class EZOpenSDK {
    private static final String TAG = "EZOpenSDK";
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static boolean showLog;
    private static boolean p2p;

    private Application application;
    private String appKey;
    private volatile String accessToken;

    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    /** Whether streams may be fetched peer to peer; kept only. */
    public static void enableP2P(boolean enable) {
        p2p = enable;
    }

    public static void initLib(Application application, String appKey) {
        INSTANCE.application = application;
        INSTANCE.appKey = appKey;
        log("initLib appKey=" + appKey + " p2p=" + p2p);
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** Signs the account in; the token is kept only. */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        log("setAccessToken " + (TextUtils.isEmpty(accessToken) ? "(empty)" : "(set)"));
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    /**
     * Asks the camera for a picture quality (a level of EZConstants.EZVideoLevel); the camera
     * always takes it. The SDK throws BaseException when the device cannot be reached.
     */
    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        log("setVideoLevel " + deviceSerial + "/" + cameraNo + " level " + videoLevel);
        return true;
    }

    static void log(String msg) {
        if (showLog) {
            Log.d(TAG, msg);
        }
    }
}
