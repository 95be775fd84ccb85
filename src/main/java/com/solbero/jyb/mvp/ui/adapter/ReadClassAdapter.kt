package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ClassRead

class ReadClassAdapter : BaseQuickAdapter<ClassRead,BaseViewHolder>(R.layout.item_read_status) {
    override fun convert(helper: BaseViewHolder, item: ClassRead) {
        helper.setText(R.id.class_name,item.clazzName)
        // With no expected receivers only the raw reader count is shown; otherwise the count is
        // shown until everyone has read.
        if (item.estReceiver == 0){
            helper.setText(R.id.read_num ,"${item.countReader}人已读")
        }else if (item.countReader >= item.estReceiver){
            helper.setText(R.id.read_num,"全员已读")
        }else {
            helper.setText(R.id.read_num ,"${item.countReader}人已读")
        }
    }
}
