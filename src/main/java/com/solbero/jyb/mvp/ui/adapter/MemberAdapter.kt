/*
 * Binds each Family record to an item_member row: a circular head image, name, phone, relation
 * text and a background tint chosen by familySex. The school line comes from the shared
 * Constans.CHOOSEBB, not from the item, so every row shows the same value.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.util.GlideUtil

class MemberAdapter : BaseQuickAdapter<Family, BaseViewHolder>(R.layout.item_member) {
    override fun convert(helper: BaseViewHolder, item: Family) {
        // The context is cast to Activity, so the hosting context must be an Activity or the cast
        // throws.
        GlideUtil.getInstance().loadCircleImage(context as Activity,item.familyHeadImg,helper.getView(R.id.item_member_head))
        helper.setText(R.id.family_name,item.familyName)
        helper.setText(R.id.family_phone,"手机 ${item.familyTelephone}")
        // Constans.CHOOSEBB must be set before rows bind, or the !! throws.
        helper.setText(R.id.family_school,"${Constans.CHOOSEBB!!.name} (${Constans.CHOOSEBB!!.schoolName})")

        if (item.familySex == "0"){
            helper.setBackgroundColor(R.id.item_bg_R,Color.parseColor("#FFF0D9"))
        }else{
            helper.setBackgroundColor(R.id.item_bg_R,Color.parseColor("#DBF2FF"))
        }
        helper.setText(R.id.family_identity,item.familyRels.describe)


    }
}
