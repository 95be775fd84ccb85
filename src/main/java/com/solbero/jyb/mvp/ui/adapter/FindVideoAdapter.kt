/*
 * Shows video subscriptions in one layout: a cover, a shortened watch count and a title. A tap
 * opens VideoSubActivity with the item, then raises the item's own count and rebinds the row, so
 * the new number shows at once without reloading.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.activity.VideoSubActivity
import com.solbero.jyb.util.GlideUtil
import java.math.RoundingMode
import java.text.DecimalFormat

class FindVideoAdapter : BaseQuickAdapter<MainItemBean,BaseViewHolder>(R.layout.item_find_video_sub_child){

    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        GlideUtil.getInstance().loadImageCenterCrop(context as Activity, item.coverUrl, holder.getView(R.id.find_video_chile_image))
        // Same truncation rule as the article list: 25678 becomes 2.5678, shown as "2.5W"; 10000
        // or less is shown in full.
        if (item.readCounter >10000){
            val decimalFormat = DecimalFormat("0.0")
            decimalFormat.roundingMode = RoundingMode.DOWN
            holder.setText(R.id.child_watch_num,decimalFormat.format(item.readCounter.toDouble()/10000)+"W")
        }else{
            holder.setText(R.id.child_watch_num,item.readCounter.toString())
        }
        holder.setText(R.id.child_sub_name,item.title)
        holder.itemView.setOnClickListener {
            val intent = Intent(context, VideoSubActivity::class.java)
            intent.putExtra("videoSub", item)
            context.startActivity(intent)
            // Only the in-memory item changes; notifyItemChanged calls convert again, so the label
            // shows the raised count.
            ++item.readCounter
            notifyItemChanged(holder.adapterPosition)
        }

    }
}
