/*
 * Builds the discovery page from one list of entries whose item type picks the row: 0 is a paged
 * menu header, 1 a video album grid, 2 an audio album list, and 3 to 5 are three article layouts.
 * Header and album rows ignore their own entry and draw from listMenu, videoAlbumList and
 * audioAlbumList. Callers set these on the adapter and they are read at bind time, so a change
 * shows only after those rows are rebound. Article rows share a card style where the entry flagged
 * first gets rounded top corners and a top gap. Every article tap goes through
 * toArticleDetailActivity, which opens the detail and raises the row's read count.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.FindMenuItem
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.activity.ArticleDetailActivity
import com.solbero.jyb.mvp.ui.view.RadiusCardView
import com.solbero.jyb.mvp.ui.view.SpaceItemDecoration
import com.solbero.jyb.mvp.ui.view.ViewPagerIndicator
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.ViewUtils
import com.google.android.material.imageview.ShapeableImageView

class FindMainAdapter : BaseMultiItemQuickAdapter<MainItemBean, BaseViewHolder>() {

    /**
     * Pages for the header row. When this is null or empty, the header bind leaves the pager's
     * existing adapter in place.
     */
    var listMenu: List<FindMenuItem>? = null
    var videoAlbumList: List<MainItemBean>? = null
    var audioAlbumList: List<MainItemBean>? = null
    /**
     * Shared by every nested article grid, so a bind can remove and re-add the same instance
     * without stacking spacing.
     */
    private val decoration = SpaceItemDecoration(0, SizeUtils.dp2px(10f))

    init {
        addItemType(0, R.layout.layout_find_head)
        addItemType(1, R.layout.item_find_video_sub)
        addItemType(2, R.layout.item_find_audio_sub)
        addItemType(3, R.layout.item_main_article)
        addItemType(4, R.layout.item_main_article_2)
        addItemType(5, R.layout.item_main_article_3)
    }

    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        when (holder.itemViewType) {
            // The header pager gets a fresh MenuPagerAdapter over a copy of listMenu, and the
            // indicator is given its page count. The host context must be a FragmentActivity for
            // the cast to hold.
            0 -> {
                val pager = holder.getView<ViewPager2>(R.id.find_head_recycler)
                val indicator = holder.getView<ViewPagerIndicator>(R.id.home_menu_indicator)
                if (listMenu != null && listMenu?.isNotEmpty() == true) {
                    val menuAdapter = MenuPagerAdapter(context as FragmentActivity)
                    menuAdapter.dataList = listMenu!!.toMutableList()
                    pager.adapter = menuAdapter
                    indicator.setViewPager2(pager, menuAdapter.itemCount)
                }
            }
            1 -> {
                // Video and audio rows hand the whole album list to a new nested adapter on each
                // bind: a three-column grid for video and a vertical list for audio.
                val videoRecycler = holder.getView<RecyclerView>(R.id.find_video_recycler)
                val videoAdapter = FindVideoAdapter()
                videoRecycler.layoutManager = GridLayoutManager(context, 3)
                videoRecycler.adapter = videoAdapter
                videoAdapter.setList(videoAlbumList)
            }
            2 -> {
                val audioRecycler = holder.getView<RecyclerView>(R.id.find_audio_recycler)
                val audioAdapter = FindAudioAdapter()
                audioRecycler.layoutManager = LinearLayoutManager(context)
                audioRecycler.adapter = audioAdapter
                audioAdapter.setList(audioAlbumList)
            }
            5 -> {
                // The card shape depends on isFirstArticle: the first article gets 8dp top-left
                // and top-right radii and a 10dp top margin, and all others get zero radii and
                // margins. Both branches set the values because a recycled holder keeps the
                // previous row's shape. Types 3 and 4 repeat this block.
                val root = holder.itemView as RadiusCardView
                if (item.isFirstArticle) {
                    root.setTlRadiu(SizeUtils.dp2px(8f))
                    root.setTrRadiu(SizeUtils.dp2px(8f))
                    root.setBrRadiu(0f)
                    root.setBrRadiu(0f)
                    ViewUtils.setMargins(root, 0, SizeUtils.dp2px(10f), 0, 0)
                } else {
                    root.setTlRadiu(0)
                    root.setTrRadiu(0)
                    ViewUtils.setMargins(root, 0, 0, 0, 0)
                }
                // -1 is the ARGB int for opaque white. It is set on article_root on each bind, as
                // in the other article types.
                holder.setBackgroundColor(
                    R.id.article_root,
                    -1
                )
                holder.setText(R.id.article3_title, item.title)
                // Uses coverUrl when it is not empty, otherwise the first coverUrls entry. The
                // image is loaded even when both are empty.
                GlideUtil.getInstance().loadImageCenterCrop(
                    context as Activity,
                    if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(),
                    holder.getView(R.id.article3_image)
                )
                holder.setText(
                    R.id.article3_read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnName)) item.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论"
                )
                // adapterPosition is read at tap time, so the read-count update rebinds whichever
                // row the entry occupies then.
                holder.itemView.setOnClickListener {
                    // 跳转文章详情
                    toArticleDetailActivity(item, holder.adapterPosition)
                }
            }
            3 -> {
                val root = holder.itemView as RadiusCardView
                if (item.isFirstArticle) {
                    root.setTlRadiu(SizeUtils.dp2px(8f))
                    root.setTrRadiu(SizeUtils.dp2px(8f))
                    root.setBrRadiu(0f)
                    root.setBrRadiu(0f)
                    ViewUtils.setMargins(root, 0, SizeUtils.dp2px(10f), 0, 0)
                } else {
                    root.setTlRadiu(0)
                    root.setTrRadiu(0)
                    ViewUtils.setMargins(root, 0, 0, 0, 0)
                }
                holder.setBackgroundColor(
                    R.id.article_root,
                    -1
                )
                holder.setText(R.id.item2_title, item.title)
                val image = holder.getView<ShapeableImageView>(R.id.item2_image)
                // The image is gone only when both sources are empty. setVisible restores it for a
                // holder recycled from a hidden row.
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
                    toArticleDetailActivity(item, holder.adapterPosition)
                }
                // For example, columnName "Tech", readCounter 41 and commentNums 3 give "Tech
                // 41次阅读 · 3评论". An empty columnName leaves just the two leading spaces.
                holder.setText(
                    R.id.read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnName)) item.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论"
                )
            }
            4 -> {
                val root = holder.itemView as RadiusCardView
                if (item.isFirstArticle) {
                    root.setTlRadiu(SizeUtils.dp2px(8f))
                    root.setTrRadiu(SizeUtils.dp2px(8f))
                    root.setBrRadiu(0f)
                    root.setBrRadiu(0f)
                    ViewUtils.setMargins(root, 0, SizeUtils.dp2px(10f), 0, 0)
                } else {
                    root.setTlRadiu(0)
                    root.setTrRadiu(0)
                    ViewUtils.setMargins(root, 0, 0, 0, 0)
                }
                holder.setBackgroundColor(
                    R.id.article_root,
                    -1
                )
                holder.setText(R.id.article2_title, item.title)
                // The nested three-column grid of coverUrls is rebuilt with a new adapter and
                // layout manager on each bind.
                val article2Adapter = Article2Adapter()
                val recycler = holder.getView<RecyclerView>(R.id.article2_recycler)
                recycler.layoutManager = GridLayoutManager(context, 3)
                recycler.removeItemDecoration(decoration)
                recycler.addItemDecoration(decoration)
                recycler.adapter = article2Adapter
                article2Adapter.setList(item.coverUrls)
                // Unlike the child article list, tapping a grid image here opens the article
                // detail rather than an image preview, and it also raises the read count.
                article2Adapter.setOnItemClickListener { adapter, view, position ->
                    // 跳转文章详情
                    toArticleDetailActivity(item, holder.adapterPosition)
                }
                holder.itemView.setOnClickListener {
                    // 跳转文章详情
                    toArticleDetailActivity(item, holder.adapterPosition)
                }
                holder.setText(
                    R.id.article2_read_num,
                    "${if (EmptyUtils.isNotEmpty(item.columnName)) item.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论"
                )
            }
        }
    }

    /**
     * Puts the entry into the intent under "itemArticle", starts the detail screen, then raises
     * readCounter by one and rebinds position. For example, a row showing "41次阅读" shows "42次阅读"
     * afterwards. The increment happens after putExtra.
     */
    private fun toArticleDetailActivity(item: MainItemBean, position: Int) {
        // 跳转文章详情
        val intent = Intent(context, ArticleDetailActivity::class.java)
        intent.putExtra("itemArticle", item)
        context.startActivity(intent)
        // 阅读数+1
        item.readCounter++
        notifyItemChanged(position)
    }
}
