/*
 * Runs a Camera2 preview and a face check on a private HandlerThread. start() creates that thread
 * and opens the camera once the TextureView's surface exists. The open callback then builds one
 * capture session that feeds two targets: the view's surface and a YUV ImageReader. Each capture
 * result goes to captureCallback for the camera's own face statistics. Each reader image becomes
 * plane copies for the listener and, when the camera has no face detection, a FaceDetector pass.
 * reportFace throttles the result and posts it to the main thread. Shared state is guarded by the
 * helper's monitor, and release() nulls the listener so that late callbacks do nothing.
 */
package com.solbero.jyb.hander;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.FaceDetector;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.solbero.jyb.listener.Camera2Listener;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Opens a camera with the Camera2 API, shows its preview on a TextureView, hands the preview frames
 * to a {@link Camera2Listener} and tells it whether the frames hold a face (the camera's own face
 * detection, or android.media.FaceDetector on the frames when the camera has none). Built with
 * {@link Builder}; start() / stop() follow the host's resume / pause, release() ends it.
 */
public class Camera2Helper {
    /** The face state is passed on at most this often, in ms. */
    private static final long FACE_INTERVAL = 300;

    /**
     * Set to null by release(). Callbacks copy it into a local first, so one callback never sees
     * it change halfway.
     */
    private Camera2Listener camera2Listener;
    private Context context;
    private TextureView textureView;
    private final String specificCameraId;
    /**
     * When null, choosePreviewSize falls back to the TextureView's current size.
     */
    private final Point previewViewSize;
    /**
     * A Surface.ROTATION_* value from 0 to 3, which is multiplied by 90 to get degrees.
     */
    private final int rotation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both fields are null between stop() and start(). A null backgroundHandler is how the surface
     * and open callbacks tell that the helper has stopped.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    private String cameraId;
    /**
     * A non-null value means a camera is open, and start() returns early while it is.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private Size previewSize;
    private int sensorOrientation;
    private boolean isFront;
    /** The camera's face detect mode, or OFF when it has none and frames go to FaceDetector. */
    private int faceDetectMode = CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF;
    /**
     * Starting at true means the first frame without a face counts as a change and is reported at
     * once. The first frame with a face is not treated as a face coming back.
     */
    private boolean hadFace = true;
    /**
     * Written by reportFace on the background thread, and also read there by the image listener to
     * throttle FaceDetector.
     */
    private long lastFaceReport;
    private boolean released;

    private Camera2Helper(Builder builder) {
        camera2Listener = builder.camera2Listener;
        context = builder.context;
        textureView = builder.textureView;
        specificCameraId = builder.specificCameraId;
        previewViewSize = builder.previewViewSize;
        rotation = builder.rotation;
    }

