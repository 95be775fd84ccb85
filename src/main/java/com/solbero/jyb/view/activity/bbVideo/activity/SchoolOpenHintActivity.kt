/*
 * Screen that inflates its layout through view binding and sets its title; every other hook it
 * overrides is left empty, and getRetunData always reports true regardless of the bundle passed
 * in.
 */
package com.solbero.jyb.view.activity.bbVideo.activity

import android.os.Bundle
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.databinding.ActSchoolOpenHintBinding

/***
 * 学校开门提示
 */
class SchoolOpenHintActivity : BaseAct<ActSchoolOpenHintBinding>() {
    override fun setLayoutID(): ActSchoolOpenHintBinding {
        return ActSchoolOpenHintBinding.inflate(inflater)
    }

    override fun initTitle() {
        setTitle("阳光课堂")
    }

    override fun refreshData() {

    }

    override fun initView() {

    }


    override fun getData() {
    }

    override fun setUpData() {


    }

    override fun getRetunData(data: Bundle?): Boolean {
        return true
    }
}
