/*
 * Shows a child's details. initView reads the "student" extra and binds it to the layout's info
 * variable; no loading or refresh happens.
 */
package com.solbero.jyb.view.activity.family

import android.os.Bundle
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.databinding.ActMemberChildBinding
import com.solbero.jyb.model.bean.Student

class MemberChildActivity : BaseAct<ActMemberChildBinding>() {
    private var student: Student? = null
    override fun initTitle() {
        setTitle("宝宝信息")
    }

    override fun setLayoutID(): ActMemberChildBinding = ActMemberChildBinding.inflate(inflater)

    override fun initView() {
        // A missing extra leaves student null, but an extra of another type throws
        // ClassCastException.
        student = intent.getSerializableExtra("student") as Student?
        bd.info = student
    }

    override fun getData() {

    }

    override fun refreshData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true

    override fun setUpData() {

    }
}
