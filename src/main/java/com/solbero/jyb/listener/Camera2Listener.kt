package com.solbero.jyb.listener

import android.hardware.camera2.CameraDevice
import android.util.Size

/**
 * Callbacks of [com.solbero.jyb.hander.Camera2Helper]: the camera's state, its preview frames and
 * what its face detection sees. The face callbacks come on the main thread, the others on the
 * camera's background thread.
 */
interface Camera2Listener {

    /** The camera is open and previewing at [previewSize]; [displayOrientation] is in degrees. */
    fun onCameraOpened(
        cameraDevice: CameraDevice?,
        cameraId: String?,
        previewSize: Size?,
        displayOrientation: Int,
        isMirror: Boolean
    )

    /** One YUV_420_888 preview frame, as its three planes and their row strides. */
    fun onPreview(
        y: ByteArray?,
        u: ByteArray?,
        v: ByteArray?,
        previewSize: Size?,
        yRowStride: Int,
        uRowStride: Int,
        vRowStride: Int
    )

    fun onCameraClosed()

    fun onCameraError(e: Exception?)

    /** A preview frame holds at least one face. */
    fun faceCallBack()

    /** A preview frame holds no face. */
    fun noFaceCallBack()

    /** A face came back into the preview after frames without one. */
    fun noFaceStartCallBack()
}
