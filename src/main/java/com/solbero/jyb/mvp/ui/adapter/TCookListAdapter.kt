/*
 * Binds recipe entries to rows. The audience line joins the class names, or shows a whole-school
 * label when clazzNames is null. The picture is the first image URL or a default icon, and
 * enableStatus picks the badge and caption. weekIndex and CommonUtil.Check on createUser together
 * decide the more button.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.util.GlideUtil

class TCookListAdapter : BaseQuickAdapter<CookBean,BaseViewHolder>(R.layout.item_t_cook_list){

    /**
     * This is set from outside, and any negative value hides the more button on every row.
     */
    var weekIndex = 0

    override fun convert(helper: BaseViewHolder, item: CookBean) {

        if (item.clazzNames == null){
            helper.setTextColor(R.id.item_class_name,Color.parseColor("#8D440E"))
            helper.setText(R.id.item_class_name,"全校")
        }else{
            // For names A and B this builds A and B, each in its own font tag, with one untagged
            // slash between them, so the slash keeps the TextView colour set below.
            val student = StringBuffer()
            for (i in 0 until item.clazzNames!!.size){
                if (i == item.clazzNames!!.size-1){
                    student.append("<font color='#8D440E'>${item.clazzNames!![i]}</font>")
                }else{
                    student.append("<font color='#8D440E'>${item.clazzNames!![i]}</font>/")
                }
            }
            helper.setTextColor(R.id.item_class_name,Color.parseColor("#E7B087"))
            helper.setText(R.id.item_class_name,Html.fromHtml(student.toString()))
        }

        if (item.imageUrls.isNullOrEmpty()){
            helper.setImageResource(R.id.item_cook_image,R.mipmap.ic_list_item_cook)
        }else{
            GlideUtil.getInstance().loadImageCenterCrop(context as Activity,item.imageUrls!![0],helper.getView(R.id.item_cook_image))
        }

        // Only the string 0 counts as unpublished, and any other value, null included, takes the
        // published branch.
        if (item.enableStatus == "0"){
            helper.setVisible(R.id.item_cook_status,true)
            helper.setText(R.id.item_cook_teacher,item.appellation+"  食谱还未发布")
        }else{
            helper.setGone(R.id.item_cook_status,true)
            helper.setText(R.id.item_cook_teacher,item.appellation+"  发布了新的食谱")
        }


        // Parses createTime with the full date-time pattern, then shows only the month, day, hour
        // and minute.
        helper.setText(R.id.item_cook_time, TimeUtils.millis2String(TimeUtils.string2Millis(item.createTime,"yyyy-MM-dd HH:mm:ss"),"MM月dd日 HH:mm"))

        if (weekIndex < 0){
            helper.setGone(R.id.item_cook_more,true)
        }else{
            //判断作者是否是本人
            if (CommonUtil.Check(item.createUser)){
                helper.setVisible(R.id.item_cook_more,true)
            }else{
                helper.setGone(R.id.item_cook_more,true)
            }
        }


    }
}
