/*
 * Shows one notice's title and content. For notices the user published (pageType 0) it also shows
 * a tappable read-status line that opens ReadStatusActivity for that notice's id. The notice comes
 * either from the serialized "noticeDetail" extra or from HttpMethod.noticeDetail by id, whose
 * success callback stores it in detail and then calls initChild. Leaving by the back key or the
 * title's left button sets result code 100 before finishing.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

/**
 * Description : 公告通知  详情
 */
class NoticeDetailActivity :BaseActivity(){

    /**
     * Null until read from the intent or fetched. setUpData and the read_status click use it with
     * !!, so both need it to be set first.
     */
    private var detail:ItemNotice?=null
    private var pageType=0  //0  我发布的    1 我接收的

    override fun initTitle() {
        setTitle("详情")
        detail=intent.getSerializableExtra("noticeDetail")as ItemNotice?
        pageType=intent.getIntExtra("pageType",0)
    }

    /**
     * True only when a notice was passed in and it is either the user's own (pageType 0) or its
     * status reads "已读". For example, pageType 1 with any other status gives false.
     */
    override fun getRetunData(savedInstanceState: Bundle?): Boolean =
        detail!=null && (pageType==0||detail?.readStatus?.describe=="已读")

    override fun initView() {
      // Only published notices show the read-status line, but the click listener is attached in
      // both cases.
      if (pageType==0){
          findViewById<TextView>(R.id.read_status).visibility=View.VISIBLE
      }else{
          findViewById<TextView>(R.id.read_status).visibility=View.GONE
      }
        findViewById<TextView>(R.id.read_status).setOnClickListener(this)
    }

    override fun refreshData() {
    }

    override fun setLayoutID(): Int = R.layout.act_notice_detail

    override fun getData() {
        // A passed-in notice's id takes precedence over the plain "id" extra.
        var id=intent.getStringExtra("id")
        if (detail!=null){
            id=detail!!.id
        }
        HttpMethod.getInstance().noticeDetail(id!!,ProgressSubscriber(
            this,true, object : SubscriberOnNextListenter<ItemNotice>{
                override fun next(t: ItemNotice) {
                    detail=t
                    initChild()
                }
                override fun getErr(errCode: Int) {
                }
            }
        ))
    }

    override fun setUpData() {
        findViewById<TextView>(R.id.detail_title).text= detail!!.title
        findViewById<TextView>(R.id.detail_content).text= detail!!.content

        if (pageType==0){   //我发布的   显示已读情况
            // When estReceiver is 0, a raw count is shown in red; countReader 3 gives "3人已读".
            // Otherwise the text turns yellow and becomes "全员已读" only once countReader reaches
            // estReceiver, as with 5 of 5. With 2 of 5, the text is left as the layout had it.
            if (detail!!.estReceiver==0){
                findViewById<TextView>(R.id.read_status).text="${detail!!.countReader}人已读"
                findViewById<TextView>(R.id.read_status).setTextColor(resources.getColor(R.color.common_red))
            }else{
                findViewById<TextView>(R.id.read_status).setTextColor(resources.getColor(R.color.common_yellow))
                if (detail!!.countReader>=detail!!.estReceiver)
                    findViewById<TextView>(R.id.read_status).text="全员已读"
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //点击back键返回上一个activity
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finishResult()
        }
        // The key event still reaches super.onKeyDown after finish has been requested.
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.read_status->{
                //查看阅读情况
                startActivity(Intent(this,ReadStatusActivity::class.java).apply {
                    putExtra("noticeId",detail!!.id)
                })
            }
            R.id.common_act_title_main_left->{
                finishResult()
            }
        }
    }
    //这里需要返回一个结果码
    private fun finishResult(){
        setResult(100)
        finish()
    }
}
