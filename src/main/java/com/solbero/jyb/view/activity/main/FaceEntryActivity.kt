/*
 * Shows whether a face image is on record for the chosen child (identity 2) or the logged-in user
 * (identity 3), and lets the user capture a new one or delete it. getData calls queryFaceInfo,
 * whose result fills faceInfo and hasFaceImage. setUpData turns hasFaceImage into the button text
 * and decides whether the protocol row or the success view is shown. Capture first asks for camera
 * permission, then opens Camera2Activity with request code 100, and its result updates the state
 * locally. identity is read in initTitle, so initView, the query and the delete all depend on
 * initTitle having run first.
 */
package com.solbero.jyb.view.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton

import androidx.activity.result.contract.ActivityResultContracts

import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActFaceEntryBinding
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.FaceInfo
import com.solbero.jyb.mvp.ui.activity.ProtocolActivity
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.pop.CommonPop

class FaceEntryActivity : BaseAct<ActFaceEntryBinding>(), CompoundButton.OnCheckedChangeListener {

    /**
     * Mirrors the agreement checkbox; a first capture is blocked until it is true, and a
     * re-capture ignores it.
     */
    private var check:Boolean = false
    private var hasFaceImage: Boolean = false
    private var faceInfo: FaceInfo? = null
    /**
     * Role taken from the launching intent; a value other than 2 or 3 leaves the name and protocol
     * text unset and sends no id in the query.
     */
    private var identity: Int = 0

    private val pop by lazy { CommonPop(this, this) }

    override fun initTitle() {
        identity = intent.getIntExtra("identity", 0)
        setTitle("人脸录入")
    }

    override fun setLayoutID(): ActFaceEntryBinding = ActFaceEntryBinding.inflate(inflater)

    override fun initView() {
        when (identity) {
            2 -> {
                bd.studentName.text = Constans.CHOOSEBB?.name
                bd.protocol.text = "《儿童人脸信息安全隐私协议》"
            }
            3 -> {
                bd.studentName.text = ExtUtils.queryNickName()
                bd.protocol.text = "《用户人脸信息安全隐私协议》"
            }
        }
        bd.faceEntry.setOnClickListener(this)
        bd.faceDel.setOnClickListener(this)
        bd.checkBox.setOnCheckedChangeListener(this)
        bd.protocol.setOnClickListener(this)
    }

    override fun refreshData() {

    }

    override fun getData() {
        queryFaceInfo()
    }

    override fun setUpData() {
        if (hasFaceImage) {
            bd.faceEntry.text = "重新录入"
            bd.protocolL.visibility = View.GONE
            bd.faceEntrySuccessView.visibility = View.VISIBLE
            // Keeps only the first 16 characters of createTime; a null faceInfo or createTime
            // leaves the text null.
            bd.faceEntryTime.text = faceInfo?.createTime?.substring(0, 16)
        } else {
            bd.faceEntry.text = "开始录入"
            bd.protocolL.visibility = View.VISIBLE
            bd.faceEntrySuccessView.visibility = View.GONE
        }
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code must be 100 as well, so a cancelled capture changes nothing.
        if (requestCode == 100 && resultCode == 100) {
            val time = data?.getStringExtra("time")
            bd.faceEntrySuccessView.visibility = View.VISIBLE
            hasFaceImage = true
            setUpData()
            // Runs after setUpData because setUpData writes the stored createTime into this field,
            // and the time returned by the camera screen has to replace it.
            bd.faceEntryTime.text = time
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.face_entry -> {
                // Only a first-time capture needs the protocol checkbox; re-capturing goes
                // straight to the permission request.
                if (!hasFaceImage) {
                    if (check){
                        requestPermissionLauncher.launch(Constans.pmCamera)
                    }else{
                        toastShow("请阅读并同意协议")
                    }
                } else {
                    requestPermissionLauncher.launch(Constans.pmCamera)
                }
            }
            // The first popup button only closes it; the second deletes the face and then closes
            // it.
            R.id.pop_btn1 -> {
                pop.dismiss()
            }
            R.id.pop_btn2 -> {
                del()
                pop.dismiss()
            }
            R.id.face_del -> {
                pop.setPopMSG("确认删除已录入的人脸吗？", "删除后系统将同步删除考勤设备中人脸数据，会影响签到打卡")
                pop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
            }
            R.id.protocol -> {
                ProtocolActivity.intentAction(this,if (identity == 2)5 else 6)
            }
        }
    }

    private fun del() {
        // On success only local state is reset and the views are redrawn; the error callback does
        // nothing.
        HttpMethod.getInstance().faceDel(Constans.CHOOSEBB?.schoolId, Constans.CHOOSEBB?.studentId, identity,
            ProgressSubscriber(this, true,
                object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {
                        hasFaceImage = false
                        setUpData()
                    }

                    override fun getErr(code: Int) {
                    }
                })

        )
    }

    private fun queryFaceInfo() {
        // Which id is filled depends on identity: the chosen child's studentId for 2 and the
        // user's id for 3; identity itself is sent as a string.
        HttpMethod.getInstance().queryFaceInfo(
            if (identity == 2) Constans.CHOOSEBB?.studentId else null,
            if (identity == 3) ExtUtils.queryUserId() else null,
            identity.toString(),
            ProgressSubscriber(this, true,
                object : SubscriberOnNextListenter<FaceInfo> {
                    override fun next(t: FaceInfo?) {
                        faceInfo = t
                        // True only when images is non-null and non-empty, so a null response
                        // counts as no face on record.
                        hasFaceImage = t?.images.isNullOrEmpty().not()
                        initChild()
                    }

                    override fun getErr(code: Int) {
                    }
                })
        )
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        check = isChecked
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; onClick can then launch it at any time.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { isGranted: Map<String, Boolean> ->
            val result = isGranted.filter { it.value }
            // Counts the granted entries; if any requested permission is refused, for example 1
            // granted of 2, the sizes differ and the camera screen is not opened.
            if (result.size != Constans.pmCamera.size) {
                ToastUtils.showShortToast("用户拒绝了权限可能导致部分功能无法使用")
            } else {
                val intent = Intent(this@FaceEntryActivity, Camera2Activity::class.java)
                intent.putExtra("identity", identity)
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100)
            }

        }
}
