/*
 * An adapter of definition levels given as ints, labelling each and marking the one equal to
 * chooseIndex with a tag and yellow text. Row height follows mScreenMode; changing either field
 * shows only when rows are bound again.
 */
package com.solbero.jyb.wedget.yinshi

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.ScreenUtils
import com.solbero.jyb.R

class DefinitionAdapter() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_definition,null) {

    /**
     * Compared with item values, not positions.
     */
    var chooseIndex = -1

    var mScreenMode: ScreenMode = ScreenMode.Small

    override fun convert(holder: BaseViewHolder, item: Int) {
        val layoutParams = holder.itemView.layoutParams
        if (mScreenMode == ScreenMode.Small) {
            // Screen width 1080 gives 1080 * 0.5625 / 5 = 121.5, truncated to 121 px; in other
            // modes a height of 1920 gives 384 px.
            layoutParams.height = (ScreenUtils.getScreenWidth() * 0.5625 / 5).toInt()
        } else {
            layoutParams.height = ScreenUtils.getScreenHeight() / 5
        }
        holder.itemView.layoutParams = layoutParams
        holder.setText(R.id.item_definition,getDefinitionString(item))
        if (chooseIndex == item){
            holder.setVisible(R.id.item_definition_tag,true)
            holder.setTextColor(R.id.item_definition, ContextCompat.getColor(context,R.color.color_yellow))
        }else{
            holder.setGone(R.id.item_definition_tag,true)
            holder.setTextColor(R.id.item_definition, ContextCompat.getColor(context,R.color.common_white))
        }
    }

    fun getDefinitionString(i: Int): String {
        // Any value but 1, 2 or 3, including 0 and negatives, gets the last label.
        return when (i) {
            1 -> "均衡"
            2 -> "高清"
            3 -> "超清"
            else -> "流畅"
        }
    }
}
