/*
 * Lets the signed-in user delete their account after agreeing to a notice. setUpData fills the
 * notice with the stored phone number and colors its quoted part, and initView copies the checkbox
 * state into check. Tapping write_off is refused until check is true; otherwise the shared pop
 * asks for confirmation. Its second button calls writeOffAccount, whose response either logs the
 * user out and opens MainActivity or, for two error codes, reuses the same pop to explain why
 * deletion is blocked.
 */
package com.solbero.jyb.view.activity.set

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.databinding.ActAccountWriteProtocolBinding
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.pop.CommonPop

class AccountWriteProtocolActivity : BaseAct<ActAccountWriteProtocolBinding>() {
    /**
     * One popup instance serves the confirmation and both error messages, and lazy creates it on
     * first use.
     */
    private val pop by lazy { CommonPop(this, this) }

    /**
     * Last state of the agreement checkbox; it starts false, so deletion is blocked until the user
     * ticks the box.
     */
    private var check = false

    override fun initTitle() {
        setTitle("注销账号")
    }

    override fun setLayoutID() = ActAccountWriteProtocolBinding.inflate(inflater)

    override fun getData() {
    }

    override fun initView() {
        bd.writeOff.setOnClickListener(this)
        bd.check.setOnCheckedChangeListener { compoundButton, b ->
            check = b
        }
    }

    override fun setUpData() {
        // With no stored phone this falls back to an empty string, and the notice is shown without
        // a number.
        val phone = BaseApplication.sp.getString(Constans.USER_PHONE, "")
        bd.content.text = getString(R.string.account_protocol_content, phone)

        // Highlight the text between the Chinese quotation marks
        val spanColor = SpannableString(bd.content.text.toString())
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_red))
        // The span starts just after the opening mark and ends before the closing one, so the
        // marks stay uncolored; for ab“cd”e the range is 3 to 5, coloring only cd.
        spanColor.setSpan(colorSpan, spanColor.indexOf("“") + 1, spanColor.indexOf("”"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        bd.content.text = spanColor
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // pop_btn1 only closes the popup, while pop_btn2 confirms and sends the request.
            R.id.pop_btn1 -> {
                pop.dismiss()
            }
            R.id.pop_btn2 -> {
                writeOffAccount()
                pop.dismiss()
            }
            R.id.write_off -> {
                if (!check) {
                    toastShow("请勾选协议")
                    return
                }
                pop.setPopMSG("确认注销当前帐号吗？", "注销后将无法使用金树丫且不可恢复！")
                pop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
            }
            else -> {
            }
        }
    }

    private fun writeOffAccount() {
        HttpMethod.getInstance().writeOffAccount(ExtUtils.queryUserId(), ProgressSubscriber(this, true,
                object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any) {
                        toastShow("注销成功")
                        LoginUtil.loginOutClean()
                        val intent = Intent(this@AccountWriteProtocolActivity, MainActivity::class.java)
                        startActivity(intent)
                    }

                    override fun getErr(code_error: Int) {
                        // Codes -5 and -4 each show a one-button message in the same pop; this
                        // listener does nothing with any other code.
                        when (code_error) {
                            -5 -> {
                                pop.setBtnOnlyOne("确定", "当前帐号在园丁端已加入幼儿园不能注销", "请先联系学校退出幼儿园")
                                pop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
                            }
                            -4 -> {
                                pop.setBtnOnlyOne("确定", "你还存在关注的宝宝不能注销", "请先在家庭管理中取消关注宝宝")
                                pop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
                            }
                            else -> {
                            }
                        }
                    }
                }))
    }

    override fun getRetunData(savedInstanceState: Bundle?) = true

    override fun refreshData() {
    }
}
