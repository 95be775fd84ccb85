/*
 * Holds one family member's data for a screen and runs two network calls on it: loading that
 * member's children into listStudent, and deleting the member. Both calls read familyInfo, which
 * must be set before either is made. Both report through a ProgressSubscriber bound to the calling
 * Activity. After a delete, the Activity is finished with a result code that tells the caller
 * whether the removed member was the logged-in user.
 */
package com.solbero.jyb.view.activity.family.viewModel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import org.greenrobot.eventbus.EventBus

class MemberInfoVM : ViewModel() {
    var familyInfo = MutableLiveData<Family>()
    var limitClick = MutableLiveData<Boolean>(false)
    var relationClick = MutableLiveData<Boolean>(false)
    var removeClick = MutableLiveData<Boolean>(false)
    var listStudent = MutableLiveData<List<Student>>()
    /**
     * Requests the students linked to the member's familyUserId, and on success the list replaces
     * listStudent so observers redraw. It throws at the !! if familyInfo has no value.
     */
    fun queryChildes(act: Activity) {
        HttpMethod.getInstance().queryChildes(
            familyInfo.value!!.familyUserId,
            ProgressSubscriber(
                act, true,
                object : SubscriberOnNextListenter<List<Student>> {
                    override fun next(t: List<Student>) {
                        listStudent.value = t
                    }

                    override fun getErr(code: Int) {
                    }
                })
        )
    }

    /**
     * Deletes by the record's id, while the self-check below compares familyUserId, so the two
     * fields play different roles. It throws at the !! if familyInfo is unset.
     */
    fun delFamily(act: Activity) {
        HttpMethod.getInstance().delFamily(
            familyInfo.value!!.id,
            ProgressSubscriber(
                act, true,
                object : SubscriberOnNextListenter<Any?> {
                    override fun next(t: Any?) {
                        // The removed member is the current user
                        if (ExtUtils.queryUserId() == familyInfo.value?.familyUserId) {
                            // Clears the chosen child and posts a MessageEvent so EventBus
                            // subscribers are notified before this screen closes with result 200.
                            // Removing any other member closes it with result 100 instead.
                            Constans.CHOOSEBB = null
                            val messageEvent = MessageEvent()
                            messageEvent.msg = "登录成功"
                            EventBus.getDefault().post(messageEvent)

                            act.setResult(200)
                            act.finish()
                        } else {
                            act.setResult(100)
                            act.finish()
                        }
                    }

                    override fun getErr(code: Int) {
                    }
                }
            )
        )
    }
}
