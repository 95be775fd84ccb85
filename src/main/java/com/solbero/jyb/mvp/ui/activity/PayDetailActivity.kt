/*
 * Shows a payment notice: its title, content, payer name and creation day, plus the notice's first
 * image in the qr_code view when it has images. The ItemNotice comes from the "noticeDetail" extra
 * or is fetched by id; a fetched one is stored and then initChild is called. Leaving by the back
 * key or the title button sets result code 100.
 */
package com.solbero.jyb.mvp.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil

/**
 * Description : 缴费详情
 */
class PayDetailActivity:BaseActivity(){

    private var detail: ItemNotice?=null

    override fun initTitle() {
        setTitle("缴费详情")
        detail=intent.getSerializableExtra("noticeDetail")as ItemNotice?
    }

    /**
     * A missing readStatus also counts as read here. Only an absent notice, or one whose status
     * describes something other than "已读", gives false.
     */
    override fun getRetunData(savedInstanceState: Bundle?): Boolean =
        detail!=null && (detail?.readStatus==null||detail?.readStatus?.describe=="已读")

    override fun initView() {
    }

    override fun setLayoutID(): Int = R.layout.act_pay_detail

    override fun refreshData() {
    }

    override fun getData() {
        var id=intent.getStringExtra("id")
        if (detail!=null){
            id=detail!!.id
        }
        HttpMethod.getInstance().noticeDetail(id!!,
            ProgressSubscriber(this,true,object : SubscriberOnNextListenter<ItemNotice>{
                override fun next(t: ItemNotice) {
                    detail=t
                    initChild()
                }
                override fun getErr(errCode: Int) {
                }
            }
            )
        )
    }

    override fun setUpData() {
        findViewById<TextView>(R.id.detail_title).text= detail!!.title
        findViewById<TextView>(R.id.pay_content).text= detail!!.content
        // Only the first image is loaded. An empty or missing list leaves qr_code as the layout
        // set it.
        if (EmptyUtils.isNotEmpty(detail!!.images))
            GlideUtil.getInstance().loadImage(this, detail!!.images!![0],findViewById<ImageView>(R.id.qr_code))
        findViewById<TextView>(R.id.pay_name).text= detail!!.username
        // createTime must match "yyyy-MM-dd HH:mm:ss". It is parsed to milliseconds and reprinted
        // as a date only, so the time of day is dropped.
        findViewById<TextView>(R.id.pay_time).text= TimeUtils.millis2String(
            TimeUtils.string2Millis(detail!!.createTime,"yyyy-MM-dd HH:mm:ss")
            ,"yyyy年MM月dd日")
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.common_act_title_main_left-> finishResult()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finishResult()
        }
        return super.onKeyDown(keyCode, event)
    }

    //这里需要返回一个结果码
    private fun finishResult(){
        setResult(100)
        finish()
    }
}
