/*
 * Binds each Student to the shared member row layout, showing the name with the class name, the
 * head image with ic_bb as the fallback, and the age worked out from birthTime.
 */
package com.solbero.jyb.view.activity.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.util.GlideUtils

/**
 * 宝宝信息
 */
class MemberInfoAdapter : BaseQuickAdapter<Student, BaseViewHolder>(R.layout.item_member) {

    override fun convert(holder: BaseViewHolder, item: Student) {
        GlideUtils.loadImageSetErrImage(holder.getView(R.id.item_member_head),
            item.headerImg,
            R.mipmap.ic_bb
        )


        holder.setText(R.id.item_member_name, item.name+"(" + item.clazzName + ")")
        holder.setText(R.id.item_member_content,
            if(EmptyUtils.isEmpty(item.birthTime))"" else TimeUtils.getAgeByBirth(item.birthTime))
    }
}
