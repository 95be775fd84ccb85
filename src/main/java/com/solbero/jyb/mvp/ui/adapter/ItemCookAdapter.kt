package com.solbero.jyb.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.RecipeItem
import com.solbero.jyb.util.GlideUtil

/** The dishes of one meal of the cook calendar: a picture and the dish's name each. */
class ItemCookAdapter : BaseQuickAdapter<RecipeItem, BaseViewHolder>(R.layout.item_cook_food) {

    override fun convert(holder: BaseViewHolder, item: RecipeItem) {
        holder.setText(R.id.item_cook_food_name, item.foodName)
        // images comes untyped from the server: a single URL or a list of them.
        val image = when (val images = item.images) {
            is String -> images
            is List<*> -> images.firstOrNull()?.toString()
            else -> null
        }
        GlideUtil.getInstance().loadImageSetErrImage(
            context, image, R.mipmap.ic_cook_normal, holder.getView<ImageView>(R.id.item_cook_food_image)
        )
    }
}
