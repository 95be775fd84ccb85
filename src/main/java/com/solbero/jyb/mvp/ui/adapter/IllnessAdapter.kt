/*
 * Lists illness names and highlights the row whose position equals index, using white text on a
 * filled shape; every other row gets black text on the plain background.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Illness

class IllnessAdapter : BaseQuickAdapter<Illness,BaseViewHolder>(R.layout.item_illess) {
    /**
     * Starts at 0, so the first row is highlighted. convert reads this only when a row is bound,
     * so a caller that changes it must also notify the adapter.
     */
    var index = 0
    override fun convert(holder: BaseViewHolder, item: Illness) {
        holder.setText(R.id.item_illness,item.codeInfoName)
        // Both branches set the background and text color, because a recycled view may still carry
        // the highlighted style.
        if (index==holder.adapterPosition){
            holder.setBackgroundResource(R.id.item_illness,R.drawable.shape_login_btn2)
            holder.setTextColor(R.id.item_illness,Color.WHITE)
        }else{
            holder.setBackgroundResource(R.id.item_illness,R.drawable.shape_complete_bg)
            holder.setTextColor(R.id.item_illness,Color.BLACK)
        }
    }
}
