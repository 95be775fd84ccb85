/*
 * Shows a family-member invitation that arrived as a message and lets the user accept or reject
 * it. getData reads the MessageBean extra and an optional "id" extra, and queryDetail fetches the
 * invitation detail, stores it in itemMessage and calls initChild. initView fills the header,
 * avatar, name, school and button state from that detail, then marks the message read on the
 * server. The buttons call bind with "REJECT" or "PASS", which posts the invitation's fields and
 * closes the screen with result 100. Both itemMessage and message are read with !!, so they must
 * be set before initView or bind runs.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.MessageInvite
import com.solbero.jyb.model.bean.ExtUtils.queryNickName
import com.solbero.jyb.model.bean.ExtUtils.queryUserId
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import kotlinx.android.synthetic.main.act_ivite_message.*
import org.greenrobot.eventbus.EventBus

/*
 *
* 邀请消息
* 包括通知
* */
class InviteMessageActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set by queryDetail to whichever id it requested, so bind sends the same id as "inviteId"
     * even when it came from message.bizId.
     */
    private var inviteId: String = ""
    /**
     * Assigned only in queryDetail's success callback.
     */
    private var itemMessage: MessageInvite? = null
    /**
     * Read from the "inviteItem" extra in getData; clearRead uses its id and queryDetail falls
     * back to its bizId.
     */
    private var message: MessageBean? = null
    override fun setUpData() {

    }

    override fun setLayoutID(): Int {
        return R.layout.act_ivite_message
    }

    override fun initTitle() {
        setTitle(queryNickName())
    }

    override fun initView() {
        detail_title.text = itemMessage!!.studentName + "的" + itemMessage!!.fromRels.describe + "邀请你成为家庭成员"
        GlideUtil.getInstance().loadCircleImage(
            this,
            itemMessage!!.studentHeadImg,
            head_image
        )
        name.text = itemMessage!!.studentName
        school.text = itemMessage!!.schoolName
        // Only "APPLY" wires both buttons to onClick. "REJECT" and "PASS" relabel the left button
        // and hide the right one, and any other status leaves both buttons without listeners.
        if (itemMessage!!.bindStatus.name.equals("REJECT")){
            btn_left.text = "已拒绝"
            btn_right.visibility = View.GONE
        }else if(itemMessage!!.bindStatus.name.equals("PASS")){
            btn_left.text = "已同意"
            btn_right.visibility = View.GONE
        }else if(itemMessage!!.bindStatus.name.equals("APPLY")){
            btn_left.setOnClickListener(this)
            btn_right.setOnClickListener(this)
        }
        // Runs in every branch, so the left button gets this muted colour and background even
        // while the invitation is still "APPLY".
        btn_left.setTextColor(Color.parseColor("#99666666"))
        btn_left.setBackgroundResource(R.drawable.shape_pass_btn_bg_100)
        // Runs each time initView runs, marking the message read as soon as it is displayed.
        clearRead()
    }

    /**
     * 清除已读消息
     */
    private fun clearRead() {
        // Both callbacks are empty, so neither the result nor an error code has any effect on the
        // screen.
        HttpMethod.getInstance()
            .clearReadMSG(message!!.id, ProgressSubscriber(this,
                false, object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {

                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    override fun getData() {
        // A non-empty "id" extra takes precedence; otherwise the detail is looked up by
        // message.bizId. The "inviteItem" extra must be present, because casting a missing one to
        // the non-null MessageBean throws.
        var id: String? = intent.getStringExtra("id")
        message = intent.getSerializableExtra("inviteItem") as MessageBean
        if (EmptyUtils.isEmpty(id)){
            queryDetail(message!!.bizId)
        }else{

            // id is non-empty in this branch, so the let block always runs.
            id?.let { queryDetail(it) }
        }

    }

    override fun refreshData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return false
    }

    private fun queryDetail(id: String) {
        inviteId = id
        HttpMethod.getInstance().inviteDetailByMSGID(
            id, ProgressSubscriber(this,
                true, object : SubscriberOnNextListenter<MessageInvite> {
                    override fun next(t: MessageInvite) {
                        itemMessage = t
                        initChild()

                    }

                    override fun getErr(code: Int) {

                    }
                })
        )
    }

    /**
     * The left button rejects and the right one accepts. The title's left button goes through
     * closeActivity(100), the same call the back key makes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_left -> {
                bind("REJECT")
            }
            R.id.btn_right -> {
                bind("PASS")
            }
            R.id.common_act_title_main_left -> {
                closeActivity(100)
            }
        }
    }

    override fun onBackPressed() {
        closeActivity(100)
        super.onBackPressed()

    }

    /**
     * Every value is sent as a string: familyRels is sent as its enum name, and familyUserId comes
     * from the logged-in user via queryUserId.
     */
    private fun bind(status: String) {
        val map = mutableMapOf<String, String>()
        map["bindStatus"] = status
        map["clazzId"] = itemMessage!!.clazzId
        map["familyRels"] = itemMessage!!.familyRels.name
        map["familyUserId"] = queryUserId()
        map["inviteId"] = inviteId
        map["schoolId"] = itemMessage!!.schoolId
        map["studentId"] = itemMessage!!.studentId


        // Each success path sets result 100 and finishes. A "登录成功" MessageEvent is posted on
        // EventBus unless Constans.CHOOSEBB is non-null with a non-null familyRels. On error
        // nothing happens and the screen stays open.
        HttpMethod.getInstance().bindFamily(
            map, ProgressSubscriber(this,
                true, object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {
                        if (Constans.CHOOSEBB != null) {
                            if (Constans.CHOOSEBB!!.familyRels != null) {
                                setResult(100)

                                finish()
                            } else {
                                val event = MessageEvent()
                                event.msg = "登录成功"
                                EventBus.getDefault().post(event)
                                setResult(100)
                                finish()
                            }

                        } else {
                            val event = MessageEvent()
                            event.msg = "登录成功"
                            EventBus.getDefault().post(event)
                            setResult(100)
                            finish()
                        }


                    }

                    override fun getErr(code: Int) {

                    }
                })
        )
    }

    companion object {
        /**
         * The fragment must be a BaseFragment2, or the cast throws ClassCastException. Only
         * "inviteItem" is put in the intent, so getData looks the detail up by bizId. The activity
         * is launched with request code 100.
         */
        fun intentAction(ctx: Fragment, item: MessageBean){
            val intent =  Intent(ctx.context,InviteMessageActivity::class.java)
            intent.putExtra("inviteItem",item)
            (ctx as BaseFragment2<*>).launchActivity(intent,100)
        }
    }
}
