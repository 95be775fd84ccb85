/*
 * Renders a mixed feed in which each MainItemBean's item type (0 to 3) selects one of four
 * layouts, and convert fills that layout. Type 0 is a fixed four-entry shortcut grid backed by a
 * nested MainItem1Adapter. Type 1 is a post card whose author, time and image fields come from one
 * of two sets of bean fields, chosen by stateType. Types 2 and 3 are article and activity cards
 * that open another screen when tapped. Clicks inside cards are forwarded to gridItemClickListener
 * and expanListener, which are dereferenced with !! and so must be set before those views can be
 * clicked.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.GridMain
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.activity.ArticleDetailActivity
import com.solbero.jyb.mvp.ui.activity.WebActivity
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.wedget.ExpandableTextView4List
import com.solbero.jyb.wedget.NineGridTestLayout
import com.solbero.jyb.wedget.VerticalImageSpan
import com.google.android.material.imageview.ShapeableImageView

class MainAdapter : BaseMultiItemQuickAdapter<MainItemBean, BaseViewHolder>(null) {

    /**
     * 0 makes type-1 rows read publisher, headPortrait, publishTime/activityDate and images; any
     * other value makes them read empName, userPortait, createTime and imageUrls. It is read on
     * each bind, so a change shows only on rows bound after it.
     */
    var stateType: Int = 0

    /**
     * The four type numbers here must match the branches in convert; convert has no branch for any
     * other number.
     */
    init {
        addItemType(0, R.layout.item_main_0)
        addItemType(1, R.layout.item_main_content)
        addItemType(2, R.layout.item_main_article)
        addItemType(3, R.layout.item_main_active)
    }



    /**
     * Branches on holder.itemViewType, so the branch always matches the layout the holder was
     * inflated with. Holders are recycled, so most checks set visibility in both arms; otherwise a
     * row could keep a view state left by the previous row.
     */
    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        when (holder.itemViewType) {

            0 -> {
                // A new nested adapter and layout manager are created on every bind of this row;
                // four entries in four columns fill exactly one grid row.
                val mainItem1Adapter = MainItem1Adapter()
                val recycler = holder.getView<RecyclerView>(R.id.item_0)
                recycler.layoutManager = GridLayoutManager(context, 4)
                recycler.adapter = mainItem1Adapter
                // Only the second label varies: a PATRIARCH identity gets the first text, any
                // other identity the second.
                val gridMains = arrayOf(

                    GridMain(R.mipmap.ic_main_grid2, "宝宝视频"),
                    GridMain(
                            R.mipmap.ic_main_grid3,
                            if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                                "考勤请假"
                            } else {
                                "宝宝考勤"
                            }
                    ),
                    GridMain(R.mipmap.ic_main_grid5, "园所食谱"),
                    GridMain(R.mipmap.ic_main_grid6, "校园动态")
                )
                mainItem1Adapter.setList(gridMains.toList())

                // The grid position (0 to 3, in gridMains order) goes straight to
                // gridItemClickListener; with no listener set, the !! throws NullPointerException
                // on click.
                mainItem1Adapter.setOnItemClickListener { adapter, view, position ->
                    gridItemClickListener!!.gridItemClick(position)
                }

            }
            1 -> {
                // stateType 0 reads the publisher fields; the else branch reads the employee
                // fields with the same view handling.
                if (stateType == 0) {
                    // Avatar and name are hidden or shown together, so a recycled row never shows
                    // a previous row's author.
                    if (EmptyUtils.isEmpty(item.publisher)) {
                        holder.setGone(R.id.item_head, true)
                        holder.setGone(R.id.item_people_name, true)
                    } else {
                        holder.setVisible(R.id.item_head, true)
                        holder.setVisible(R.id.item_people_name, true)
                        holder.setText(R.id.item_people_name, item.publisher)
                        GlideUtil.getInstance().loadCircleImage(
                            context as Activity,
                            item.headPortrait, holder.getView(R.id.item_head)
                        )
                    }
                    // publishTime is preferred and activityDate is the fallback. Both are parsed
                    // with the pattern "yyyy-MM-dd HH:mm:ss" and redisplayed as month, day, hour
                    // and minute with no year.
                    if (EmptyUtils.isNotEmpty(item.publishTime)) {
                        holder.setText(
                            R.id.time,
                            TimeUtils.millis2String(
                                TimeUtils.string2Millis(
                                    item.publishTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "MM月dd日 HH:mm"
                            )
                        )
                    } else {
                        holder.setText(
                            R.id.time,
                            TimeUtils.millis2String(
                                TimeUtils.string2Millis(
                                    item.activityDate,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "MM月dd日 HH:mm"
                            )
                        )
                    }
                } else {
                    // Same author handling as above, using empName and userPortait; the time
                    // always comes from createTime with no fallback.
                    if (EmptyUtils.isEmpty(item.empName)) {
                        holder.setGone(R.id.item_head, true)
                        holder.setGone(R.id.item_people_name, true)
                    } else {
                        holder.setVisible(R.id.item_head, true)
                        holder.setVisible(R.id.item_people_name, true)
                        holder.setText(R.id.item_people_name, item.empName)
                        GlideUtil.getInstance().loadCircleImage(
                            context as Activity,
                            item.userPortait, holder.getView(R.id.item_head)
                        )
                    }
                    holder.setText(
                        R.id.time,
                        TimeUtils.millis2String(
                            TimeUtils.string2Millis(
                                item.createTime,
                                "yyyy-MM-dd HH:mm:ss"
                            ), "MM月dd日 HH:mm"
                        )
                    )
                }

                // item_go visibility depends only on CommonUtil.Check(createUser), in both
                // stateType modes.
                if (CommonUtil.Check(item.createUser)) {
                    holder.setVisible(R.id.item_go, true)
                } else {
                    holder.setGone(R.id.item_go, true)
                }

                //设置文本
                val expandText = holder.getView<ExpandableTextView4List>(R.id.item_text)
                // An empty content hides the text. Otherwise the expand label and the text body
                // both report the row's current adapterPosition to expanContentClick with the
                // default pressType 0.
                if (EmptyUtils.isEmpty(item.content)) {
                    holder.setGone(R.id.item_text, true)
                } else {
                    holder.setVisible(R.id.item_text, true)
                    expandText.setText(item.content, false)
                    expandText.setTvExpandTextClick(View.OnClickListener {
                        expanListener!!.expanContentClick(holder.adapterPosition)
                    })
                    expandText.setExpandableTextViewClick(View.OnClickListener {
                        expanListener!!.expanContentClick(holder.adapterPosition)
                    })
                }

                //设置点赞和评论
                val drawable: Drawable = if (item.userPraise != null) {
                    expandText.resources.getDrawable(R.mipmap.ic_like_small_press)
                } else {
                    expandText.resources.getDrawable(R.mipmap.ic_like_small_nomal)
                }
                val like = holder.getView<TextView>(R.id.item_like)
                like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                // A count of 0 shows the placeholder word instead of "0"; any other count is shown
                // as a number.
                holder.setText(
                    R.id.item_like,
                    if (item.praiseNums == 0) "点赞" else item.praiseNums.toString()
                )
                holder.setText(
                    R.id.item_talk,
                    if (item.commentNums == 0) "评论" else item.commentNums.toString()
                )

                //类型判断
                item.hotspotDataType?.apply {
                    // describe decides which of three media areas is visible: item_text_img,
                    // item_food or the nine-grid.
                    when (describe) {
                        "食谱" -> {
                            holder.setGone(R.id.item_text_img, true)
                            holder.setVisible(R.id.item_food, true)
                            holder.setGone(R.id.nine_grid_test_item02, true)
                            holder.setText(R.id.text_food, item.title)
                        }

                        "相册", "食材" -> {
                            holder.setGone(R.id.item_text_img, true)
                            holder.setGone(R.id.item_food, true)
                            holder.setVisible(R.id.nine_grid_test_item02, true)
                            val nineGridTestLayout = holder.getView<NineGridTestLayout>(R.id.nine_grid_test_item02)
                            nineGridTestLayout.setUrlList(item.resourceURLs)

                        }

                        "通知" -> {
                            // A notice shows the first resourceURLs entry; getOrNull passes null
                            // when the list is null or empty, and ic_erro_image2 is the error
                            // image.
                            holder.setGone(R.id.thumb_view_video, true)
                            holder.setVisible(R.id.item_text_img, true)
                            holder.setGone(R.id.item_food, true)
                            holder.setGone(R.id.nine_grid_test_item02, true)
                            holder.setText(R.id.title, item.title)
                            GlideUtil.getInstance()
                                .loadImageSetErrImage(
                                    context as Activity,
                                    item.resourceURLs?.getOrNull(0),
                                    R.mipmap.ic_erro_image2,
                                    holder.getView(R.id.text_img)
                                )

                        }

                        "直播", "摄像头", "短视频" -> {

                            // Video kinds reuse the text-image area with the video overlay shown;
                            // the title is cleared because a notice bound earlier may have left
                            // its title in this shared view.
                            holder.setVisible(R.id.thumb_view_video, true)
                            holder.setVisible(R.id.item_text_img, true)
                            holder.setGone(R.id.item_food, true)
                            holder.setGone(R.id.nine_grid_test_item02, true)
                            holder.setText(R.id.title, "")

                            GlideUtil.getInstance().loadImageCenterCrop(
                                context as Activity,
                                item.coverUrl, holder.getView(R.id.text_img)
                            )


                        }

                        else -> {

                        }
                    }
                } ?: kotlin.run {
                    // Reached only when hotspotDataType is null, because apply returns its
                    // non-null receiver. The nine-grid is then fed from images or imageUrls
                    // according to stateType.
                    holder.setGone(R.id.item_text_img, true)
                    holder.setGone(R.id.item_food, true)
                    holder.setVisible(R.id.nine_grid_test_item02, true)
                    val nineGridTestLayout = holder.getView<NineGridTestLayout>(R.id.nine_grid_test_item02)
                    //调用这个方法传入展示图片的集合URL
                    if (stateType == 0) {
                        nineGridTestLayout.setUrlList(item.images)
                    } else {
                        nineGridTestLayout.setUrlList(item.imageUrls)
                    }


                }

                //是否显示此行
                if (item.praiseNums == 0 && item.commentNums == 0) {
                    holder.setGone(R.id.item_last, true)
                } else {
                    holder.setVisible(R.id.item_last, true)
                    val builder = StringBuilder()
                    // Joins the praisers' names with commas and no trailing comma, e.g. names A,
                    // B, C give "A,B,C". The text is then prefixed with two spaces: the span
                    // replaces the first space with the like icon, and the second space separates
                    // the icon from the names.
                    if (item.praiseNums != 0 && item.praises != null) {
                        holder.setVisible(R.id.item_people, true)
                        for (i in 0 until item.praises!!.size) {
                            if (i == item.praises!!.size - 1) {
                                builder.append(item.praises!![i].userName)
                            } else {
                                builder.append(item.praises!![i].userName + ",")
                            }
                        }
                        val spannableString = SpannableString("  $builder")
                        val drawable1 = context.resources.getDrawable(R.mipmap.ic_like_small_blue)
                        // Bounds are set to the drawable's minimum size before it is wrapped,
                        // because the span draws the drawable at its bounds.
                        drawable1.setBounds(
                            0,
                            0,
                            drawable1.minimumWidth,
                            drawable1.minimumHeight
                        )
                        val span = VerticalImageSpan(drawable1)
                        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        val expandableTextView = holder.getView<ExpandableTextView4List>(R.id.item_people)
                        // The expand label shows the full praiseNums, which may exceed the names
                        // listed; tapping it reports pressType 2.
                        expandableTextView.setExpandLabel("${item.praiseNums} 人")
                        expandableTextView.setText(spannableString, false)
                        expandableTextView.setTvExpandTextClick(View.OnClickListener {
                            expanListener!!.expanPersonClick(holder.adapterPosition, 2)
                        })
                    } else {
                        holder.setGone(R.id.item_people, true)
                    }
                    // A new TalkAdapter is created on each bind. Tapping any comment reports the
                    // row's position with pressType 1, not the comment's position.
                    val talkRecycler = holder.getView<RecyclerView>(R.id.item_talk_recycler)
                    talkRecycler.layoutManager = LinearLayoutManager(context)
                    val talkAdapter = TalkAdapter()
                    talkRecycler.adapter = talkAdapter
                    talkAdapter.setList(item.comments)
                    talkAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
                        expanListener!!.expanPersonClick(holder.adapterPosition, 1)
                    }
                    // When the loaded comments differ in count from commentNums (e.g. 2 loaded of
                    // 5), the link to all comments shows the total; when they are equal, only the
                    // list is shown.
                    if (item.commentNums != 0 && EmptyUtils.isNotEmpty(item.comments)) {
                        val pl = holder.getView<TextView>(R.id.all_pl)
                        if (item.comments!!.size != item.commentNums) {
                            holder.setVisible(R.id.item_talk_recycler, true)
                            holder.setVisible(R.id.all_pl, true)
                            holder.setText(R.id.all_pl, "查看所有 ${item.commentNums} 条评论")
                        } else {
                            holder.setVisible(R.id.item_talk_recycler, true)
                            holder.setGone(R.id.all_pl, true)
                        }
                    } else {
                        // No comments, or a zero count, hides both the list and the link.
                        holder.setGone(R.id.item_talk_recycler, true)
                        holder.setGone(R.id.all_pl, true)
                    }


                }
            }
            // Article card. The cover is requested before the emptiness check, and an empty
            // coverUrl hides the image view.
            2 -> {
                holder.setText(R.id.item2_title, item.title)
                holder.setText(R.id.item2_content, item.content)
                val item2Image = holder.getView<ShapeableImageView>(R.id.item2_image)
                GlideUtil.getInstance()
                    .loadImageCenterCrop(context as Activity, item.coverUrl, item2Image)
                if (EmptyUtils.isEmpty(item.coverUrl)) {
                    holder.setGone(R.id.item2_image, true)
                } else {
                    holder.setVisible(R.id.item2_image, true)

                }
                // The listener is replaced on each bind, so it captures the current item. A tap
                // opens ArticleDetailActivity with relDataId under the "recipesId" key.
                holder.itemView.setOnClickListener {
                    val intent =
                        Intent(context, ArticleDetailActivity::class.java)
                    intent.putExtra("recipesId", item.relDataId)
                    context.startActivity(intent)
                }
            }

            // Activity card. Author handling matches the stateType 0 case, but the time comes only
            // from publishTime, and item_go is always hidden.
            3 -> {
                if (EmptyUtils.isEmpty(item.publisher)) {
                    holder.setGone(R.id.item_head, true)
                    holder.setGone(R.id.item_people_name, true)
                } else {
                    holder.setVisible(R.id.item_head, true)
                    holder.setVisible(R.id.item_people_name, true)
                    holder.setText(R.id.item_people_name, item.publisher)
                    GlideUtil.getInstance().loadCircleImage(
                            context as Activity,
                            item.headPortrait, holder.getView(R.id.item_head)
                    )
                }
                holder.setText(R.id.time, TimeUtils.millis2String(TimeUtils.string2Millis(item.publishTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"))
                holder.setGone(R.id.item_go, true)
                holder.setText(R.id.item_main_active_title, item.title)
                holder.setText(R.id.item_main_active_context, item.content)
                GlideUtil.getInstance().loadImageCenterCrop(context as Activity, item.coverUrl, holder.getView(R.id.item_main_active_image))
                if (EmptyUtils.isEmpty(item.coverUrl)) {
                    holder.setGone(R.id.item_main_active_image, true)
                } else {
                    holder.setVisible(R.id.item_main_active_image, true)
                }
                // A tap opens WebActivity with the first resourceURLs entry as "url"; the entry is
                // null when the list is null or empty.
                holder.itemView.setOnClickListener {
                    val intent =
                            Intent(context, WebActivity::class.java)
                    intent.putExtra("url", item.resourceURLs?.getOrNull(0))
                    context.startActivity(intent)
                }

            }
        }
    }

    //表格按钮点击事件接口
    var gridItemClickListener: GridItemClickListener? = null

    /**
     * position is the index of the tapped entry in the four-entry shortcut grid.
     */
    interface GridItemClickListener {
        fun gridItemClick(position: Int)
    }

    //扩展布局点击监听
    var expanListener: ExpanListener? = null

    /**
     * pressType values sent by convert: 0 (default) for post text, 1 for a comment row, 2 for the
     * praise label. position is the holder's adapterPosition at click time.
     */
    interface ExpanListener {
        fun expanContentClick(position: Int, pressType: Int = 0)
        fun expanPersonClick(position: Int, pressType: Int = 0)
    }
}
