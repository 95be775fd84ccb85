/*
 * Draws each family member of a student as a row with a round head image, name and relation text;
 * StudentInfoActivity supplies the list.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.util.GlideUtil

class StudentPatriarchAdapter :
    BaseQuickAdapter<Family, BaseViewHolder>(R.layout.item_patriarch) {
    override fun convert(holder: BaseViewHolder, item: Family) {
        // context is cast to Activity for the image loader, so the adapter only works inside an
        // Activity.
        GlideUtil.getInstance().loadCircleImage(
            context as Activity, item.familyHeadImg, holder.getView(
                R.id.item_patriarch_head
            )
        )
        holder.setText(R.id.item_patriarch_name, item.familyName)
        holder.setText(R.id.item_patriarch_identity, item.familyRels.describe)
    }
}
