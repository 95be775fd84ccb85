/*
 * Builds a VIP payment popup that lists payment methods, remembers the tapped row in chooseItem
 * and shows an amount given to setPrice. The close icon and the pay button both call the caller's
 * one listener, which tells them apart by view and can read chooseItem. Releasing a touch above or
 * below the pop_vip_L panel dismisses the popup.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.model.bean.PayTypeBean
import com.solbero.jyb.mvp.ui.adapter.ChoosePayAdapter

class PayVipPop(ctx: Context, onClick: View.OnClickListener) : BasePop(ctx) {
    private val adapter: ChoosePayAdapter by lazy {
        ChoosePayAdapter()
    }
    private var close:ImageView?=null
    private var recycler:RecyclerView?=null
    private var pay:TextView?=null
    private var price:TextView?=null
    init {
        mMenuView = inflater.inflate(R.layout.pop_vip, null)
        close = mMenuView.findViewById(R.id.pop_vip_close)
        recycler = mMenuView.findViewById(R.id.pop_vip_recycler)
        pay = mMenuView.findViewById(R.id.pop_vip_pay)
        price = mMenuView.findViewById(R.id.vip_price)
        close?.setOnClickListener(onClick)
        pay?.setOnClickListener(onClick)
        val mList = arrayListOf(
            PayTypeBean(R.mipmap.ic_alipay, "支付宝支付")
        )
        recycler!!.layoutManager = LinearLayoutManager(ctx)
        recycler!!.adapter = adapter
        adapter.setList(mList)
        // The lambda's adapter parameter shadows the property, so this.adapter is used; the full
        // refresh also redraws the row that was checked before.
        adapter.setOnItemClickListener { adapter, _, position ->
            chooseItem = position // 点击的是第几个
            this.adapter.setItemCheck(position)
            this.adapter.notifyDataSetChanged()
        }

        this.setBackgroundDrawable(ColorDrawable(0))
        this.contentView = mMenuView
        // Consumes every touch, and only ACTION_UP counts: with the panel at y 400 to 1200, a
        // release at y 300 closes the popup and one at 800 does not.
        mMenuView.setOnTouchListener { _, event ->
            val top = mMenuView.findViewById<LinearLayout>(R.id.pop_vip_L).top
            val bottom = mMenuView.findViewById<LinearLayout>(R.id.pop_vip_L).bottom
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
                if (y > bottom) {
                    dismiss()
                }
            }
            true
        }
    }

    /**
     * Written only by the row-click listener; it stays 0, the first row, until a tap.
     */
    var chooseItem = 0
        private set

    /**
     * 设置支付金额
     */
    fun setPrice(price: Double) {
        // Uses Double.toString, so 30.0 shows as "30.0", with no rounding or currency added.
        this.price?.text = price.toString()
    }
}
