/*
 * Lists one row per day for editing a menu. initWeekList turns date strings into EditCookBeans,
 * and convert labels each row with its weekday. It then shows either an add prompt, or an edit
 * prompt with a preview of the saved text and first image.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.EditCookBean
import com.solbero.jyb.util.GlideUtil

import java.util.ArrayList

class EditCookAdapter : BaseQuickAdapter<EditCookBean, BaseViewHolder>(R.layout.item_edit_cook) {
     override
    fun convert(holder: BaseViewHolder, item: EditCookBean) {
        holder.setText(R.id.item_week_name, TimeUtils.getWeek(item.date, "yyyy-MM-dd"))
        // A bean with no item shows the add label and hides the whole preview block.
        if (item.item == null) {
            holder.setText(R.id.item_edit_text, "添加")
            holder.setGone(R.id.item_edit_content_L, true)
        } else {
            holder.setText(R.id.item_edit_text, "编辑")
            // The block is hidden only when the item has neither text nor images; otherwise each
            // part is toggled on its own, so a day with just a photo shows only the image.
            if (EmptyUtils.isEmpty(item.item!!.content) && EmptyUtils.isEmpty(item.item!!.imageUrls))
                holder.setGone(R.id.item_edit_content_L, true)
            else {
                holder.setVisible(R.id.item_edit_content_L, true)
                if (EmptyUtils.isEmpty(item.item!!.content))
                    holder.setGone(R.id.item_edit_content, true)
                else {
                    holder.setVisible(R.id.item_edit_content, true)
                    holder.setText(R.id.item_edit_content, item.item!!.content)
                }
                if (EmptyUtils.isEmpty(item.item!!.imageUrls))
                    holder.setGone(R.id.item_edit_image, true)
                else {
                    holder.setVisible(R.id.item_edit_image, true)
                    GlideUtil.getInstance().loadImageCenterCrop(context as Activity,
                        item.item!!.imageUrls[0],
                        holder.getView(R.id.item_edit_image))
                }
            }
        }
    }

    /**
     * Returns one bean per date, in weekData order, and an empty array gives an empty list; item
     * is not set here, so only the date is filled in.
     */
    fun initWeekList(weekData: Array<String>): List<EditCookBean> {
        val list: MutableList<EditCookBean> = ArrayList()
        var i = 0
        val length = weekData.size
        while (i < length) {
            val bean = EditCookBean()
            bean.date = weekData[i]
            list.add(bean)
            i++
        }
        return list

    }
}
