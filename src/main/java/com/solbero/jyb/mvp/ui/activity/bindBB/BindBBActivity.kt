/*
 * Takes an invite code, typed in or scanned as a QR code, checks it with the server and, on a
 * non-null result, opens BindBBInfoActivity in non-preview mode. The scan path runs
 * requestPermissions, starts CaptureActivity with request 101, parses the returned scanResult in
 * onActivityResult, fills id_num and calls onClick(next), which calls checkCode. actionIntent can
 * start the screen with toNext set, so initView submits the passed code straight away. Unreadable
 * or unsupported codes show a message in the shared hintPop popup, and the right title button
 * opens ApplyRecordActivity.
 */
package com.solbero.jyb.mvp.ui.activity.bindBB

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.StringUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.InviteResult
import com.solbero.jyb.mvp.ui.other.BindBBHintPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.lib_zxing.CaptureActivity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.Serializable

import kotlinx.android.synthetic.main.act_bind_bb.*

@Deprecated("目前不使用了", level = DeprecationLevel.WARNING)
class BindBBActivity : BaseActivity() {

    // All three are requested together before the scanner opens.
    private val pm = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initTitle() {
        setTitle("申请宝宝入园")
        btnRight.text = "申请记录"
        btnRight.setTextColor(resources.getColor(R.color.color_1c))
    }

    override fun initView() {
        // With toNext true, the passed code goes through the same empty check as a manual tap; the
        // default empty code only triggers the empty-code toast.
        val toNext = intent.getBooleanExtra("toNext", false)
        scan_img.setOnClickListener(this)
        next.setOnClickListener(this)
        if (toNext) {
            val inviteCode = intent.getStringExtra("inviteCode")
            id_num.setText(inviteCode)
            onClick(next)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.scan_img -> {
                requestPermissions()
            }
            R.id.next -> {
                // An empty field never reaches the server.
                if (EmptyUtils.isEmpty(id_num.text.toString())) {
                    toastShow("邀请码不能为空")
                    return
                }
                checkCode()
            }
            // The right title id opens the application record list.
            R.id.common_act_title_main_right -> {
                startActivity(
                    Intent(
                        this,
                        ApplyRecordActivity::class.java
                    )
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A null scanResult makes split!! throw; the catch swallows it and the default hint is
            // shown.
            val scanResult: String? = data?.getStringExtra("scanResult")
            //先解析网址
            try {
                // Kotlin's split with a String delimiter is literal, so ? and | are not regex
                // symbols. For example, "prefix?P|INCLASS|x|ABC123|T" splits on ? and keeps the
                // part after it. That part splits into P, INCLASS, x, ABC123 and T, and ABC123
                // becomes the code; text without ? is split whole.
                val split = scanResult?.split("?")?.toTypedArray()
                val arr =
                    if (split!!.size > 1) split[1].split("|").toTypedArray() else split[0].split(
                        "|"
                    ).toTypedArray()
                // Any other field count, a first field P with a second field other than INCLASS,
                // or any other first field falls through to the default hint.
                if (arr.size == 5) {
                    if (arr[0] == "P") {
                        if (arr[1] == "INCLASS") {
                            // The last field is read as epoch milliseconds, and a code is expired
                            // once the current time passes it. A non-numeric value throws, which
                            // the catch turns into the default hint.
                            val leastIndex = arr[arr.size - 1].toLong()
                            if (TimeUtils.getNowTimeMills() > leastIndex) {
                                //过期弹窗
                                showHintPop("邀请码已过期")
                                return
                            }
                            // The fourth field must pass isNumberOrLetter before it is put in the
                            // input.
                            if (!StringUtils.isNumberOrLetter(arr[3])) {
                                showHintPop()
                                return
                            }
                            id_num.setText(arr[3])
                            onClick(next)
                            // Returning here skips the default hint below, which every failed path
                            // reaches.
                            return
                        }
                    } else if (arr[0] == "T") {
                        //老师的二维码提示不支持
                        showHintPop("请在老师端使用此功能")
                        return
                    }
                }
            } catch (e: Exception) {
            }
            showHintPop()
        }
    }

    // One popup instance is shared by every hint and created on first use.
    private val hintPop by lazy { BindBBHintPop(this) }

    private fun showHintPop(msg: String = "非应用内支持的二维码，请重新核实") {
        // The popup is shown first and its message is set afterwards, so each call can change the
        // text.
        hintPop.showAtLocation(bind_root, Gravity.CENTER, 0, 0)
        hintPop.setMSGContent(msg)
    }

    private fun checkCode() {
        val subscriber =
            ProgressSubscriber<InviteResult>(
                this,
                true,
                object : SubscriberOnNextListenter<InviteResult> {
                    override fun next(t: InviteResult?) {
                        // A null result shows hint2 and keeps the user on this screen; a non-null
                        // result hides hint2 and opens the info screen with the result.
                        if (null == t) hint2?.visibility = View.VISIBLE else {
                            hint2?.visibility = View.GONE
                            Intent(this@BindBBActivity, BindBBInfoActivity::class.java).apply {
                                putExtra("result", t as Serializable)
                                putExtra("isPreView", false)
                                startActivity(this)
                            }
                        }
                    }

                    override fun getErr(code: Int) {

                    }

                })
        HttpMethod.getInstance().checkInviteCode(
            id_num.text.toString(), subscriber
        )
    }

    override fun refreshData() {
    }

    override fun setUpData() {
    }

    /**
     * 开始请求权限  写入文件权限 ，读取文件权限，相机权限
     */
    private fun requestPermissions() {
        val rxPermissions = RxPermissions(this)
        // requestEachCombined emits a single Permission for all three, and granted is true only
        // when every one is granted.
        rxPermissions.requestEachCombined(*pm).subscribe(object : Consumer<Permission?> {
            override fun accept(permission: Permission?) {
                //使用RxPermissions传递的回调
                if (permission!!.granted) {
                    // 说明用户同意了这个权限,
                    val intent =
                        Intent(this@BindBBActivity, CaptureActivity::class.java)
                    // Request code 101 is what onActivityResult checks for before reading
                    // scanResult.
                    startActivityForResult(intent, 101)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    Toast.makeText(this@BindBBActivity, "用户拒绝了权限可能导致部分功能无法使用", Toast.LENGTH_SHORT).show()
                } else {
                    //说明你选择了拒绝并且选择了"不再询问"
                    Toast.makeText(
                        this@BindBBActivity,
                        "用户拒绝了权限可能导致部分功能无法使用",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    override fun setLayoutID(): Int {
        return R.layout.act_bind_bb
    }

    companion object {
        /**
         * The defaults open the screen for plain manual entry; passing toNext true with a code
         * submits that code as soon as initView runs.
         */
        fun actionIntent(act: Activity, toNext: Boolean = false, inviteCode: String = "") {
            val intent = Intent(act, BindBBActivity::class.java)
            intent.putExtra("toNext", toNext)
            intent.putExtra("inviteCode", inviteCode)
            act.startActivity(intent)
        }
    }
}
