// Stand-in for the QR scanner screen of the lib_zxing module, which scans with the camera: here it
// has no camera to scan with and returns no result. The app reads a result as the "scanResult" extra.
package com.solbero.lib_zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
