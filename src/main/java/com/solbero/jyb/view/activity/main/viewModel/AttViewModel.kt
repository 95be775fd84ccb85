/*
 * Holds attendance-screen data in three LiveData fields: monthly records, monthly statistics and
 * face/card binding status. Each query method sends a request through the `HttpMethod` singleton
 * with a `ProgressSubscriber`. Its `next` callback writes the response into the matching LiveData
 * for observers. Error callbacks are empty, so a failed request leaves the previous value in
 * place.
 */
package com.solbero.jyb.view.activity.main.viewModel

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.FaceOrCardBind
import com.solbero.jyb.model.bean.Record
import com.solbero.jyb.model.bean.StatisticMoth
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.main.FaceEntryActivity

class AttViewModel: ViewModel() {
    var records = MutableLiveData<List<Record>>()
    var statis = MutableLiveData<StatisticMoth>()

    var faceOrCard = MutableLiveData<FaceOrCardBind>()

    /**
     * 查询用户人脸和卡是否绑定
     */
    fun queryBindStatus(act: Activity, studentId: String,schoolId: String?){
        // Passes null as the second argument; the response object replaces `faceOrCard` whole.
        HttpMethod.getInstance().queryBBCardIsBind(studentId,null,schoolId,ProgressSubscriber<FaceOrCardBind>(act,true,object :SubscriberOnNextListenter<FaceOrCardBind>{
            override fun next(t: FaceOrCardBind?) {
                faceOrCard.value = t
            }

            override fun getErr(statusCode: Int) {
            }
        }))
    }

    /**
     * 查询月统计
     */
    fun queryStatis(act: Activity, studentId: String?){
        HttpMethod.getInstance().queryStatis(studentId,ProgressSubscriber<StatisticMoth>(act,true,object :SubscriberOnNextListenter<StatisticMoth>{
            override fun next(t: StatisticMoth?) {
                statis.value = t
            }

            override fun getErr(statusCode: Int) {
            }
        }))
    }
    /**
     * 查询月考勤记录
     */
    fun queryCalender(act: Activity, nowY: Int, nowM: Int) {
        val nextY = if (nowM==12) nowY+1 else nowY
        val nextM = if (nowM==12) 1 else nowM+1
        val lastY = if (nowM==1) nowY-1 else nowY
        val lastM = if (nowM==1) 12 else nowM-1

        val start = "$lastY-$lastM-22"
        val end = "$nextY-$nextM-6"
        HttpMethod.getInstance().queryCalender(start, end, Constans.CHOOSEBB?.studentId,
            ProgressSubscriber<List<Record>>(act,true,object :SubscriberOnNextListenter<List<Record>>{
            override fun next(t: List<Record>) {
                records.value = t
            }

            override fun getErr(statusCode: Int) {
            }

        }))
    }

    /**
     * 添加人脸
     */
    fun intentToFaceEntry(act: Activity,identity:Int){
        val intent = Intent(act,FaceEntryActivity::class.java)
        // The target activity receives `identity` under the extra key "identity".
        intent.putExtra("identity",identity)
        act.startActivity(intent)
    }

}
