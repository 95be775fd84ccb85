/*
 * Shows the attendance screen for the child stored in Constans.CHOOSEBB, who has no card, with
 * that child's name and avatar in the title and a link to card binding.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.util.GlideUtil

import kotlinx.android.synthetic.main.act_no_card.*

/**
 * 没卡考勤
 */
class NoCardActivity : BaseActivity() {

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?) = true

    override fun initTitle() {
        // Requires Constans.CHOOSEBB to be set before launch, or the !! throws.
        setTitle("${Constans.CHOOSEBB!!.name}的考勤")
        titleIc!!.visibility = View.VISIBLE
        GlideUtil.getInstance().loadCircleImageSetErroImage(this, Constans.CHOOSEBB!!.headerImg,R.mipmap.ic_bb,titleIc)
        btnRight.text = "请假"
    }

    override fun initView() {
        no_card_to_bind.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.no_card_to_bind -> {
                // Opens the binding screen without waiting for a result.
                startActivity(Intent(this@NoCardActivity,CardBindActivity::class.java))
            }

        }
    }

    override fun setLayoutID() = R.layout.act_no_card

    override fun refreshData() {
    }

    override fun setUpData() {
    }
}
