/*
 * Binds article entries into one of three row layouts, chosen by the entry's item type. Type 1 is
 * a title with an optional single cover, type 2 is a title over a three-column grid of covers, and
 * type 3 is a title with one cover that is always loaded. Every row shows the same column, read
 * and comment line, and a tap on the row opens ArticleDetailActivity through
 * toArticleDetailActivity. In type 2, tapping a grid image opens ImagePreviewActivity instead.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.activity.ArticleDetailActivity
import com.solbero.jyb.mvp.ui.activity.ImagePreviewActivity
import com.solbero.jyb.mvp.ui.view.SpaceItemDecoration
import com.solbero.jyb.util.GlideUtil
import com.google.android.material.imageview.ShapeableImageView

class FindChildArticleAdapter : BaseMultiItemQuickAdapter<MainItemBean, BaseViewHolder>() {

    /**
     * A single instance is shared by every nested grid, so a bind can remove it by identity before
     * adding it. A recycled row therefore never gets this spacing twice.
     */
    private val decoration = SpaceItemDecoration(0, SizeUtils.dp2px(10f))

    /**
     * Maps each item type to its layout; the type of each row is read from its MainItemBean.
     */
    init {
        addItemType(1, R.layout.item_main_article)
        addItemType(2, R.layout.item_main_article_2)
        addItemType(3, R.layout.item_main_article_3)
    }

    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.item2_title, item.title)
                val image = holder.getView<ShapeableImageView>(R.id.item2_image)
                // The cover is hidden only when both coverUrl and coverUrls are empty. Otherwise
                // coverUrl wins and the first list entry is the fallback. Visibility is set back
                // explicitly because a recycled holder may still be gone from an earlier row.
                if (EmptyUtils.isEmpty(item.coverUrl) && EmptyUtils.isEmpty(item.coverUrls)) {
                    holder.setGone(R.id.item2_image, true)
                } else {
                    holder.setVisible(R.id.item2_image, true)
                    GlideUtil.getInstance().loadImageCenterCrop(
                        context as Activity,
                        if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(),
                        image
                    )
                }
                holder.itemView.setOnClickListener {
                    // 跳转文章详情
                    toArticleDetailActivity(item)
                }
                // The text is columnName (or nothing), two spaces, then the counts. For example,
                // columnName null, readCounter 5 and commentNums 2 give "  5次阅读 · 2评论".
                holder.setText(
                    R.id.read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnName)) item.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论"
                )
            }
            2 -> {
                holder.setText(R.id.article2_title, item.title)
                // A new nested adapter and layout manager are made on every bind, so the grid
                // always holds this entry's coverUrls and not those of a row the holder showed
                // before.
                val article2Adapter = Article2Adapter()
                val recycler = holder.getView<RecyclerView>(R.id.article2_recycler)
                recycler.layoutManager = GridLayoutManager(context, 3)
                recycler.removeItemDecoration(decoration)
                recycler.addItemDecoration(decoration)
                recycler.adapter = article2Adapter
                article2Adapter.setList(item.coverUrls)
                // The preview gets the tapped index and the whole URL list, so it can open on the
                // tapped image.
                article2Adapter.setOnItemClickListener { adapter, view, position ->
                    // 跳转图片预览界面
                    val intent = Intent(context, ImagePreviewActivity::class.java)
                    intent.putExtra("position", position)
                    intent.putStringArrayListExtra("images", item.coverUrls)
                    context.startActivity(intent)
                }
                holder.itemView.setOnClickListener {
                    // 跳转文章详情
                    toArticleDetailActivity(item)
                }
                holder.setText(
                    R.id.article2_read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnName)) item.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论"
                )
            }
            3 -> {
                holder.setText(R.id.article3_title, item.title)
                // Unlike type 1 there is no hidden case here: the image is loaded even when
                // coverUrl is empty, using the first coverUrls entry, which is null when that list
                // is null or empty.
                GlideUtil.getInstance().loadImageCenterCrop(
                    context as Activity,
                    if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(),
                    holder.getView(R.id.article3_image)
                )
                holder.setText(
                    R.id.article3_read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnName)) item.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论"
                )
                holder.itemView.setOnClickListener {
                    // 跳转文章详情
                    toArticleDetailActivity(item)
                }
            }
        }
    }

    /**
     * Passes the entry under "itemArticle". Unlike FindMainAdapter's version, it leaves
     * readCounter unchanged and rebinds nothing.
     */
    private fun toArticleDetailActivity(item: MainItemBean) {
        // 跳转文章详情
        val intent = Intent(context, ArticleDetailActivity::class.java)
        intent.putExtra("itemArticle", item)
        context.startActivity(intent)
    }
}
