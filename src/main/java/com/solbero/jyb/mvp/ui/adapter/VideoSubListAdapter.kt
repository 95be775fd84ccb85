/*
 * Binds video cards with cover, view count, title, column name and creation date.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.util.GlideUtil

import java.math.RoundingMode
import java.text.DecimalFormat

class VideoSubListAdapter :BaseQuickAdapter<MainItemBean,BaseViewHolder>(R.layout.item_video_sub_list_child) {
    override fun convert(helper: BaseViewHolder, item: MainItemBean) {
        // Needs an Activity context, otherwise the cast throws.
        GlideUtil.getInstance().loadImageCenterCrop(context as Activity,item?.coverUrl,helper.getView<ImageView>(R.id.video_child_image))
       // Counts above 10000 show in units of 10000, rounded down to one decimal: 123456 gives
       // 12.3456, shown as "12.3W"; exactly 10000 still shows as "10000".
       if (item.readCounter>10000){
           val df = DecimalFormat("0.0")
           df.roundingMode = RoundingMode.DOWN
           helper.setText(R.id.video_child_watch_num,"${df.format(item.readCounter.toDouble()/10000)}W")
       }else{
           helper.setText(R.id.video_child_watch_num,"${item.readCounter}")
       }
        helper.setText(R.id.video_child_title,item?.title)
        helper.setText(R.id.video_child_author,item?.columnName)
        // Keeps the first ten characters, so createTime must have at least ten or substring
        // throws.
        helper.setText(R.id.video_child_date,item?.createTime?.substring(0,10))
    }
}
