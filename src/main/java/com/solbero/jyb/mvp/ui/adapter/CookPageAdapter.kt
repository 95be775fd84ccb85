/*
 * Renders meal sections: each RecipesType shows its describe text, a header background chosen from
 * that text, and its recipeItems in a nested ItemCookAdapter list. The divider line is hidden on
 * the last row only.
 */
package com.solbero.jyb.mvp.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.RecipesType

class CookPageAdapter : BaseQuickAdapter<RecipesType, BaseViewHolder>(R.layout.item_cook) {

    override fun convert(holder: BaseViewHolder, item: RecipesType) {
        holder.setText(R.id.cook_title, item.describe)

        // Matching is on the exact label text, e.g. "午餐" maps to shape_cook_3; any label outside
        // the five listed gets shape_cook_6.
        val bgRes = when (item.describe) {
            "早餐" -> R.drawable.shape_cook_1
            "早点" -> R.drawable.shape_cook_2
            "午餐" -> R.drawable.shape_cook_3
            "午点" -> R.drawable.shape_cook_4
            "晚餐" -> R.drawable.shape_cook_5
            else -> R.drawable.shape_cook_6
        }
        holder.setBackgroundResource(R.id.title_L, bgRes)

        val childView = holder.getView<RecyclerView>(R.id.item_cook_recycler)
        // Turns off nested scrolling so the inner list moves with the outer one instead of
        // scrolling on its own.
        childView.isNestedScrollingEnabled = false
        childView.layoutManager = LinearLayoutManager(context)
        val adapter = ItemCookAdapter()
        childView.adapter = adapter
        adapter.setList(item.recipeItems)
        // With five items, only position 4 hides v_line; all other positions show it again so
        // recycled rows regain the divider.
        if (data.size - 1 == holder.adapterPosition) {
            holder.setVisible(R.id.v_line, false)
        } else {
            holder.setVisible(R.id.v_line, true)
        }
    }
}
