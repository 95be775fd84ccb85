/*
 * Shows one invitation message, taken from the launching intent under "item", and tells the server
 * that this message has been read. initView stores the message, and setUpData then reads its id,
 * content, creation time and keyword. Leaving the screen by back or by the message button calls
 * closeActivity(100).
 */
package com.solbero.jyb.mvp.ui.activity.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class InviteDetailActivity : BaseActivity() {
    private lateinit var itemDetail: MessageBean
    override fun initTitle() {
        setTitle("详情")
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initView() {
        //获取传进来的参数
        itemDetail = intent.getSerializableExtra("item") as MessageBean
        clearRead()
    }

    //标记为已读
    private fun clearRead() {
        // Marks the message read without waiting on the result: both callbacks are empty, so the
        // screen looks the same whether the call works or fails.
        HttpMethod.getInstance().clearReadMSG(
            itemDetail.id,
            ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any> {
                override fun next(t: Any) {

                }

                override fun getErr(code: Int) {

                }
            })
        )
    }

    override fun setUpData() {
        findViewById<TextView>(R.id.content).text = itemDetail.messageContent
        // Parses the server time with the seconds pattern and formats it again in the Chinese
        // pattern, so only the layout changes and the seconds are dropped.
        val string = TimeUtils.millis2String(
            (TimeUtils.string2Millis(
                itemDetail.createTime,
                "yyyy-MM-dd HH:mm:ss"
            )), "yyyy年MM月dd日 HH:mm"
        )
        findViewById<TextView>(R.id.error_time).text = "发起时间：$string"
        // Only the keywords "PASS" and "newFamilys" get the success icon; every other value, null
        // included, gets the error icon.
        when(itemDetail.keyword){
            "PASS", "newFamilys"->findViewById<ImageView>(R.id.detail_ic).setImageResource(R.mipmap.ic_msg_success)
            else->findViewById<ImageView>(R.id.detail_ic).setImageResource(R.mipmap.ic_msg_error)
        }
    }

    override fun getData() {

    }

    override fun setLayoutID(): Int {
        return R.layout.act_invite_detail
    }

    override fun onBackPressed() {
        // closeActivity(100) runs before the default back handling finishes the screen.
        closeActivity(100)
        super.onBackPressed()
    }

    override fun refreshData() {
    }

    override fun onClick(v: View) {
        if (v.id == R.id.message_btn) {
            closeActivity(100)
        }
    }
}
