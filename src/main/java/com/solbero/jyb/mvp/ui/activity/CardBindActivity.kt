/*
 * Lets a parent or teacher bind an attendance card number to a student, either typed in or read
 * from a scanned QR code. setUpData fills the header from the chosen child for parents, or from
 * the stored profile otherwise. The camera button requests camera permission and opens
 * CaptureActivity with request 101. onActivityResult then parses the scan and fills the number
 * field or shows a hint popup. Confirm sends the bind request; on success parents go on to
 * AttendanceActivity and the screen finishes.
 */
package com.solbero.jyb.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.mvp.ui.other.BindBBHintPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.view.activity.main.AttendanceActivity
import com.solbero.lib_zxing.CaptureActivity
import com.tbruyelle.rxpermissions2.RxPermissions

class CardBindActivity : BaseActivity() {
    /**
     * Lazy, so the popup is built only on the first rejected scan and reused afterwards.
     */
    private val hintPop: BindBBHintPop by lazy {
        BindBBHintPop(this)
    }

    override fun initTitle() {
        setTitle("考勤卡绑定")
    }

    override fun setLayoutID() = R.layout.act_card_bind

    override fun initView() {
        findViewById<TextView>(R.id.bind_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.bind_camera).setOnClickListener(this)

        // A passed-in card number is prefilled, and the camera click is triggered
        // programmatically, which starts the permission request and scanner straight away.
        var cardNum = intent.getStringExtra("cardNum")
        if (EmptyUtils.isNotEmpty(cardNum)) {
            findViewById<EditText>(R.id.bind_num).setText(cardNum)

            var bindCamera = findViewById<ImageView>(R.id.bind_camera)
            onClick(bindCamera)
        }

    }

    override fun setUpData() {
        // For parents Constans.CHOOSEBB must be non-null here. toBind dereferences it for every
        // identity.
        if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
            GlideUtil.getInstance().loadCircleImageSetErroImage(
                this,
                Constans.CHOOSEBB!!.headerImg,
                R.mipmap.ic_bb,
                findViewById<ImageView>(R.id.bind_head)
            )
            findViewById<TextView>(R.id.bind_name).setText(Constans.CHOOSEBB!!.name)
            findViewById<TextView>(R.id.bind_school).setText(Constans.CHOOSEBB!!.schoolName + " ·" + Constans.CHOOSEBB!!.clazzName)
        } else {
            GlideUtil.getInstance().loadCircleImageSetErroImage(
                this,
                ExtUtils.queryUserHead(),
                if (ExtUtils.queryUserSex() == 0) R.mipmap.ic_head_women else R.mipmap.ic_head_man,
                findViewById<ImageView>(R.id.bind_head)
            )
            findViewById<TextView>(R.id.bind_name).setText(ExtUtils.queryNickName())
            findViewById<TextView>(R.id.bind_school).setText(Constans.TEACHERSCHOOLNAME.toString())
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.bind_confirm -> {
                // Only an empty field is blocked; the number is sent as typed.
                if (EmptyUtils.isEmpty(findViewById<EditText>(R.id.bind_num).text.toString())) {
                    toastShow("请输入卡号")
                    return
                }
                toBind()
            }
            R.id.bind_camera -> requestPermissions()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result except RESULT_CANCELED is parsed. A missing data or scanResult makes datas!!
        // throw, which the catch turns into the generic hint.
        if (requestCode == 101 && resultCode != Activity.RESULT_CANCELED) {
            var result = data?.getStringExtra("scanResult")
            try {
                // Example: "abc?P|BID|7|12345" splits on "?" into index 1 "P|BID|7|12345". That
                // gives four parts, role P and type BID, so "12345" fills the field.
                var datas = result?.split("?")
                // Without a "?" index 1 is out of range and lands in the catch. With several "?"
                // only the text between the first two is used.
                var sceneData = datas!![1].split("|")
                if (sceneData.size == 4) {
                    // P or A with type BID or BIC is accepted. T gets the teacher-side message.
                    // Anything else, or a part count other than 4, gets the default hint.
                    if (sceneData[0] == "P" || sceneData[0] == "A") {
                        if (sceneData[1] == "BID" || sceneData[1] == "BIC") {
                            findViewById<EditText>(R.id.bind_num).setText(sceneData[3])
                        }else{
                            //非应用提示
                            showHintPop()
                        }
                    } else if (sceneData[0] == "T") {
                        showHintPop("请在老师端使用此功能")
                    } else {
                        //非应用提示
                        showHintPop()
                    }
                } else {
                    //非应用提示
                    showHintPop()
                }
            } catch (e: Exception) {
                //解析失败提示
                showHintPop()
            }
        }
    }

    /**
     * The popup is shown centered on the root layout first and its message set afterwards; the
     * default text covers parse failures and unknown codes.
     */
    private fun showHintPop(msg: String = "非应用内支持的二维码，请重新核实") {
        hintPop.showAtLocation(
            findViewById<LinearLayout>(R.id.bind_card_root),
            Gravity.CENTER,
            0,
            0
        )
        hintPop.setMSGContent(msg)
    }

    private fun toBind() {
        // Parents use the chosen child's school; other identities use TEACHERSCHOOLID, or an empty
        // string when it is null.
        var schoolId =
            if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) Constans.CHOOSEBB!!.schoolId else Constans.TEACHERSCHOOLID.orEmpty()
        // identity is always sent as 3, whatever the signed-in user's identity.
        val map = mapOf(
            "identity" to 3,
            "outNumber" to findViewById<EditText>(R.id.bind_num).text.toString(),
            "studentId" to Constans.CHOOSEBB!!.studentId,
            "schoolId" to schoolId,
            "familyUserId" to ExtUtils.queryUserId(),
            "userName" to ExtUtils.queryNickName()
        )
        // next receives the response on success. getErr does nothing, so on failure the screen
        // stays open with the entered number.
        HttpMethod.getInstance().bindCard(map, ProgressSubscriber<String>(
            this, true, object : SubscriberOnNextListenter<String> {
                override fun next(t: String) {
                    toastShow("绑定成功")
                    // Only parents are forwarded to attendance; every identity finishes this
                    // screen.
                    if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                        var intent = Intent(this@CardBindActivity, AttendanceActivity::class.java)
                        startActivity(intent)
                    }
                    finish()
                }

                override fun getErr(e: Int) {
                }
            })
        )
    }

    private fun requestPermissions() {
        val permissions = RxPermissions(this)
        // requestEachCombined emits one result for all camera permissions, granted only if all
        // are. Both denial branches show the same toast and do not open the scanner.
        permissions.requestEachCombined(*Constans.pmCamera).subscribe { permission ->
            when {
                permission.granted -> {
                    var intent = Intent(this, CaptureActivity::class.java)
                    // Request code 101 must match the check in onActivityResult.
                    startActivityForResult(intent, 101)
                }
                permission.shouldShowRequestPermissionRationale -> {
                    Toast.makeText(
                        this,
                        "用户拒绝了权限可能导致部分功能无法使用",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                    Toast.makeText(
                        this,
                        "用户拒绝了权限可能导致部分功能无法使用",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?) = true

    override fun refreshData() {

    }
}
