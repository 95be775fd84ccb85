/*
 * Binds each MainItemBean to one of four row layouts picked by its item type (0 to 3): an audio or
 * video card, a text article with an optional cover, an article with a three-column image grid,
 * and an article with one image. The library calls convert for every bind and switches on
 * holder.itemViewType, so each branch only touches the views of its own layout. Article rows open
 * ArticleDetailActivity with the whole item. Grid images open ImagePreviewActivity at the tapped
 * index. One spacing decoration is shared by every nested grid.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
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
import com.solbero.jyb.util.ViewUtils
import com.google.android.material.imageview.ShapeableImageView
import java.math.RoundingMode
import java.text.DecimalFormat

class FindMenuAdapter :BaseMultiItemQuickAdapter<MainItemBean, BaseViewHolder>(null){
    /**
     * One instance is shared by all nested grids, so convert removes it before adding it again; a
     * recycled grid therefore never stacks two spacings.
     */
    private val decoration = SpaceItemDecoration(0, SizeUtils.dp2px(10f))

    init {
        // The item's type value picks the layout, so MainItemBean must report 0, 1, 2 or 3 to get
        // a matching layout.
        addItemType(0,R.layout.item_audio_sub_list_child)
        addItemType(1,R.layout.item_main_article)
        addItemType(2,R.layout.item_main_article_2)
        addItemType(3,R.layout.item_main_article_3)
    }

    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        when(holder.itemViewType){
            0->{
                // The margins are set again on every bind, because a recycled view keeps whatever
                // was applied to it before.
                ViewUtils.setMargins(holder.itemView,SizeUtils.dp2px(10f),SizeUtils.dp2px(16f),SizeUtils.dp2px(10f),0)
                GlideUtil.getInstance().loadImageCenterCrop(context as Activity, item.coverUrl, holder.getView(R.id.audio_child_image))
                // Only an exact match on describe gets the audio icon; any other text, or a null
                // hotspotDataType, gets the video icon.
                val drawable : Drawable = if (item.hotspotDataType?.describe == "音频专辑"){
                    context.resources.getDrawable(R.mipmap.ic_main_sub_audio)
                }else{
                    context.resources.getDrawable(R.mipmap.ic_main_sub_video)
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are
                // set from its own minimum size.
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                holder.getView<TextView>(R.id.audio_child_num).setCompoundDrawables(drawable,null,null,null)
                // Counts above 10000 are shown in units of ten thousand, cut down to one decimal:
                // 12345 gives 1.2345, shown as "1.2W", and 19999 gives "1.9W". Exactly 10000 stays
                // "10000".
                if (item.readCounter>10000){
                    val decimalFormat = DecimalFormat("0.0")
                    decimalFormat.roundingMode = RoundingMode.DOWN
                    holder.setText(R.id.audio_child_num,decimalFormat.format(item.readCounter.toDouble()/10000)+"W")
                }else{
                    holder.setText(R.id.audio_child_num,item.readCounter.toString())
                }
                holder.setText(R.id.audio_child_title,item.title)
                holder.setText(R.id.audio_child_author,item.columnName)
                // The content is parsed as HTML, so tags show as formatting, not as raw text.
                holder.setText(R.id.audio_child_content, Html.fromHtml(item.content))
            }
            1->{
                holder.setText(R.id.item2_title,item.title)
                val imageview = holder.getView<ShapeableImageView>(R.id.item2_image)
                // The image is hidden only when both coverUrl and coverUrls are empty; otherwise
                // coverUrl is used first, then the first entry of coverUrls.
                if (EmptyUtils.isEmpty(item.coverUrl) && EmptyUtils.isEmpty(item.coverUrls)){
                    holder.setGone(R.id.item2_image,true)
                }else{
                    holder.setVisible(R.id.item2_image,true)
                    GlideUtil.getInstance().loadImageCenterCrop(
                        context as Activity,
                        if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl  else item.coverUrls?.firstOrNull(),
                        imageview
                    )
                }
                holder.itemView.setOnClickListener {
                  toArticleDetailActivity(item)
                }
                // The label is the column name (empty when there is no columnInfo), two spaces,
                // then the read and comment counts.
                holder.setText(
                    R.id.read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论"
                )
            }
            2->{
                holder.setText(R.id.article2_title,item.title)
                // A new child adapter is built on every bind, so the click listener below always
                // sees the item now bound.
                val adapter =Article2Adapter()
                val recyclerview = holder.getView<RecyclerView>(R.id.article2_recycler)
                recyclerview.layoutManager = GridLayoutManager(context,3)
                recyclerview.removeItemDecoration(decoration)
                recyclerview.addItemDecoration(decoration)
                recyclerview.adapter = adapter
                adapter.setList(item.coverUrls)
                // Position is an index into coverUrls, and the full list goes along, so the
                // preview can open at the tapped image.
                adapter.setOnItemClickListener { _, _, position ->
                    val intent = Intent(context,ImagePreviewActivity::class.java)
                    intent.putExtra("position",position)
                    intent.putStringArrayListExtra("images", item.coverUrls)
                    context.startActivity(intent)
                }
                // Taps outside the grid cells open the article itself.
                holder.itemView.setOnClickListener {
                    toArticleDetailActivity(item)
                }
                holder.setText(
                    R.id.article2_read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论"
                )
            }
            3->{
                holder.setText(R.id.article3_title,item.title)
                // This layout never hides its image; when both cover fields are empty, the loader
                // is passed null.
                GlideUtil.getInstance().loadImageCenterCrop(
                    context as Activity,
                    if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl  else item.coverUrls?.firstOrNull(),
                    holder.getView(R.id.article3_image)
                )
                holder.setText(R.id.article3_read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论")
                holder.itemView.setOnClickListener {
                    toArticleDetailActivity(item)
                }
            }
        }
    }

    private fun toArticleDetailActivity(item: MainItemBean){
        val intent = Intent(context, ArticleDetailActivity::class.java)
        // The whole item travels as an extra, so MainItemBean must be a type that putExtra
        // accepts.
        intent.putExtra("itemArticle", item)
        context.startActivity(intent)
    }
}
