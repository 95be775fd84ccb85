// The device's camera under Robolectric, for Host.holdToCamera: a preview TextureView shows the frame held up
// to the camera (its getBitmap draws it), and a capture session's repeating request hears of each frame,
// as a camera's would. Tests that use it register the two shadows with @Config(shadows = ...).
package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowTextureView;

import java.util.ArrayList;
import java.util.List;

public final class Camera {
    private Camera() {
    }

    /** What the camera sees, and whether it holds a face; null while it is pointed at nothing. */
    static Bitmap frame;
    static boolean face;

    /** A session's repeating request: its frames go to the callback on the handler. */
    static final class Repeating {
        final CameraCaptureSession session;
        final CaptureRequest request;
        final CameraCaptureSession.CaptureCallback callback;
        final Handler handler;

        Repeating(CameraCaptureSession session, CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            this.session = session;
            this.request = request;
            this.callback = callback;
            this.handler = handler;
        }
    }

    static final List<Repeating> repeating = new ArrayList<>();

    /** A TextureView's picture is the camera's frame, scaled to the size asked for. */
    @Implements(TextureView.class)
    public static class ShadowPreview extends ShadowTextureView {
        @Implementation
        protected Bitmap getBitmap(Bitmap bitmap) {
            if (bitmap != null && frame != null) {
                new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            }
            return bitmap;
        }
    }

    /** A capture session keeps its repeating request until another replaces it or it closes. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class ShadowSession extends ShadowCameraCaptureSessionImpl {
        @RealObject
        private Object real;

        @Override
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            synchronized (repeating) {
                repeating.removeIf(r -> r.session == real);
                repeating.add(new Repeating((CameraCaptureSession) real, request, callback, handler));
            }
            return 1;
        }

        @Override
        @Implementation
        protected void close() {
            synchronized (repeating) {
                repeating.removeIf(r -> r.session == real);
            }
            super.close();
        }
    }
}
