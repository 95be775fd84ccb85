/*
 * Shows a camera preview tied to the activity lifecycle and can save a still photo as a
 * timestamped JPEG, handing its path back to the caller. startCamera gets the camera provider
 * asynchronously, then binds preview and image-capture use cases on the main thread. setUpData
 * prepares the output directory and a single-thread executor. takePhoto needs both of those and a
 * bound imageCapture. It writes the file on that executor, then sets result code 100 with filePath
 * and isFront extras and finishes.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.databinding.ActCameraPreviewBinding

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraXActivity : BaseAct<ActCameraPreviewBinding>() {
    /**
     * Stays null until the provider listener runs; takePhoto returns early while it is null.
     */
    private var imageCapture: ImageCapture? = null
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Chooses the lens when binding and also decides the isFront extra; changing it affects the
     * live camera only after startCamera runs again.
     */
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    override fun getRetunData(savedInstanceState: Bundle?) = true

    override fun initTitle() {
        setTitle("")
    }

    override fun initView() {
        startCamera()
    }

    override fun setLayoutID() = ActCameraPreviewBinding.inflate(inflater)

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main executor once the provider future completes, so binding
        // happens on the UI thread.
        cameraProviderFuture.addListener(
            {
                // Used to bind the lifecycle of cameras to the lifecycle owner
                cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider

                // Preview
                val preview = Preview.Builder()
                    .build()

                imageCapture = ImageCapture.Builder().build()

                // unbindAll runs first so that a repeated startCamera replaces earlier use cases
                // instead of binding more on top of them.
                try {
                    // Unbind use cases before rebinding
                    cameraProvider.unbindAll()

                    // Bind use cases to camera
                    cameraProvider.bindToLifecycle(
                        this, cameraSelector, preview, imageCapture
                    )

                } catch (exc: Exception) {
                    // A failure is only logged, so the preview stays blank while imageCapture
                    // keeps the instance created above.
                    Log.e(TAG, "Use case binding failed", exc)
                }
            }, ContextCompat.getMainExecutor(this)
        )
    }

    private lateinit var outputDirectory: File
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Must run before takePhoto, which reads both lateinit fields.
     */
    override fun setUpData() {
        outputDirectory = getOutputDirectory()
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun getData() {

    }

    /**
     * Prefers the first external media directory, creating it if needed. It falls back to internal
     * filesDir when there is none or it still does not exist afterwards.
     */
    private fun getOutputDirectory(): File {
        val mediaDir = externalMediaDirs.firstOrNull()?.let {
            it.apply { mkdirs() }
        }
        return if (mediaDir != null && mediaDir.exists()) mediaDir else filesDir
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets an already queued save finish but accepts no new work.
        cameraExecutor.shutdown()
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return

        // Create time-stamped output file to hold the image
        val photoFile = File(
            outputDirectory,
            SimpleDateFormat(
                FILENAME_FORMAT, Locale.CHINA
            ).format(System.currentTimeMillis()) + ".jpg"
        )

        // Create output options object which contains file + metadata
        val metas = ImageCapture.Metadata()
        // With the millisecond pattern, two captures within the same second still get distinct
        // names, and the file is overwritten only on an exact millisecond clash.
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(photoFile)
            .setMetadata(metas)
            .build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    Log.e(TAG, "Photo capture failed: ${exc.message}", exc)
                }

                // Runs on cameraExecutor, not the main thread, so setResult and finish are called
                // from that worker thread.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val savedUri = photoFile.absolutePath

                    val intent = Intent()
                    intent.putExtra("filePath", savedUri)
                    // Compares against the front default, so with the initial selector this is
                    // true.
                    intent.putExtra("isFront", cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA)
                    // Callers must check for code 100 rather than RESULT_OK.
                    setResult(100, intent)
                    finish()
                }
            })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
        }
    }

    override fun refreshData() {

    }

    companion object {
        private const val TAG = "CameraXBasic"
        /**
         * Uses hyphens instead of colons so the formatted time is usable as a file name.
         */
        private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
    }

}
