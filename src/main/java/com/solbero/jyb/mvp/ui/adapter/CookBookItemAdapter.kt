/*
 * Binds dish entries showing image, name and weight in grams, and opens ImagePreviewActivity with
 * the single dish image when the picture is tapped. The edit flag is stored for callers through
 * isEdit and setEdit.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.DishesTemp
import com.solbero.jyb.mvp.ui.activity.ImagePreviewActivity
import com.solbero.jyb.util.GlideUtil
import com.google.android.material.imageview.ShapeableImageView

class CookBookItemAdapter : BaseQuickAdapter<DishesTemp, BaseViewHolder>(R.layout.item_cook_book_child) {
    private var isEdit = false
    fun isEdit(): Boolean = isEdit

    fun setEdit(edit: Boolean) {
        isEdit = edit
    }

    override fun convert(holder: BaseViewHolder, item: DishesTemp) {
        // Uses the adapter's own context cast to Activity, so the adapter must be attached to a
        // RecyclerView hosted in an Activity.
        GlideUtil.getInstance().loadImageSetErrImage(
            context as Activity,
            item.dishesImgUrl,
            R.mipmap.ic_cook_normal,
            holder.getView<ImageView>(R.id.item_cook_image)
        )
        holder.setText(R.id.item_cook_name, item.dishesName)
        // Weight is appended as text, e.g. "150" becomes "150 克".
        holder.setText(R.id.item_cook_weight, item.dishesWeight + " 克")
        holder.getView<ShapeableImageView>(R.id.item_cook_image).setOnClickListener {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            // The preview receives a one-element list, so 0 is the only valid start position.
            intent.putExtra("position", 0)
            intent.putStringArrayListExtra("images", arrayListOf(item.dishesImgUrl))
            context.startActivity(intent)
        }
    }
}
