/*
 * Binds school feed posts: publisher avatar with a sex-based fallback, name, reformatted publish
 * time, a body that depends on dynamicType, an expandable text block, like and comment counts, and
 * a read counter. Type 1 fills a nine-image grid, and type 2 shows a video cover whose orientation
 * is read from size values in the cover URL's query. Each type branch sets the visibility of
 * player, detail_frameL and multiGrid, so a recycled row does not keep an earlier post's layout.
 * Taps on the text are passed out through ExpanListener, which callers set with setExpanListener.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.wedget.ExpandableTextView4List
import com.solbero.jyb.wedget.NineGridTestLayout
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 校园动态
 */
class DynamicAdapter : BaseQuickAdapter<MainItemBean, BaseViewHolder>(R.layout.item_school_dynamic) {

    /**
     * Receiver for taps on the expandable text; it must be set before a user taps a post's text.
     */
    private var expanListener: ExpanListener? = null
    fun getExpanListener(): ExpanListener? = expanListener

    fun setExpanListener(expanListener: ExpanListener?) {
        this.expanListener = expanListener
    }

    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        // publisherSex "0" selects the women's default head; any other value, including null,
        // selects the men's.
        GlideUtil.getInstance().loadImageSetErrImage(
            context as Activity?,
            item.headPortrait,
            if (item.publisherSex == "0") R.mipmap.ic_head_women else R.mipmap.ic_head_man,
            holder.getView<ImageView>(R.id.item_head)
        )
        holder.setText(R.id.publish_person, item.publisher)
        // Parses publishTime with the full pattern and re-prints it with month, day, hour and
        // minute only, dropping the year and seconds.
        holder.setText(
            R.id.time,
            TimeUtils.millis2String(
                TimeUtils.string2Millis(
                    item.publishTime,
                    "yyyy-MM-dd HH:mm:ss"
                ), "MM月dd日 HH:mm"
            )
        )
         // detail_more is shown on every row regardless of type.
         holder.setVisible(R.id.detail_more, true)
        // Types other than 1 and 2 hide the image grid and the video views.
        when (item.dynamicType) {
            1 -> {//图片
                holder.setGone(R.id.player, true)
                holder.setGone(R.id.detail_frameL, true)
                holder.setVisible(R.id.multiGrid, true)
                holder.getView<NineGridTestLayout>(R.id.multiGrid).setUrlList(item.images)
            }
            2 -> {//视频
                holder.setVisible(R.id.player, true)
                holder.setVisible(R.id.detail_frameL, true)
                holder.setGone(R.id.multiGrid, true)

                val coverUrl = item.videoCover!!
                // No "?" in the URL means no size values, so the cover is treated as landscape.
                if (coverUrl.split("?").size == 1) {
                    holder.setVisible(R.id.image_horizontal, true)
                    holder.setGone(R.id.image_vertical, true)
                    GlideUtil.getInstance().loadImageCenterCrop(
                        context as Activity, item.videoCover,holder.getView<ImageView>(R.id.image_horizontal)
                    )
                } else {
                    // Reads sizes by position: for "c.jpg?w=720&h=1280", params[0] is
                    // "c.jpg?w=720", whose text after "=" is 720, and params[1] gives 1280; the
                    // first pair must be width and the second height.
                    val params = coverUrl.split("&")
                    val width = params[0].split("=")
                    val w = Integer.parseInt(width[1])
                    val height = params[1].split("=")
                    val h = Integer.parseInt(height[1])
                    // Only a strictly taller cover uses the vertical view; equal sides, e.g. 720
                    // by 720, use the horizontal one.
                    if (h > w) {
                        holder.setGone(R.id.image_horizontal, true)
                        holder.setVisible(R.id.image_vertical, true)
                        GlideUtil.getInstance().loadImageCenterCrop(
                            context as Activity, item.videoCover,
                            holder.getView<ImageView>(R.id.image_vertical)
                        )
                    } else {
                        holder.setVisible(R.id.image_horizontal, true)
                        holder.setGone(R.id.image_vertical, true)
                        GlideUtil.getInstance().loadImageCenterCrop(
                            context as Activity, item.videoCover,
                            holder.getView<ImageView>(R.id.image_horizontal)
                        )
                    }
                }
            }
            else -> {
                holder.setGone(R.id.player, true)
                holder.setGone(R.id.detail_frameL, true)
                holder.setGone(R.id.multiGrid, true)
            }
        }

        //文本
        val expandableTextView = holder.getView<ExpandableTextView4List>(R.id.detail_tv_content)
        // Empty content removes the text view from layout; otherwise the text is set and both the
        // expand link and the body report the post's position.
        if (EmptyUtils.isEmpty(item.content)) {
            holder.setGone(R.id.detail_tv_content, true)
        } else {
            holder.setVisible(R.id.detail_tv_content, true)
            expandableTextView.setText(item.content, false)
            // The position is read when the tap happens rather than at bind time, so it reflects
            // any moves since binding.
            expandableTextView.setTvExpandTextClick {
                expanListener!!.expanContentClick(holder.adapterPosition)
            }
            expandableTextView.setExpandableTextViewClick {
                expanListener!!.expanContentClick(holder.adapterPosition)
            }
        }

        //点赞
        val drawable = if (item.userPraise != null) {
            // The pressed icon is chosen whenever userPraise is non-null; otherwise the normal
            // icon is used.
            context.resources.getDrawable(R.mipmap.ic_like_new_press)
        } else {
            context.resources.getDrawable(R.mipmap.ic_like_new_normal)
        }
        holder.getView<TextView>(R.id.item_like).setCompoundDrawablesWithIntrinsicBounds(
            drawable, null,
            null, null
        )
        // Zero likes or comments show a fixed label instead of "0".
        holder.setText(
            R.id.item_like,
            if (item.praiseNums == 0) "点赞" else item.praiseNums.toString()
        )
        holder.setText(
            R.id.item_talk,
            if (item.commentNums == 0) "评论" else item.commentNums.toString()
        )

        // Counts above 10000 are shown in units of ten thousand with a "W" suffix; exactly 10000
        // still prints as 10000.
        if (item.readCounter > 10000L) {
            val df = DecimalFormat("0.0")
            df.roundingMode = RoundingMode.DOWN
            // Truncates to one decimal: 12345 / 10000 = 1.2345 formats as "1.2", giving "1.2W",
            // and 19999 gives "1.9W" rather than "2.0W".
            val w = df.format(item.readCounter.toDouble() / 10000)
            holder.setText(R.id.item_read_num, w + "W")
        } else {
            holder.setText(R.id.item_read_num, item.readCounter.toString())
        }
    }

    /**
     * Callbacks for taps in a post; pressType defaults to 0, and this adapter only calls
     * expanContentClick with that default.
     */
    interface ExpanListener {
        fun expanContentClick(position: Int, pressType : Int=0)
        fun expanPersonClick(position: Int, pressType : Int=0)
    }
}
