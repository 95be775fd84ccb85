/*
 * Shows a one-page ad banner built from an image saved in shared preferences, with a skip label
 * that counts down for three seconds before opening MainActivity. The timer is created in
 * setUpData and must exist before enterHomeActivity runs, because that method cancels it. Both the
 * timer's onFinish and a tap on the skip label lead to enterHomeActivity, which initializes push,
 * starts MainActivity and finishes this screen.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.mvp.ui.adapter.ADVImagaAdapter
import com.solbero.jyb.view.activity.MainActivity
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class ADVActivity : BaseActivity() {
    override fun setLayoutID(): Int {
        return R.layout.act_adv
    }

    
    //跳过次数倒计时
    private lateinit var countDownTimer: CountDownTimer

    //获取控件
    override fun initView() {
        setImmerseTitle(findViewById<LinearLayout>(R.id.time_L))
        val time = findViewById<TextView>(R.id.act_adv_time)
        time.setOnClickListener(this)
    }

    //初始化数据
    override fun setUpData() {
        setBanner()
        // Ticks about once a second for three seconds. Only the seconds part is shown: for
        // example, 2980 ms left gives 2980 / 1000 % 60 = 2, so the label reads 2s.
        countDownTimer = object : CountDownTimer(3000,1000){
            override fun onTick(millisUntilFinished: Long) {
                //时分秒
                var hour = millisUntilFinished / 1000 / 60 / 60
                var minute = millisUntilFinished / 1000 / 60 % 60
                var second = millisUntilFinished / 1000 % 60
                findViewById<TextView>(R.id.act_adv_time).text = "跳过广告${second}s"
            }
            override fun onFinish() {
                enterHomeActivity()
            }
        }.start()
    }

    //初始化顶部功能条
    override fun initTitle() {
        hideTitleView()
    }

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }


    override fun refreshData() {
    }

    private fun setBanner(){
        // The list always has exactly one entry, the value stored under Constans.ADV_IMAGE, with a
        // default when nothing is stored, so the banner has a single page.
        val testList = listOf(BaseApplication.sp.getString(Constans.ADV_IMAGE,"").orEmpty())
        val adapter = ADVImagaAdapter(this,testList)
        val banner = findViewById<Banner<Any, ADVImagaAdapter>>(R.id.act_adv_banner)
        // The safe call skips the setup if the banner view is not found. The lifecycle observer
        // ties the banner to this activity's lifecycle.
        banner?.run {
            addBannerLifecycleObserver(this@ADVActivity)
            indicator = CircleIndicator(this@ADVActivity)
            setAdapter(adapter)
        }
    }

    internal fun enterHomeActivity(){
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        // Cancelling matters when the user taps skip: without it, onFinish would later call this
        // method again and open MainActivity a second time.
        countDownTimer.cancel()
        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.act_adv_time -> {
                enterHomeActivity()
            }
        }
    }

    /**
     * Returns false for every key without calling super, so Activity's own key handling, including
     * back, is not run from here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
}
