/*
 * Lists cook books, each titled by its remark and holding a nested vertical list of its dishes
 * rendered by CookBookItemAdapter. Each bind builds a fresh inner adapter and layout manager, so
 * nested state does not carry over between recycled rows.
 */
package com.solbero.jyb.mvp.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.CookBook
import com.solbero.jyb.util.ViewUtils

class CookBookNewAdapter : BaseQuickAdapter<CookBook, BaseViewHolder>(R.layout.item_cook_book_new) {
    override fun convert(holder: BaseViewHolder, item: CookBook) {
        // Only the first row gets a 15dp top and 10dp bottom margin; others are reset to zero so a
        // recycled first-row view loses the extra space.
        if (holder.adapterPosition == 0) {
            ViewUtils.setMargins(holder.itemView, 0, SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(10f))
        } else {
            ViewUtils.setMargins(holder.itemView, 0, 0, 0, 0)
        }
        holder.setText(R.id.item_cook_book_title, item.remark)
        val cookBookItemAdapter = CookBookItemAdapter()
        val cookRecycler = holder.getView<RecyclerView>(R.id.cook_book_recycler)
        cookRecycler.layoutManager = LinearLayoutManager(context)
        cookRecycler.adapter = cookBookItemAdapter
        cookBookItemAdapter.setList(item.dishesTemp)
        // Registers the delete view for child-click callbacks on the inner adapter.
        cookBookItemAdapter.addChildClickViewIds(R.id.item_del)

    }
}
