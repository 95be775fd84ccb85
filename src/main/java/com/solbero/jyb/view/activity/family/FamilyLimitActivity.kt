/*
 * Lets the user pick a role for another family member from two fixed list entries, the member
 * being identified by the "userId" intent extra. Tapping the second entry just closes the screen.
 * Tapping the first opens a confirmation popup. Its second button sends the setManager request and
 * then dismisses the popup. On success the activity closes with code 100. The request carries
 * schoolId and studentId from Constans.CHOOSEBB together with the stored userId.
 */
package com.solbero.jyb.view.activity.family

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActFamilyLimitBinding
import com.solbero.jyb.model.bean.Limit
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.family.adapter.LimitAdapter
import com.solbero.jyb.view.pop.CommonPop

class FamilyLimitActivity : BaseAct<ActFamilyLimitBinding>() {
    private val pop by lazy { CommonPop(this, this) }
    private val adapter by lazy { LimitAdapter() }
    private var userId = ""
    override fun initTitle() {
        setTitle("选择权限")
    }

    override fun setLayoutID(): ActFamilyLimitBinding = ActFamilyLimitBinding.inflate(inflater)

    override fun initView() {
        // The caller must pass "userId", because !! throws if the extra is missing.
        userId = intent.getStringExtra("userId")!!
        bd.limitRecycler.layoutManager = LinearLayoutManager(this)
        bd.limitRecycler.adapter = adapter
        adapter.setList(
            arrayListOf(
                Limit("管理员", "有邀请亲友、编辑、删除等管理权限"),
                Limit("家庭成员", "有邀请亲友权限")
            )
        )
        adapter.setOnItemClickListener { _, _, position ->
            showPop(position)
        }
    }

    private fun showPop(position: Int) {
        // Position 1 is the second entry, so choosing it sends no request.
        if (position == 1) {
            finish()
            return
        }
        pop.setPopMSG("确定移交管理员权限吗？", "移交后您将失去管理员相关权限")
        pop.showAtLocation(bd.root, 17, 0, 0)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // pop_btn1 only closes the popup. pop_btn2 starts the request and dismisses the popup
            // at once, without waiting for the reply.
            R.id.pop_btn1 -> {
                pop.dismiss()
            }
            R.id.pop_btn2 -> {
                setManager()
                pop.dismiss()

            }
        }
    }

    private fun setManager() {
        // Values are nullable because schoolId and studentId are null whenever Constans.CHOOSEBB
        // is unset.
        val map = mutableMapOf<String, String?>()
        map["schoolId"] = Constans.CHOOSEBB?.schoolId
        map["studentId"] = Constans.CHOOSEBB?.studentId
        map["userId"] = userId
        HttpMethod.getInstance().setManager(map as Map<String, String>, ProgressSubscriber(this, true, object : SubscriberOnNextListenter<Any?> {
            override fun next(t: Any?) {
                closeActivity(100)
            }

            // Errors are ignored here, so after a failure the activity stays open and the user can
            // try again.
            override fun getErr(i: Int) {

            }
        }))
    }

    override fun getData() {

    }

    override fun refreshData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true

    override fun setUpData() {

    }
}
