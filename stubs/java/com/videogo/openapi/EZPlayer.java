// Stand-in for the EZVIZ open SDK (com.videogo.openapi.EZPlayer), which no registry here serves:
// the live player of one camera. It draws nothing; it reports play success to the app's Handler
// (what 102) as the SDK does.
package com.videogo.openapi;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

public class EZPlayer {
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;

    private final String deviceSerial;
    private final int cameraNo;
    private String verifyCode;
    private Handler handler;
    private SurfaceHolder surfaceHolder;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    /** The code that decrypts the camera's stream. */
    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** The surface to draw on; null detaches it. */
    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void startRealPlay() {
        EZOpenSDK.log("startRealPlay " + deviceSerial + "/" + cameraNo);
        if (handler == null) {
            return;
        }
        Message.obtain(handler, MSG_REALPLAY_PLAY_SUCCESS).sendToTarget();
    }

    public void stopRealPlay() {
        EZOpenSDK.log("stopRealPlay " + deviceSerial + "/" + cameraNo);
    }

    public void release() {
        handler = null;
        surfaceHolder = null;
    }
}