    /** Opens the camera once the TextureView's surface exists. Does nothing while it is open. */
    public synchronized void start() {
        if (released || cameraDevice != null || textureView == null) {
            return;
        }
        // The background handler must exist before openCamera, because CameraManager delivers the
        // device callbacks on it.
        startBackgroundThread();
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /** Closes the camera; start() opens it again. */
    public synchronized void stop() {
        closeCamera();
        stopBackgroundThread();
    }

    /** Closes the camera for good and drops the listener, the context and the view. */
    public synchronized void release() {
        stop();
        released = true;
        camera2Listener = null;
        context = null;
        textureView = null;
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            synchronized (Camera2Helper.this) {
                // The surface can appear after stop() or release(). This check keeps a stopped or
                // released helper from opening the camera.
                if (!released && cameraDevice == null && backgroundHandler != null) {
                    openCamera();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    @SuppressLint("MissingPermission")
    private void openCamera() {
        // context is only nulled by release(), and openCamera runs only under the lock while
        // released is false.
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager == null || !setUpCamera(manager)) {
                notifyError(new IllegalStateException("no camera available"));
                return;
            }
            // previewSize is known at this point, so the view transform can be set before the
            // first frame.
            configureTransform(textureView.getWidth(), textureView.getHeight());
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            notifyError(e);
        }
    }

    /** Picks the camera and its preview size; false when the device has no usable camera. */
    private boolean setUpCamera(CameraManager manager) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        if (ids.length == 0) {
            return false;
        }
        // Falls back to the first listed camera when specificCameraId is null or not on the
        // device.
        cameraId = Arrays.asList(ids).contains(specificCameraId) ? specificCameraId : ids[0];
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return false;
        }
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        sensorOrientation = orientation == null ? 0 : orientation;
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        isFront = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        // This must follow the sensorOrientation read, because choosePreviewSize swaps the view
        // sides according to it.
        previewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class));

        // Reset on every open so a mode from an earlier camera is not kept.
        faceDetectMode = CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF;
        int[] modes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
        if (modes != null) {
            // Keeps the highest mode the camera lists. OFF is 0, SIMPLE 1 and FULL 2, so FULL wins
            // when it is offered.
            for (int mode : modes) {
                if (mode > faceDetectMode) {
                    faceDetectMode = mode;
                }
            }
        }
        return previewSize != null;
    }

    /**
     * The output size whose shape is closest to the view's (the sensor is landscape, so the view is
     * turned when the sensor is at 90° or 270°), and among those the one closest to the view's area.
     */
    private Size choosePreviewSize(Size[] sizes) {
        if (sizes == null || sizes.length == 0) {
            return null;
        }
        // Before layout the view size can be 0, and the check below then returns the first size.
        int viewW = previewViewSize == null ? textureView.getWidth() : previewViewSize.x;
        int viewH = previewViewSize == null ? textureView.getHeight() : previewViewSize.y;
        // For example, a portrait view of 1080x1920 on a 90° sensor becomes 1920x1080, ratio 1.78.
        if (sensorOrientation % 180 != 0) {
            int t = viewW;
            viewW = viewH;
            viewH = t;
        }
        if (viewW <= 0 || viewH <= 0) {
            return sizes[0];
        }
        float viewRatio = (float) viewW / viewH;
        long viewArea = (long) viewW * viewH;
        Size best = sizes[0];
        for (Size s : sizes) {
            float d = Math.abs((float) s.getWidth() / s.getHeight() - viewRatio);
            float bestD = Math.abs((float) best.getWidth() / best.getHeight() - viewRatio);
            long area = Math.abs((long) s.getWidth() * s.getHeight() - viewArea);
            long bestArea = Math.abs((long) best.getWidth() * best.getHeight() - viewArea);
            // Ratios within 0.01 of each other count as equal, and the area then decides. For a
            // 1920x1080 view, 1920x1080 beats 1280x720 at the same ratio. 1440x1080, with ratio
            // 1.33, loses to both.
            if (d < bestD - 0.01f || (Math.abs(d - bestD) <= 0.01f && area < bestArea)) {
                best = s;
            }
        }
        return best;
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            synchronized (Camera2Helper.this) {
                // The open finished after stop() or release(), so the device is closed at once and
                // never stored.
                if (released || backgroundHandler == null) {
                    camera.close();
                    return;
                }
                cameraDevice = camera;
            }
            createPreviewSession();
            Camera2Listener l = camera2Listener;
            if (l != null) {
                // This call is made on the background thread, after the session has been requested
                // but before it is configured.
                l.onCameraOpened(camera, cameraId, previewSize, getDisplayOrientation(), isFront);
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            synchronized (Camera2Helper.this) {
                // The field is cleared only when it still holds this device, so it never drops a
                // different device.
                if (cameraDevice == camera) {
                    cameraDevice = null;
                }
            }
            Camera2Listener l = camera2Listener;
            if (l != null) {
                l.onCameraClosed();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            synchronized (Camera2Helper.this) {
                if (cameraDevice == camera) {
                    cameraDevice = null;
                }
            }
            notifyError(new IllegalStateException("camera " + camera.getId() + " error " + error));
        }
    };

    private synchronized void createPreviewSession() {
        try {
            // textureView is null after release(), and getSurfaceTexture is null while the view
            // has no surface.
            SurfaceTexture texture = textureView == null ? null : textureView.getSurfaceTexture();
            if (texture == null || cameraDevice == null) {
                return;
            }
            // The buffer size matches the chosen preview size, and configureTransform then fits it
            // to the view.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            // Holds at most two images. The listener takes only the latest one and closes it, so
            // older frames are dropped rather than queued.
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);

            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            // Both surfaces are targets of the same request, so every preview frame also reaches
            // the reader.
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // This stays OFF when the camera has no face detection, leaving the check to findFace.
            builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, faceDetectMode);

            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            synchronized (Camera2Helper.this) {
                                // The camera was closed while the session was being configured, so
                                // the session is closed rather than kept.
                                if (cameraDevice == null) {
                                    session.close();
                                    return;
                                }
                                captureSession = session;
                            }
                            try {
                                // Repeats until the session closes, and each result reaches
                                // captureCallback on the background thread.
                                session.setRepeatingRequest(builder.build(), captureCallback, backgroundHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                notifyError(e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            notifyError(new IllegalStateException("preview session not configured"));
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            notifyError(e);
        }
    }

    /** Reads the camera's face statistics from each preview result. */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            // With the mode OFF the result has no face statistics. Frames are checked in the image
            // listener instead.
            if (faceDetectMode == CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF) {
                return;
            }
            Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
            reportFace(faces != null && faces.length > 0);
        }
    };

    private final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Can be null when no new image is waiting.
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            try {
                Image.Plane[] planes = image.getPlanes();
                // The planes are copied because their buffers become invalid once the image is
                // closed in the finally block.
                byte[] y = toBytes(planes[0].getBuffer());
                byte[] u = toBytes(planes[1].getBuffer());
                byte[] v = toBytes(planes[2].getBuffer());
                int yStride = planes[0].getRowStride();
                Camera2Listener l = camera2Listener;
                if (l != null) {
                    l.onPreview(y, u, v, previewSize, yStride, planes[1].getRowStride(), planes[2].getRowStride());
                }
                // Checks the interval before running the costly detection, using the same 300 ms
                // as reportFace.
                if (faceDetectMode == CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF
                        && System.currentTimeMillis() - lastFaceReport >= FACE_INTERVAL) {
                    reportFace(findFace(y, image.getWidth(), image.getHeight(), yStride));
                }
            } finally {
                // Closing returns the buffer to the reader. Without it the two-image limit would
                // stop new frames.
                image.close();
            }
        }
    };

    /**
     * Copies the bytes from the buffer's position to its limit, and moves the position to the end.
     */
    private static byte[] toBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * FaceDetector on the frame's luminance, scaled down to about 320 px wide and turned upright,
     * for cameras without face detection of their own.
     */
    private boolean findFace(byte[] y, int width, int height, int rowStride) {
        // For example, a 1280x720 frame gives a step of 4, so the image is 320x180. A 300-wide
        // frame keeps a step of 1.
        int step = Math.max(1, width / 320);
        // FaceDetector needs an even bitmap width.
        int w = (width / step) & ~1;
        int h = height / step;
        if (w <= 0 || h <= 0) {
            return false;
        }
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Samples every step-th pixel of every step-th row. rowStride is used because a
                // row can be longer than the width.
                int index = row * step * rowStride + col * step;
                // Samples past the end of the copied plane are read as black.
                int lum = index < y.length ? y[index] & 0xFF : 0;
                pixels[row * w + col] = 0xFF000000 | (lum << 16) | (lum << 8) | lum;
            }
        }
        Bitmap gray = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        // For a back camera with a 90° sensor at ROTATION_0 the frame turns 90°. A front camera
        // uses sensor plus screen degrees, without the mirroring in getDisplayOrientation.
        m.postRotate(isFront ? (sensorOrientation + rotation * 90) % 360 : getDisplayOrientation());
        Bitmap upright = Bitmap.createBitmap(gray, 0, 0, w, h, m, false);
        // FaceDetector only accepts RGB_565 bitmaps.
        Bitmap frame = upright.copy(Bitmap.Config.RGB_565, false);
        // After a 90° turn the width is the old height, which can be odd. For example, 181 is
        // trimmed to 180.
        int frameW = frame.getWidth() & ~1;
        if (frameW != frame.getWidth()) {
            frame = Bitmap.createBitmap(frame, 0, 0, frameW, frame.getHeight());
        }
        FaceDetector.Face[] found = new FaceDetector.Face[1];
        // Looks for at most one face, since only whether one exists is used.
        int count = new FaceDetector(frame.getWidth(), frame.getHeight(), 1).findFaces(frame, found);
        return count > 0;
    }

    /** Passes the face state on, on the main thread; a change is passed at once. */
    private void reportFace(final boolean hasFace) {
        long now = System.currentTimeMillis();
        boolean changed = hasFace != hadFace;
        // An unchanged state is dropped within 300 ms of the last report. A change always passes.
        if (!changed && now - lastFaceReport < FACE_INTERVAL) {
            return;
        }
        lastFaceReport = now;
        // True only when the state goes from no face to a face.
        final boolean faceCameBack = hasFace && !hadFace;
        hadFace = hasFace;
        // The values are captured now, but the listener is read when the task runs, so a release()
        // in between drops the call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Camera2Listener l = camera2Listener;
                if (l == null) {
                    return;
                }
                if (faceCameBack) {
                    l.noFaceStartCallBack();
                }
                if (hasFace) {
                    l.faceCallBack();
                } else {
                    l.noFaceCallBack();
                }
            }
        });
    }

    /** Degrees the preview is turned on the screen, mirrored for a front camera. */
    private int getDisplayOrientation() {
        // For example, a back camera with a 90° sensor at ROTATION_0 gives 90. A front camera with
        // a 270° sensor gives (360 - 270) % 360 = 90.
        int degrees = rotation * 90;
        if (isFront) {
            return (360 - (sensorOrientation + degrees) % 360) % 360;
        }
        return (sensorOrientation - degrees + 360) % 360;
    }

    /** Turns the preview in the TextureView when the screen is in landscape. */
    private void configureTransform(int viewWidth, int viewHeight) {
        // A zero size is skipped because the view is not laid out yet.
        if (textureView == null || previewSize == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // The buffer's sides are swapped because the sensor is landscape and the screen is
            // turned.
            RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // rotation - 2 gives -90° for ROTATION_90 (1) and 90° for ROTATION_270 (3).
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (rotation == Surface.ROTATION_180) {
            matrix.postRotate(180, centerX, centerY);
        }
        final Matrix transform = matrix;
        final TextureView view = textureView;
        // setTransform is posted to the main thread, because this can run on the background thread
        // or inside start().
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setTransform(transform);
            }
        });
    }

    private synchronized void closeCamera() {
        // The session is closed first, then the device, then the reader that was the session's
        // target.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        boolean wasOpen = cameraDevice != null;
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        // onCameraClosed is only called when a camera was actually open, so repeated stop() calls
        // stay silent.
        if (wasOpen && camera2Listener != null) {
            camera2Listener.onCameraClosed();
        }
    }

    private void startBackgroundThread() {
        // Only one thread is made, no matter how many times start() is called.
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("Camera2Helper");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    private void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets messages already queued run before the looper ends.
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    private void notifyError(Exception e) {
        Camera2Listener l = camera2Listener;
        if (l != null) {
            l.onCameraError(e);
        }
    }

    /** Collects the settings; previewOn, context and cameraListener are needed. */
    public static class Builder {
        private Camera2Listener camera2Listener;
        private Context context;
        private TextureView textureView;
        private String specificCameraId;
        private Point previewViewSize;
        private int rotation;

        public Builder cameraListener(Camera2Listener listener) {
            this.camera2Listener = listener;
            return this;
        }

        /** The camera to open when the device has it; otherwise the first camera. */
        public Builder specificCameraId(String id) {
            this.specificCameraId = id;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder previewOn(TextureView view) {
            this.textureView = view;
            return this;
        }

        /** The size the preview is shown at, which the preview size is chosen to fit. */
        public Builder previewViewSize(Point size) {
            this.previewViewSize = size;
            return this;
        }

        /** The display's rotation, one of Surface.ROTATION_*. */
        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Camera2Helper build() {
            // specificCameraId, previewViewSize and rotation may stay unset. rotation then
            // defaults to 0, which is ROTATION_0.
            if (context == null || textureView == null || camera2Listener == null) {
                throw new IllegalStateException("Camera2Helper needs a context, a TextureView and a listener");
            }
            return new Camera2Helper(this);
        }
    }
}
