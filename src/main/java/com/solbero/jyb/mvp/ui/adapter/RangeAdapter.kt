/*
 * Lists classes by name and shows a check mark on each item whose check flag is true.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Clazzes

class RangeAdapter : BaseQuickAdapter<Clazzes,BaseViewHolder>(R.layout.item_range){
    override fun convert(helper: BaseViewHolder, item: Clazzes) {
        helper.setText(R.id.item_range_text,item.clazzName)
        if (item.check){
            helper.setVisible(R.id.item_range_check,true)
        }else{
            // Both branches set the mark because recycled holders keep their previous visibility,
            // and setGone also frees its space.
            helper.setGone(R.id.item_range_check,true)
        }

    }
}
