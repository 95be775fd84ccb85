// Stand-in for the QR scanner screen of the lib_zxing module, which scans with the camera: here
// there is no camera; a run holds a code up to it (inView) as a camera would see one, and the
// screen returns it as the "scanResult" extra with "requestCode" 1000, as the scanner does (the home
// tab's scan reads both); with none it returns no result.
package com.solbero.lib_zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private static String inView;

    /** The code the camera sees when the scanner next opens (null: none); it is read once. */
    public static void inView(String code) {
        inView = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (inView != null) {
            setResult(RESULT_OK, new Intent().putExtra("scanResult", inView).putExtra("requestCode", 1000));
            inView = null;
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
