/*
 * Lists class names and highlights the row at index, with white text on a filled shape; other rows
 * get black text on a light rounded background.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Clazzes

class ItemClassAdapter : BaseQuickAdapter<Clazzes,BaseViewHolder>(R.layout.item_class){
    /**
     * -1 matches no position, so no row is highlighted until a caller sets index and rebinds.
     */
    var index = -1
    override fun convert(holder: BaseViewHolder, item: Clazzes) {
        holder.setText(R.id.item_class_name,item.clazzName)
        if (index==holder.adapterPosition){
            holder.setBackgroundResource(R.id.item_class_name,R.drawable.shape_login_btn2)
            holder.setTextColor(R.id.item_class_name,Color.WHITE)
        }else{
            holder.setBackgroundResource(R.id.item_class_name,R.drawable.shape_f5_100)
            holder.setTextColor(R.id.item_class_name,Color.BLACK)
        }

    }
}
