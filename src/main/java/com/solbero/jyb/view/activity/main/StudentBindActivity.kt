/*
 * Collects an invite code, either typed in or read from a QR scan, checks it with the server, and
 * opens BindBBInfoActivity with the matching record. Scanning runs as a chain: the scan icon
 * requests camera permission, agreePermission launches CaptureActivity with request code 101, and
 * onActivityResult parses the returned text. When the text passes every check, the code is written
 * into the input and the same next-button path runs as for a tap. A rejected scan ends in
 * showHintPop. actionIntent can start the screen with a code and toNext set, so that initView
 * checks the code at once.
 */
package com.solbero.jyb.view.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout

import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.StringUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActBindBbBinding
import com.solbero.jyb.model.bean.InviteResult
import com.solbero.jyb.mvp.ui.activity.bindBB.ApplyRecordActivity
import com.solbero.jyb.mvp.ui.activity.bindBB.BindBBInfoActivity
import com.solbero.jyb.mvp.ui.other.BindBBHintPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.lib_zxing.CaptureActivity

class StudentBindActivity : BaseAct<ActBindBbBinding>() {

    private val hintPop by lazy { BindBBHintPop(this) }

    override fun initTitle() {
        setTitle("申请宝宝入园")
        btnRight.text = "申请记录"
        btnRight.setTextColor(resources.getColor(R.color.color_1c))
    }

    override fun setLayoutID(): ActBindBbBinding = ActBindBbBinding.inflate(inflater)

    override fun initView() {
        // When toNext is set, the code from the intent is submitted straight away by calling
        // onClick with the next button, which still applies the empty-code check.
        val toNext = intent.getBooleanExtra("toNext", false)
        bd.scanImg.setOnClickListener(this)
        bd.next.setOnClickListener(this)
        if (toNext) {
            val inviteCode = intent.getStringExtra("inviteCode")
            bd.idNum.setText(inviteCode)
            onClick(bd.next)
        }
    }

    override fun refreshData() {
    }

    override fun getData() {
    }

    override fun setUpData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true

    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        // Only 101, the code given to launchActivity in agreePermission, is handled; other request
        // codes are ignored.
        when (requestCode) {
            101 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val scanResult =
                        result.data?.getStringExtra("scanResult")
                    try {
                        // The !! throws on a missing scan result, and the catch below turns that
                        // into the generic hint.
                        val params = scanResult!!.split("?")
                        // Five '|'-separated fields: type, scope, ..., invite code, expiry time in ms
                        val code = (if (params.size > 1) {
                            params[1].split("|")
                        } else {
                            params[0].split("|")
                        })
                        if (code.size == 5) {
                            if (code[0] == "P") {
                                if (code[1] == "INCLASS") {
                                    // The last field must parse as a Long, otherwise a
                                    // NumberFormatException reaches the catch; in the example,
                                    // 2000 ms is already past, so the code is reported as expired.
                                    val endTime = code[code.size - 1].toLong()
                                    if (TimeUtils.getNowTimeMills() > endTime) {
                                        showHintPop("邀请码已过期")
                                    } else {
                                        // Field 3 must consist only of letters or digits before it
                                        // is filled in and submitted.
                                        if (!StringUtils.isNumberOrLetter(code[3])) {
                                            showHintPop()
                                        } else {
                                            findViewById<EditText>(R.id.id_num).setText(code[3])
                                            onClick(findViewById<TextView>(R.id.next))
                                        }
                                    }
                                } else {
                                    showHintPop()
                                }
                            } else if (code[0] == "T") {
                                showHintPop("请在老师端使用此功能")
                            } else {
                                showHintPop()
                            }
                        } else {
                            showHintPop()
                        }
                    } catch (e: Exception) {
                        showHintPop()
                    }
                }
            }
        }
    }

    /**
     * Shows the popup centred on bind_root and then sets its text, which defaults to the
     * unsupported-code message.
     */
    private fun showHintPop(msg: String = "非应用内支持的二维码，请重新核实") {
        hintPop.showAtLocation(
            findViewById<ConstraintLayout>(R.id.bind_root),
            Gravity.CENTER,
            0,
            0
        )
        hintPop.setMSGContent(msg)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The right title button set up in initTitle opens the application record list.
            R.id.common_act_title_main_right -> {
                startActivity(Intent(this, ApplyRecordActivity::class.java))
            }
            R.id.next -> {
                // Blank input is rejected here, so only a non-empty code reaches the server.
                if (EmptyUtils.isEmpty(findViewById<EditText>(R.id.id_num).text.toString())) {
                    toastShow("邀请码不能为空")
                } else {
                    checkCode()
                }
            }
            R.id.scan_img -> {
                // Scanning starts only once agreePermission runs after the permission is granted.
                requestPermissions(Constans.pmCamera, getString(R.string.camera_permission_scan))
            }
        }
    }

    override fun agreePermission() {
        super.agreePermission()
        launchActivity(
            Intent(this, CaptureActivity::class.java),
            101
        )
    }

    private fun checkCode() {
        HttpMethod.getInstance().checkInviteCode(
            findViewById<EditText>(R.id.id_num).text.toString(),
            ProgressSubscriber(this, true,
                object : SubscriberOnNextListenter<InviteResult?> {
                    override fun next(t: InviteResult?) {
                        // A null result means the code matched nothing: hint2 is shown and the
                        // user stays on this screen. A match hides hint2 and passes on the whole
                        // result, its id and isPreView set to false.
                        if (t == null) {
                            findViewById<TextView>(R.id.hint2).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.hint2).visibility = View.GONE
                            val intent = Intent(
                                this@StudentBindActivity,
                                BindBBInfoActivity::class.java
                            )
                            intent.putExtra("result", t)
                            intent.putExtra("id", t.id)
                            intent.putExtra("isPreView", false)
                            startActivity(intent)
                        }
                    }

                    override fun getErr(code: Int) {
                    }

                })
        )
    }

    companion object {
        /**
         * With the defaults the screen opens empty; inviteCode is read by initView only when
         * toNext is true.
         */
        fun actionIntent(act: Activity, toNext: Boolean = false, inviteCode: String = "") {
            val intent = Intent(act, StudentBindActivity::class.java)
            intent.putExtra("toNext", toNext)
            intent.putExtra("inviteCode", inviteCode)
            act.startActivity(intent)
        }
    }
}
