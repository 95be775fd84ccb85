/*
 * Shows the outcome of a membership purchase, chosen by the "result" string extra: "1" for success
 * and "0" for failure. On success it reveals the amount and membership name read from the shared
 * Constans.payGoods, and the button opens MainActivity. On failure those details are hidden and
 * the button just closes the screen. The title's back icon always closes it.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.view.activity.MainActivity

/**
 * Description : 支付结果
 */
class PayResultActivity: BaseActivity(){
    /**
     * Read in initView and checked again in onClick, so the button's action follows the same
     * result that chose the layout.
     */
    private var extraData: String?=null

    override fun initTitle() {
        hideTitleView()
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean =true

    override fun initView() {
        // This is set before the branch, so a result other than "1" or "0" keeps the success title
        // while every other view stays as inflated.
        findViewById<TextView>(R.id.center_title).text="支付成功"
        setImmerseTitle(findViewById<LinearLayout>(R.id.center_title_L))
        extraData=intent.getStringExtra("result")
        if (extraData=="1"){
            findViewById<TextView>(R.id.center_title).text="支付成功"
            findViewById<ImageView>(R.id.pay_result_ic).setImageResource(R.mipmap.ic_success)
            findViewById<TextView>(R.id.pay_result_text).text="支付成功"
            findViewById<TextView>(R.id.result_hint).visibility=View.VISIBLE
            findViewById<TextView>(R.id.result_btn).text="完 成"
            findViewById<LinearLayout>(R.id.result_info_L).visibility=View.VISIBLE
            findViewById<TextView>(R.id.result_money).text="支付金额：¥${Constans.payGoods?.amount}"
            findViewById<TextView>(R.id.result_goods_name).text="购买会员：${Constans.payGoods?.name}"

        }else if (extraData=="0"){
            findViewById<TextView>(R.id.center_title).text="支付失败"
            findViewById<ImageView>(R.id.pay_result_ic).setImageResource(R.mipmap.ic_fail)
            findViewById<TextView>(R.id.pay_result_text).text="支付失败"
            findViewById<TextView>(R.id.result_hint).visibility=View.GONE
            findViewById<TextView>(R.id.result_btn).text="返回会员中心"
            findViewById<LinearLayout>(R.id.result_info_L).visibility=View.GONE
        }
        findViewById<TextView>(R.id.result_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.center_back).setOnClickListener(this)
    }

    override fun refreshData() {
    }

    override fun setLayoutID(): Int =R.layout.act_pay_result

    override fun setUpData() {
    }

    override fun onClick(v: View) {
        // The base class's click handling runs before this screen's own ids are checked.
        super.onClick(v)
        when(v.id){
            R.id.center_back-> finish()
            R.id.result_btn->{
                // This screen is not finished on success; only the failure path calls finish.
                if (extraData=="1"){
                    //支付成功
                    startActivity(Intent(this,MainActivity::class.java))
                }else{
                    finish()
                }
            }
        }
    }


    override fun getData() {
    }


}
