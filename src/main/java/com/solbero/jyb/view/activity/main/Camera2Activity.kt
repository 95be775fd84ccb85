/*
 * Runs a face-capture screen: a square camera preview feeds face-detection callbacks, and the
 * first detected face is snapshot from the preview and uploaded through Camera2ViewModel. The view
 * model's upSuccess value drives the UI through three states: null while capturing, true after
 * success and false after failure. The camera helper is built only after the first layout pass has
 * sized the preview, then started and stopped with onResume and onPause. A one-second Handler loop
 * forces a failure if no result arrives in time. retry resets the shared upSuccess, faceNum and
 * upLoading flags and restarts that loop, and the finish button returns result 100 with a
 * timestamp.
 */
package com.solbero.jyb.view.activity.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import com.example.codeutils.utils.ImageUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActCameraPreviewBinding
import com.solbero.jyb.hander.Camera2Helper
import com.solbero.jyb.listener.Camera2Listener
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.view.activity.main.viewModel.Camera2ViewModel

class Camera2Activity : BaseAct<ActCameraPreviewBinding>(), ViewTreeObserver.OnGlobalLayoutListener,
    Camera2Listener {
    private val CAMERA_ID = "1"//摄像头id

    /**
     * Stays null until onGlobalLayout has sized the preview, so the lifecycle calls below use ?.
     * and do nothing before then.
     */
    private var camera2Helper: Camera2Helper? = null

    private val camareVM: Camera2ViewModel by lazy {
        ViewModelProvider(
            this
        ).get(Camera2ViewModel::class.java)
    }
    /**
     * Bound to the looper of the thread that builds the Activity, the main thread, so the runnable
     * and its LiveData writes run there.
     */
    private val mHandler = Handler(Looper.myLooper()!!)//handler
    /**
     * Milliseconds since the loop last started, advanced by 1000 per tick and reset to 0 by retry
     * and by the runnable once a result exists.
     */
    private var timeLine: Long = 0 //计时器
    private var faceBitmap: Bitmap? = null//人脸图像
    private var identity = 0//是家长//学生

    /**
     * The first run happens at post time with timeLine 0, so the 11th run is the first to see
     * 10000. If upSuccess is still null and no upload is running, it sets faceNum to 1 to block
     * faceCallBack, keeps the current frame for display and posts false. Once upSuccess holds any
     * result, a run resets timeLine and returns without reposting, so the loop stays stopped until
     * retry posts it again.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // Ticks every second; after 10 s without a result the entry is marked as failed
            if (timeLine >= 10000 && !camareVM.upLoading) {
                if (camareVM.upSuccess.value == false || camareVM.upSuccess.value == true) {
                    timeLine =0
                    return
                }
                if (camareVM.upSuccess.value == null) {
                    camareVM.faceNum = 1
                    faceBitmap =bd.cameraView.bitmap
                    camareVM.upSuccess.value = false
                }
            }
            mHandler.postDelayed(this, 1000)
            timeLine += 1000
        }
    }

    override fun initTitle() {
        // Defaults to 0 when the extra is missing. Only 2 and 3 change the title, and any other
        // value leaves it as it was.
        identity = intent.getIntExtra("identity", 0)
        when (identity) {
            2 -> {
                title = Constans.CHOOSEBB?.name
            }
            3 -> {
                title = ExtUtils.queryNickName()
            }
        }
    }

    override fun setLayoutID(): ActCameraPreviewBinding {
        return ActCameraPreviewBinding.inflate(inflater)
    }

    override fun getData() {
    }

    override fun initView() {
        bd.cameraView.viewTreeObserver.addOnGlobalLayoutListener(this)
        bd.faceEntryRetry.setOnClickListener(this)
        bd.faceEntry.setOnClickListener(this)

        mHandler.post(runnable)
    }

    override fun setUpData() {
        // A null value shows the capturing state with all buttons hidden. True and false both show
        // the kept faceBitmap, and faceEntry then acts as finish or retry as handled in onClick.
        // Only the success branch clears upLoading here.
        camareVM.upSuccess.observe(this) {
            if (it == null) {
                bd.finallyImage.setImageBitmap(null)
                bd.entryStatus.text = "正在录入……"
                bd.icEntryStatus.visibility = View.GONE
                bd.faceHintView.visibility = View.GONE
                bd.faceEntryRetry.visibility = View.GONE
                bd.faceEntry.visibility = View.GONE
                bd.finallyImage.visibility = View.GONE
            } else {
                bd.finallyImage.setImageBitmap(faceBitmap)
                if (it) {
                    bd.entryStatus.text =
                        "录入成功"
                    bd.icEntryStatus.visibility = View.VISIBLE
                    bd.icEntryStatus.setImageResource(R.mipmap.ic_face_entry_success)
                    bd.faceHintView.visibility = View.GONE
                    bd.faceEntryRetry.visibility = View.VISIBLE
                    bd.faceEntry.text = "完成"
                    bd.faceEntry.visibility = View.VISIBLE
                    bd.progress.stopAnimation(Color.parseColor("#FF9223"))
                    bd.finallyImage.visibility = View.VISIBLE
                    camareVM.upLoading = false
                } else {
                    bd.entryStatus.text =
                        "录入失败"
                    bd.icEntryStatus.visibility = View.VISIBLE
                    bd.icEntryStatus.setImageResource(R.mipmap.ic_face_entry_erro)
                    bd.faceHintView.visibility = View.VISIBLE
                    bd.faceEntryRetry.visibility = View.GONE
                    bd.faceEntry.text = "再试一次"
                    bd.faceEntry.visibility = View.VISIBLE
                    bd.finallyImage.visibility = View.VISIBLE
                    bd.progress.stopAnimation(Color.parseColor("#F2647E"))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Null on the first resume, since the helper is created later in onGlobalLayout, which
        // starts it itself.
        camera2Helper?.start()
    }

    override fun onPause() {
        camera2Helper?.stop()
        super.onPause()
    }

    override fun onGlobalLayout() {
        // Removed first so the resize below, which triggers another layout pass, does not run this
        // again and build a second helper.
        bd.cameraView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val params: ViewGroup.LayoutParams = bd.cameraView.layoutParams
        // Squares the preview to its shorter side, so a 1080 x 1500 view becomes 1080 x 1080.
        // initCamera then reads this size from layoutParams.
        val min: Int = bd.cameraView.width.coerceAtMost(bd.cameraView.height)
        params.width = min
        params.height = min
        bd.cameraView.layoutParams = params
        bd.cameraView.turnRound()
        initCamera()
    }

    private fun initCamera() {
        // Reads layoutParams rather than the measured size, because layoutParams already hold the
        // square size before the next layout pass.
        val previewViewSize =
            Point(bd.cameraView.layoutParams.width, bd.cameraView.layoutParams.height)
        camera2Helper = Camera2Helper.Builder()
            .cameraListener(this)
            .specificCameraId(CAMERA_ID)
            .context(applicationContext)
            .previewOn(bd.cameraView)
            .previewViewSize(previewViewSize)
            .rotation(windowManager.defaultDisplay.rotation)
            .build()
        camera2Helper?.start()
    }

    override fun onPreview(
        y: ByteArray?,
        u: ByteArray?,
        v: ByteArray?,
        previewSize: Size?,
        yRowStride: Int,
        uRowStride: Int,
        vRowStride: Int
    ) {
    }

    override fun onCameraOpened(
        cameraDevice: CameraDevice?,
        cameraId: String?,
        previewSize: Size?,
        displayOrientation: Int,
        isMirror: Boolean
    ) {
        // Runs on the main thread because it changes a view. The height is rescaled to the
        // preview's aspect, with the sides swapped when the orientation is 90 or 270. For width
        // 1080 and a 1280 x 720 preview, this gives 1080 * 720 / 1280 = 607 at 0 degrees and 1080
        // * 1280 / 720 = 1920 at 90.
        runOnUiThread {
            val layoutParams: ViewGroup.LayoutParams = bd.cameraView.layoutParams
            if (displayOrientation % 180 == 0) {
                layoutParams.height = layoutParams.width * previewSize!!.height / previewSize.width
            } else {
                layoutParams.height = layoutParams.width * previewSize!!.width / previewSize.height
            }
            bd.cameraView.layoutParams = layoutParams
        }
    }

    override fun onCameraClosed() {
    }
    override fun onCameraError(e: Exception?) {
        e?.printStackTrace()
    }

    override fun faceCallBack() {
        // Uploads only when idle: no upload running, faceNum still 0 (the timeout sets it to 1)
        // and no result yet. The first detected face therefore wins, and later callbacks are
        // ignored until retry. The frame is kept in faceBitmap for the result view.
        if (!camareVM.upLoading && camareVM.faceNum < 1 && camareVM.upSuccess.value == null) {
            val bitmap = bd.cameraView.bitmap
            val imageBytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG)
            faceBitmap = bitmap
            camareVM.upLoadFaceImage(this, imageBytes, identity)
        }
    }

    override fun noFaceCallBack() {
        // Uses the same guard as faceCallBack, so the status text changes only while a capture is
        // still pending.
        if (!camareVM.upLoading && camareVM.faceNum < 1 && camareVM.upSuccess.value == null) {
            runOnUiThread {
                bd.entryStatus.text = "未检测到人脸"
            }
        }
    }

    override fun noFaceStartCallBack() {
        // Restores the capturing text under the same pending-capture guard.
        if (!camareVM.upLoading && camareVM.faceNum < 1 && camareVM.upSuccess.value == null) {
            runOnUiThread {
                bd.entryStatus.text = "正在录入……"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        camera2Helper?.release()
        // Stops the timeout loop so it no longer touches bd after the Activity is destroyed.
        mHandler.removeCallbacks(runnable)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.face_entry -> {
                // On success it returns result 100 with the current time as the extra "time", and
                // on failure it retries. While upSuccess is null, a click does nothing.
                if (camareVM.upSuccess.value == true) {
                    val intent = Intent()
                    intent.putExtra("time", TimeUtils.getNowTimeString())
                    setResult(100, intent)
                    finish()
                } else if (camareVM.upSuccess.value == false) {
                    retry()
                }
            }
            R.id.face_entry_retry -> {
                retry()
            }
        }
    }

    //重置状态
    private fun retry() {
        // Setting null switches the observer back to the capturing state. Together with faceNum 0
        // and upLoading false, it reopens the faceCallBack guard.
        camareVM.upSuccess.value = null
        camareVM.faceNum = 0
        camareVM.upLoading = false
        bd.progress.startAnimation() //开始录入动画
        timeLine = 0
        // Removed before posting so a loop that is still running is not doubled, which would
        // advance timeLine twice per second.
        mHandler.removeCallbacks(runnable)
        mHandler.post(runnable)
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {
    }
}
