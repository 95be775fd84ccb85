/*
 * Lists VIP membership goods, giving the row at position index a highlight background and every
 * other row the plain one. Prices show as whole numbers, with the original price struck through.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Goods

class VIPCenterGoosAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_vip_center_good) {
    /**
     * Selected row; after changing it the caller must refresh the list, since backgrounds are only
     * set while binding.
     */
    var index = 0
    override fun convert(helper: BaseViewHolder, item: Goods) {
        helper.setText(R.id.item_vip_good_title,item.name)
        if (index == helper.adapterPosition){
            helper.setBackgroundResource(R.id.item_goods_main,R.drawable.shape_bk_1_f2a454)
        }else{
            helper.setBackgroundResource(R.id.item_goods_main,R.drawable.shape_bk_1_e3)
        }
        // toInt truncates, so an amount of 99.9 shows as "99".
        helper.setText(R.id.item_vip_good_price,item.amount.toInt().toString())
        helper.setText(R.id.item_vip_good_before_price,"¥${item.originalAmout.toInt()}")
        helper.getView<TextView>(R.id.item_vip_good_before_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
