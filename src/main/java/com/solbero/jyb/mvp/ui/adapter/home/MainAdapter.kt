/*
 * Binds the home feed's rows in a RecyclerView, choosing one of nine layouts per row (0 to 8) and
 * filling it from a MainItemBean. Row 0 is a header with a banner, a fixed five-entry grid and a
 * paged menu. The other types are content, article, activity, audio, video and live cards. The
 * host sets the public fields (banners, stateType, isEiditItem and the two listeners) before rows
 * are bound, because every bind reads them. Clicks either start ArticleDetailActivity or
 * WebActivity directly or are passed back through the listeners. A partial-update path in
 * onBindViewHolder refreshes only the like icon and count.
 */
package com.solbero.jyb.mvp.ui.adapter.home

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.FindMenuItem
import com.solbero.jyb.model.bean.GridMain
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.activity.ArticleDetailActivity
import com.solbero.jyb.mvp.ui.activity.WebActivity
import com.solbero.jyb.mvp.ui.adapter.Article2Adapter
import com.solbero.jyb.mvp.ui.adapter.BannerImagaAdapter
import com.solbero.jyb.mvp.ui.adapter.MenuPagerAdapter
import com.solbero.jyb.mvp.ui.view.SpaceItemDecoration
import com.solbero.jyb.mvp.ui.view.ViewPagerIndicator
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.ViewUtils
import com.solbero.jyb.wedget.ExpandableTextView4List
import com.solbero.jyb.wedget.NineGridTestLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 首页列表Adapter
 */
class MainAdapter(private val owner: LifecycleOwner? = null) : BaseMultiItemQuickAdapter<MainItemBean, BaseViewHolder>(null) {

    /**
     * 是否处于编辑状态
     */
    var isEiditItem = false

    /**
     * Adapter-wide mode read on every bind. The code checks for 0, 1 and 2. With 2, rows get no
     * margins, share and read-count views are hidden, and the edit checkbox can show. With 0 or 2,
     * content rows take publisher and publishTime; with any other value they take empName and
     * createTime.
     */
    var stateType: Int = 0

    /**
     * One instance is shared by every type-4 row's inner RecyclerView, which is why binding
     * removes it before adding it again.
     */
    private val decoration = SpaceItemDecoration(0, SizeUtils.dp2px(11f))

    /**
     * item 之间的间隔
     */
    private val bottomMargin = SizeUtils.dp2px(10f)

    /**
     * Receives header banner taps that are not articles, and "全文" or content taps on type-1 rows.
     * It is dereferenced with !!, so it must be set before those rows can be tapped.
     */
    var expanListener: ExpanListener? = null

    /**
     * Receives the index (0 to 4) of the tapped entry in the header's five-entry grid, in the
     * order the entries are listed in convert. It is dereferenced with !! and must be set first.
     */
    var gridItemClickListener: GridItemClickListener? = null

    /**
     * Banner data for the header row. The banner is only set up when this list is non-empty, and
     * each banner tap casts its data back to MainItemBean.
     */
    var banners: MutableList<MainItemBean>? = mutableListOf()

    /**
     * Maps each itemType to its layout. Types 2 and 5 share item_main_article_3 and differ only in
     * whether nineline is shown.
     */
    init {
        addItemType(0, R.layout.item_main_0)
        addItemType(1, R.layout.item_main_content)
        addItemType(2, R.layout.item_main_article_3)
        addItemType(3, R.layout.item_main_active)
        addItemType(4, R.layout.item_main_article_2)
        addItemType(5, R.layout.item_main_article_3)
        addItemType(6, R.layout.item_main_sub_audio)
        addItemType(7, R.layout.item_main_sub_video)
        addItemType(8, R.layout.item_main_sub_live)
    }

    /**
     * Dispatches on the holder's view type. Views are recycled, so each branch sets visibility
     * both ways for the views it toggles; otherwise a row would keep the state of the item bound
     * there before.
     */
    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        when (holder.itemViewType) {
            0 -> {
                // With no banners, the banner view is left untouched, and the grid and menu below
                // are still bound.
                if (EmptyUtils.isNotEmpty(banners)) {
                    //Banner
                    val bannerAdapter = BannerImagaAdapter(context, banners!!)
                    val banner = holder.getView<Banner<Any, BannerImagaAdapter>>(R.id.item_banner)
                    // The tag marks a banner view that already has the lifecycle observer
                    // attached, so rebinding the header (for example after notifyItemChanged) does
                    // not register the observer again.
                    if (banner.getTag(R.id.item_banner) == null) {
                        banner.addBannerLifecycleObserver(owner)
                        banner.setTag(R.id.item_banner, true)
                    }
                    banner.setAdapter(bannerAdapter)
                    banner.indicator = CircleIndicator(context)

                    // Data is cast to MainItemBean, so banner entries must be of that type. Taps
                    // with an empty hotspotDataType do nothing. "文章" opens the article detail and
                    // increments that banner item's readCounter, then rebinds the header at its
                    // current adapterPosition. Any other type goes to expanPersonClick with
                    // pressType 0.
                    banner.setOnBannerListener(OnBannerListener<Any> { data, position ->
                        data as MainItemBean
                        if (EmptyUtils.isNotEmpty(data?.hotspotDataType)) {
                            if (data?.hotspotDataType?.describe == "文章") {
                                toArticleDetailActivity(data, holder.adapterPosition)
                            } else {
                                expanListener!!.expanPersonClick(holder.adapterPosition, data, 0)
                            }
                        }
                    })
                }
                //进入模块
                val grid = MainItem1Adapter()
                // A new MainItem1Adapter and GridLayoutManager are created on every header bind.
                // With 5 columns, the five fixed entries fill exactly one row.
                val rvGrid = holder.getView<RecyclerView>(R.id.rv_grid)
                rvGrid.layoutManager = GridLayoutManager(context, 5)
                rvGrid.adapter = grid
                grid.setList(
                    listOf(
                        GridMain(R.mipmap.ic_main_grid1, "阳光课堂"),
                        GridMain(R.mipmap.ic_main_grid2, "宝宝考勤"),
                        GridMain(R.mipmap.ic_main_grid3, "园所食谱"),
                        GridMain(R.mipmap.ic_main_grid4, "校园动态"),
                        GridMain(R.mipmap.ic_main_grid5, "通知")
                    )
                )
                // Position is the index within the five entries above, not the feed position.
                grid.setOnItemClickListener { adapter, view, position ->
                    gridItemClickListener!!.gridItemClick(position)
                }
                val vp = holder.getView<ViewPager2>(R.id.main_vp)
                val indicator = holder.getView<ViewPagerIndicator>(R.id.home_menu_indicator)
                // The paged menu is shown only for the PATRIARCH identity. For any other identity,
                // both the pager and its indicator are hidden, so recycled headers do not keep an
                // old menu.
                if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                    vp.visibility = View.VISIBLE
                    indicator.visibility = View.VISIBLE

                    val dataList = arrayListOf<FindMenuItem>(
                        FindMenuItem(ic = R.mipmap.ic_main_invite, name = "邀请家人"),
                        FindMenuItem(ic = R.mipmap.ic_main_leave, name = "请假"),
                        FindMenuItem(ic = R.mipmap.ic_live, name = "直播"),
                        FindMenuItem(ic = R.mipmap.ic_khfw, name = "课后服务"),
                        FindMenuItem(ic = R.mipmap.ic_bb_info, name = "学籍信息"),
                        FindMenuItem(ic = R.mipmap.ic_school_car, name = "校车"),
                        FindMenuItem(ic = R.mipmap.ic_xyjf, name = "校园缴费")
                    )
                    // The cast requires the adapter's context to be a FragmentActivity, because
                    // MenuPagerAdapter is built from it.
                    val adapter = MenuPagerAdapter(context as FragmentActivity, 5)
                    adapter.dataList = dataList
                    vp.adapter = adapter
                    // The indicator is given the page count from the adapter after the data list
                    // is set, so it matches the pages built from the seven entries.
                    indicator.setViewPager2(vp, adapter.itemCount)

                }else{
                    vp.visibility = View.GONE
                    indicator.visibility = View.GONE
                }
            }
            // Content card. The header section depends on stateType, the media section on
            // hotspotDataType, and the footer again on stateType.
            1 -> {
                // ViewUtils.setMargins is given bottomMargin for three of its four margin
                // arguments and 0 for the second. In mode 2 the margins are left as the layout or
                // a previous bind set them.
                if (stateType != 2) {
                    //设置间隔
                    ViewUtils.setMargins(holder.itemView, bottomMargin, 0, bottomMargin, bottomMargin)
                }
                //头像、昵称、时间
                if (stateType == 0 || stateType == 2) {
                    // The avatar and name are hidden together when there is no publisher. The
                    // avatar falls back to the women's head image when publisherSex is "0" and the
                    // men's head image otherwise.
                    if (EmptyUtils.isEmpty(item.publisher)) {
                        holder.setGone(R.id.item_avatar, true)
                        holder.setGone(R.id.item_name, true)
                    } else {
                        holder.setVisible(R.id.item_avatar, true)
                        holder.setVisible(R.id.item_name, true)
                        holder.setText(R.id.item_name, item.publisher)

                        //头像
                        GlideUtil.getInstance().loadCircleImageSetErroImage(context as Activity, item.headPortrait, if (item.publisherSex == "0") R.mipmap.ic_head_women else R.mipmap.ic_head_man, holder.getView(R.id.item_avatar))
                    }
                    //时间
                    if (EmptyUtils.isNotEmpty(item.publishTime)) {
                        // publishTime is parsed with the full pattern and shown as a relative span
                        // from now.
                        holder.setText(R.id.time, TimeUtils.getFriendlyTimeSpanByNow(item.publishTime,"yyyy-MM-dd HH:mm:ss"))
                    } else {
                        // Used only when publishTime is empty: activityDate is parsed with
                        // "yyyy-MM-dd HH:mm:ss" and reformatted as "MM月dd日 HH:mm".
                        val time1 = TimeUtils.string2Millis(item.activityDate, "yyyy-MM-dd HH:mm:ss")
                        holder.setText(R.id.time, TimeUtils.millis2String(time1, "MM月dd日 HH:mm"))
                    }

                } else {
                    if (EmptyUtils.isEmpty(item.empName)) {
                        holder.setGone(R.id.item_avatar, true)
                        holder.setGone(R.id.item_name, true)
                    } else {
                        holder.setVisible(R.id.item_avatar, true)
                        holder.setVisible(R.id.item_name, true)
                        holder.setText(R.id.item_name, item.empName)

                        //头像
                        GlideUtil.getInstance().loadCircleImageSetErroImage(context as Activity, item.headPortrait, if (item.publisherSex == "0") R.mipmap.ic_head_women else R.mipmap.ic_head_man, holder.getView(R.id.item_avatar))
                    }
                    //时间
                    val time1 = TimeUtils.string2Millis(item.createTime, "yyyy-MM-dd HH:mm:ss")
                    holder.setText(R.id.time, TimeUtils.millis2String(time1, "MM月dd日 HH:mm"))
                }

                //内容设置
                val content = holder.getView<ExpandableTextView4List>(R.id.item_content)
                // The expandable text's listeners are only (re)set when there is content.
                if (EmptyUtils.isEmpty(item.content)) {
                    holder.setGone(R.id.item_content, true)
                } else {
                    holder.setVisible(R.id.item_content, true)
                    content.setText(item.content, false)
                    //点击全文
                    content.setTvExpandTextClick {
                        // Both the "全文" tap and the content tap do the same three steps in order.
                        // They bump the local read count, rebind the row without a payload (a full
                        // convert, so the count text refreshes), and then tell expanListener,
                        // reading adapterPosition at tap time.
                        item.readCounter++
                        notifyItemChanged(holder.adapterPosition)
                        expanListener!!.expanContentClick(holder.adapterPosition, item)
                    }
                    //点击内容
                    content.setExpandableTextViewClick {
                        item.readCounter++
                        notifyItemChanged(holder.adapterPosition)
                        expanListener!!.expanContentClick(holder.adapterPosition, item)
                    }
                }

                //点赞信息
                val drawable: Drawable = if (item.userPraise != null) context.resources.getDrawable(R.mipmap.ic_like_new_press)
                else context.resources.getDrawable(R.mipmap.ic_like_new_normal)
                // The like icon is the pressed image whenever userPraise is non-null, whatever
                // praiseNums holds. The same logic is repeated for type 8 and in the payload path
                // of onBindViewHolder.
                holder.getView<TextView>(R.id.item_like).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                // A zero count shows the "点赞" label instead of "0". Likewise, a zero comment count
                // shows "评论".
                holder.setText(R.id.item_like, if (item.praiseNums == 0) "点赞" else item.praiseNums.toString())
                holder.setText(R.id.item_talk, if (item.commentNums != 0) item.commentNums.toString() else "评论")

                //多媒体设置:视频、图片
                item.hotspotDataType?.let {
                    // Each branch picks which of rl_container1 (single cover), container2 (recipe
                    // line) and nineGridTestLayout (image grid) is visible. The string values are
                    // matched exactly.
                    when (it.describe) {
                        "摄像头", "短视频" -> {
                            holder.setVisible(R.id.nineline, true)
                            holder.setVisible(R.id.rl_container1, true)
                            holder.setGone(R.id.container2, true)
                            holder.setGone(R.id.nineGridTestLayout, true)
                            holder.setText(R.id.video_introduction, "")
                            // Prefers coverUrl; otherwise uses the first entry of coverUrls. The
                            // same choice is repeated in each load below.
                            val url = if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl
                            else item.coverUrls?.firstOrNull()
                            // A URL without "?" is treated as a plain image shown landscape. A URL
                            // with "?" is expected to carry the width first and the height second
                            // as key=value pairs.
                            if (url!!.split("?").size == 1) {
                                //图
                                holder.setVisible(R.id.item_imageHeng, true)
                                holder.setGone(R.id.video_bar, true)
                                holder.setGone(R.id.item_imageShu, true)
                                GlideUtil.getInstance().loadImageCenterCrop(
                                    context as Activity,
                                    if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(),
                                    holder.getView(R.id.item_imageHeng)
                                )
                            } else {
                                // Example: "a.jpg?w=300&h=400" splits on "&" into "a.jpg?w=300"
                                // and "h=400". Splitting each on "=" puts "300" in wImg[1] and
                                // "400" in hImg[1].
                                val imgs = url.split("&").toTypedArray()
                                val wImg = (imgs[0].split("=")).toTypedArray()
                                val hImg = (imgs[1].split("=")).toTypedArray()
                                // With 400 high and 300 wide, the image goes into item_imageShu.
                                // Equal sides use item_imageHeng, and wider-than-high uses
                                // video_bar. Each branch hides the other two views.
                                if (Integer.parseInt(hImg[1]) > Integer.parseInt(wImg[1])) {//高大于宽
                                    holder.setGone(R.id.item_imageHeng, true)
                                    holder.setGone(R.id.video_bar, true)
                                    holder.setVisible(R.id.item_imageShu, true)
                                    GlideUtil.getInstance().loadImageCenterCrop(
                                        context as Activity,
                                        if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(),
                                        holder.getView(R.id.item_imageShu)
                                    )
                                } else if (Integer.parseInt(hImg[1]) == Integer.parseInt(wImg[1])) {
                                    // Square images share the landscape view with the
                                    // URL-without-size case.
                                    holder.setVisible(R.id.item_imageHeng, true)
                                    holder.setGone(R.id.video_bar, true)
                                    holder.setGone(R.id.item_imageShu, true)
                                    GlideUtil.getInstance().loadImageCenterCrop(
                                        context as Activity,
                                        if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(),
                                        holder.getView(R.id.item_imageHeng)
                                    )
                                } else {
                                    // Width greater than height, for example w=640 and h=360.
                                    holder.setGone(R.id.item_imageHeng, true)
                                    holder.setVisible(R.id.video_bar, true)
                                    holder.setGone(R.id.item_imageShu, true)
                                    GlideUtil.getInstance().loadImageCenterCrop(
                                        context as Activity,
                                        if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(),
                                        holder.getView(R.id.video_bar)
                                    )

                                }
                            }

                        }
                        "相册", "食材" -> {
                            // "相册" and "食材" show the image grid. While isEiditItem is true, the
                            // grid's URL list is not set again, so it keeps whatever it showed
                            // before.
                            holder.setGone(R.id.rl_container1, true)
                            holder.setGone(R.id.container2, true)
                            holder.setVisible(R.id.nineGridTestLayout, true)
                            //九宫格
                            if (!isEiditItem) {
                                val nineGridTestLayout = holder.getView<NineGridTestLayout>(R.id.nineGridTestLayout)
                                // Here the grid takes resourceURLs. The branch for a null
                                // hotspotDataType instead takes images or imageUrls.
                                nineGridTestLayout.setUrlList(item.resourceURLs)
                            }

                        }
                        "通知" -> {
                            // The notice shows its title in video_introduction over the landscape
                            // image. The cover is not used; the image comes from resourceURLs.
                            holder.setGone(R.id.nineline, true)
                            holder.setVisible(R.id.rl_container1, true)
                            holder.setGone(R.id.container2, true)
                            holder.setGone(R.id.nineGridTestLayout, true)
                            holder.setText(R.id.video_introduction, item.title)
                            holder.setVisible(R.id.item_imageHeng, true)
                            holder.setGone(R.id.video_bar, true)
                            holder.setGone(R.id.item_imageShu, true)
                            // Only the first resource URL is used as the image. An empty list
                            // shows the error image.
                            GlideUtil.getInstance().loadImageSetErrImage(context as Activity, item.resourceURLs?.getOrNull(0), R.mipmap.ic_erro_image2, holder.getView(R.id.item_imageHeng))
                        }
                        "食谱" -> {
                            // Only the recipe line is shown, prefixed with "【食谱】". The media image
                            // views are not touched.
                            holder.setGone(R.id.rl_container1, true)
                            holder.setVisible(R.id.container2, true)
                            holder.setGone(R.id.nineGridTestLayout, true)
                            holder.setText(R.id.item_recipe, "【食谱】" + item.title)
                        }
                        else -> {
                            // Any other hotspotDataType value falls back to the image grid built
                            // from resourceURLs, the same as "相册".
                            holder.setGone(R.id.rl_container1, true)
                            holder.setGone(R.id.container2, true)
                            holder.setVisible(R.id.nineGridTestLayout, true)
                            //九宫格
                            if (!isEiditItem) {
                                val nineGridTestLayout = holder.getView<NineGridTestLayout>(R.id.nineGridTestLayout)
                                nineGridTestLayout.setUrlList(item.resourceURLs)
                            }
                        }

                    }
                    Unit // the when is a statement; the let yields Unit
                } ?: kotlin.run {
                    // Reached only when hotspotDataType is null, because the let block above
                    // always yields Unit. Such items always get the image grid.
                    holder.setGone(R.id.rl_container1, true)
                    holder.setGone(R.id.container2, true)
                    holder.setVisible(R.id.nineGridTestLayout, true)
                    if (!isEiditItem) {
                        //九宫格
                        val nineGridTestLayout = holder.getView<NineGridTestLayout>(R.id.nineGridTestLayout)
                        // The image source follows the same stateType split as the header: images
                        // for modes 0 and 2, and imageUrls for the rest.
                        if (stateType == 0 || stateType == 2) {
                            nineGridTestLayout.setUrlList(item.images)
                        } else {
                            nineGridTestLayout.setUrlList(item.imageUrls)
                        }
                    }
                }

                // Mode 2 hides the share and read-count layouts and shows the edit checkbox only
                // while editing, reflecting isSelect. In other modes the read count is shown
                // instead, and the checkbox is never touched.
                if(stateType==2){
                    holder.setGone(R.id.layout_share, true)
                    holder.setGone(R.id.layout_read_num, true)
                    if (isEiditItem) {
                        holder.setVisible(R.id.item_edit, true)
                        holder.setImageResource(R.id.item_edit, if (item.isSelect) R.mipmap.checkbox_green else R.mipmap.checkbox_normal)
                    } else {
                        holder.setGone(R.id.item_edit, true)
                    }
                }else{
                    //阅读量
                    holder.setVisible(R.id.item_read_num, true)
                    // Counts above 10000 are shown in units of 10000, truncated to one decimal.
                    // For example, 12345 / 10000.0 = 1.2345 gives "1.2W", and 19999 gives "1.9W".
                    // Exactly 10000 is not above the limit and shows "10000".
                    if (item.readCounter > 10000) {
                        val decimalFormat = DecimalFormat("0.0")
                        decimalFormat.roundingMode = RoundingMode.DOWN //尾数舍去
                        holder.setText(R.id.item_read_num, decimalFormat.format(item.readCounter / 10000.toDouble()) + "W")
                    } else {
                        holder.setText(R.id.item_read_num, item.readCounter.toString())
                    }
                }
                //分享
                if (EmptyUtils.isNotEmpty(item.shareUrl)) {
                    // The share icon is shown only when the item has a shareUrl.
                    holder.setVisible(R.id.item_share, true)
                } else {
                    holder.setGone(R.id.item_share, true)
                }

            }
            // Article card with one cover image. In mode 2 the read-count line is hidden, but its
            // text is still set below.
            2 -> {
                if (stateType != 2) {
                    //设置间隔
                    ViewUtils.setMargins(holder.itemView, bottomMargin, 0, bottomMargin, bottomMargin)
                }else{
                    holder.setGone(R.id.article3_read_num,true)
                }
                holder.setText(R.id.article3_title, item.title)
                // The cover image prefers coverUrl, then the first coverUrls entry.
                GlideUtil.getInstance().loadImageCenterCrop(context as Activity, if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(), holder.getView(R.id.article3_image))

                //阅读num
                if (item.readCounter > 10000) {
                    // The column name leads the line only when columnInfo is non-empty. Example:
                    // 25000 reads and 3 comments give "<column>  2.5W次阅读 · 3评论".
                    val decimalFormat = DecimalFormat("0.0")
                    decimalFormat.roundingMode = RoundingMode.DOWN //尾数舍去
                    val readCounter = decimalFormat.format(item.readCounter / 10000.toDouble())
                    holder.setText(R.id.article3_read_num, "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  $readCounter" + "W次阅读 · ${item.commentNums}评论")
                } else {
                    holder.setText(R.id.article3_read_num, "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论")
                }

                // Tapping the row opens the detail. toArticleDetailActivity then increments
                // readCounter and rebinds this position, so the new count shows when the row is
                // next drawn.
                holder.itemView.setOnClickListener {
                    toArticleDetailActivity(item, holder.adapterPosition)
                }

                // The selection checkbox is visible only in edit mode, and its image follows
                // isSelect. Toggling isEiditItem takes effect only once rows are rebound.
                if (isEiditItem) {
                    holder.setVisible(R.id.item_article3, true)
                    holder.setImageResource(R.id.item_article3, if (item.isSelect) R.mipmap.checkbox_green else R.mipmap.checkbox_normal)
                } else {
                    holder.setGone(R.id.item_article3, true)
                }
                // Hiding nineline is what sets this type apart from type 5, which uses the same
                // layout.
                holder.setGone(R.id.nineline, true)
            }
            // Activity card. The share view is always hidden, and a tap opens WebActivity instead
            // of the article detail.
            3 -> {
                if (stateType != 2) {
                    //设置间隔
                    ViewUtils.setMargins(holder.itemView, bottomMargin, 0, bottomMargin, bottomMargin)
                }
                //头像和名字
                if(EmptyUtils.isEmpty(item.publisher)){
                    holder.setGone(R.id.item_avatar,true)
                    holder.setGone(R.id.item_name,true)
                }else{
                    holder.setVisible(R.id.item_avatar,true)
                    holder.setVisible(R.id.item_name,true)
                    holder.setText(R.id.item_name, item.publisher)
                    //头像
                    GlideUtil.getInstance().loadCircleImageSetErroImage(context as Activity, item.headPortrait, if (item.publisherSex == "0") R.mipmap.ic_head_women else R.mipmap.ic_head_man, holder.getView(R.id.item_avatar))
                }
                //时间
                holder.setText(R.id.time, TimeUtils.getFriendlyTimeSpanByNow(item.publishTime))

                // Unlike type 1, the time here is formatted by getFriendlyTimeSpanByNow without a
                // pattern argument, and the share view is hidden unconditionally.
                holder.setGone(R.id.item_active_share, true)
                //标题
                holder.setText(R.id.item_main_active_title, item.title)
                //内容
                holder.setText(R.id.item_main_active_context, item.content)
                //图片
                GlideUtil.getInstance().loadImageCenterCrop(context as Activity, item.coverUrl, holder.getView(R.id.item_main_active_image))
                // The load above runs even for an empty coverUrl. The image view is then hidden,
                // so only a non-empty cover is visible.
                if (EmptyUtils.isEmpty(item.coverUrl)) {
                    holder.setGone(R.id.item_main_active_image, true)
                } else {
                    holder.setVisible(R.id.item_main_active_image, true)
                }
                //打开网页
                holder.itemView.setOnClickListener {
                    // The intent is started from the adapter's context, whatever kind of context
                    // that is.
                    val intent = Intent(context, WebActivity::class.java)
                    // Only the first resource URL is passed to WebActivity under the "url" key; it
                    // is null when the list is null or empty.
                    intent.putExtra("url", item.resourceURLs?.getOrNull(0))
                    context.startActivity(intent)
                }
                //阅读num
                if (item.readCounter > 10000) {
                    val decimalFormat = DecimalFormat("0.0")
                    decimalFormat.roundingMode = RoundingMode.DOWN //尾数舍去
                    holder.setText(R.id.read_num, decimalFormat.format(item.readCounter / 10000.toDouble()) + "W次阅读")
                } else {
                    holder.setText(R.id.read_num, item.readCounter.toString() + "次阅读")
                }

            }
            // Article card with several images in a 3-column inner grid, fed from coverUrls.
            4 -> {
                if (stateType != 2) {
                    //设置间隔
                    ViewUtils.setMargins(holder.itemView, bottomMargin, 0, bottomMargin, bottomMargin)
                }else{
                    holder.setGone(R.id.article2_read_num,true)
                }

                holder.setText(R.id.article2_title, item.title)
                val adapter = Article2Adapter()
                val rv = holder.getView<RecyclerView>(R.id.article2_recycler)
                rv.layoutManager = GridLayoutManager(context, 3)
                // Removing before adding keeps exactly one copy of the shared decoration on this
                // RecyclerView when the row is rebound. Adding alone would stack the spacing on
                // every bind.
                rv.removeItemDecoration(decoration)
                rv.addItemDecoration(decoration)
                rv.adapter = adapter
                // A new Article2Adapter is created and given the full coverUrls list on each bind.
                adapter.setList(item.coverUrls)
                // Tapping an image inside the grid opens the same article detail as tapping the
                // row, using the outer row's position.
                adapter.setOnItemClickListener { adapter, view, position ->
                    toArticleDetailActivity(item, holder.adapterPosition)
                }
                holder.itemView.setOnClickListener {
                    toArticleDetailActivity(item, holder.adapterPosition)
                }

                //阅读num
                if (item.readCounter > 10000) {
                    val decimalFormat = DecimalFormat("0.0")
                    decimalFormat.roundingMode = RoundingMode.DOWN //尾数舍去
                    val readCounter = decimalFormat.format(item.readCounter / 10000.toDouble())
                    holder.setText(R.id.article2_read_num, "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  $readCounter" + "W次阅读 · ${item.commentNums}评论")
                } else {
                    holder.setText(R.id.article2_read_num, "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论")
                }

                if (isEiditItem) {
                    holder.setVisible(R.id.item_article2, true)
                    holder.setImageResource(R.id.item_article2, if (item.isSelect) R.mipmap.checkbox_green else R.mipmap.checkbox_normal)
                } else {
                    holder.setGone(R.id.item_article2, true)
                }
            }
            // Same layout and text as type 2, except that nineline is made visible at the end.
            5 -> {
                if (stateType != 2) {
                    //设置间隔
                    ViewUtils.setMargins(holder.itemView, bottomMargin, 0, bottomMargin, bottomMargin)
                }else{
                    holder.setGone(R.id.article3_read_num,true)
                }
                holder.setText(R.id.article3_title, item.title)
                GlideUtil.getInstance().loadImageCenterCrop(context as Activity, if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(), holder.getView(R.id.article3_image))

                //阅读num
                if (item.readCounter > 10000) {
                    val decimalFormat = DecimalFormat("0.0")
                    decimalFormat.roundingMode = RoundingMode.DOWN //尾数舍去
                    val readCounter = decimalFormat.format(item.readCounter / 10000.toDouble())
                    holder.setText(R.id.article3_read_num, "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  $readCounter" + "W次阅读 · ${item.commentNums}评论")
                } else {
                    holder.setText(R.id.article3_read_num, "${if (EmptyUtils.isNotEmpty(item.columnInfo)) item.columnInfo?.columnName else ""}  ${item.readCounter}次阅读 · ${item.commentNums}评论")
                }

                holder.itemView.setOnClickListener {
                    toArticleDetailActivity(item, holder.adapterPosition)
                }

                if (isEiditItem) {
                    holder.setVisible(R.id.item_article3, true)
                    holder.setImageResource(R.id.item_article3, if (item.isSelect) R.mipmap.checkbox_green else R.mipmap.checkbox_normal)
                } else {
                    holder.setGone(R.id.item_article3, true)
                }
                // This is the only place where types 2 and 5 differ.
                holder.setVisible(R.id.nineline, true)
            }
            // Audio card: cover image, title, and an optional checkbox. No read count or margins
            // are shown in mode 2.
            6 -> {
                if (stateType != 2) {
                    //设置间隔
                    ViewUtils.setMargins(holder.itemView, bottomMargin, 0, bottomMargin, bottomMargin)
                }
                //封面图片
                GlideUtil.getInstance().loadImageCenterCrop(context as Activity, if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(), holder.getView(R.id.item_main_sub_image))

                // Only "音频专辑" sets the icon. Any other value, or a null hotspotDataType, leaves
                // item_main_sub_ic as it already is.
                item.hotspotDataType?.let {
                    when (it.describe) {
                        "音频专辑" -> {//音频
                            holder.setImageResource(R.id.item_main_sub_ic, R.mipmap.ic_main_sub_audio)
                        }
                    }
                    Unit // the when is a statement
                }
                holder.setText(R.id.item_main_sub_title, item.title)

                if (isEiditItem) {
                    holder.setVisible(R.id.item_sub, true)
                    holder.setImageResource(R.id.item_sub, if (item.isSelect) R.mipmap.checkbox_green else R.mipmap.checkbox_normal)
                } else {
                    holder.setGone(R.id.item_sub, true)
                }
            }
            // Video card. In mode 2 its info line is hidden, but its text is still set.
            7 -> {
                if (stateType != 2) {
                    //设置间隔
                    ViewUtils.setMargins(holder.itemView, bottomMargin, 0, bottomMargin, bottomMargin)
                }else{
                    holder.setGone(R.id.item_main_sub_video_info,true)
                }
                //封面图片
                GlideUtil.getInstance().loadImageCenterCrop(context as Activity, if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(), holder.getView(R.id.item_main_sub_video_image))

                holder.setText(R.id.item_main_sub_video_title, item.title)
                // Uses the same truncation as the read counts, but labels the result "次观看".
                // Example: 30500 views and 2 comments give "视频专辑  3.0W次观看 · 2评论".
                if (item.readCounter > 10000) {
                    val decimalFormat = DecimalFormat("0.0")
                    decimalFormat.roundingMode = RoundingMode.DOWN //尾数舍去
                    holder.setText(R.id.item_main_sub_video_info, "视频专辑" + "  ${decimalFormat.format(item.readCounter / 10000.toDouble())}W次观看 · ${item.commentNums}评论")
                } else {
                    holder.setText(R.id.item_main_sub_video_info, "视频专辑" + "  ${item.readCounter}观看 · ${item.commentNums}评论")
                }

                if (isEiditItem) {
                    holder.setVisible(R.id.item_sub, true)
                    holder.setImageResource(R.id.item_sub, if (item.isSelect) R.mipmap.checkbox_green else R.mipmap.checkbox_normal)
                } else {
                    holder.setGone(R.id.item_sub, true)
                }
            }
            // Live card. It combines a cover, a start time, likes, comments and a read count with
            // the edit checkbox.
            8 -> {
                if (stateType != 2) {
                    //设置间隔
                    ViewUtils.setMargins(holder.itemView, bottomMargin, 0, bottomMargin, bottomMargin)
                    // Outside mode 2, the share layout is shown for every live item except those
                    // whose hotspotDataType is "直播APP". Mode 2 always hides it.
                    if (item.hotspotDataType?.describe == "直播APP") {
                        holder.setGone(R.id.layout_share, true)
                    } else {
                        holder.setVisible(R.id.layout_share, true)
                    }
                } else {
                    holder.setGone(R.id.layout_share, true)
                }
                val liveIc = holder.getView<LottieAnimationView>(R.id.live_ic)
                // The animated live icon is loaded through GlideUtil.loadGif into a
                // LottieAnimationView on every bind.
                GlideUtil.getInstance().loadGif(context, R.mipmap.live_gif, liveIc)

                holder.setText(R.id.live_title, item.title)
                GlideUtil.getInstance().loadImageCenterCrop(context as Activity, if (EmptyUtils.isNotEmpty(item.coverUrl)) item.coverUrl else item.coverUrls?.firstOrNull(), holder.getView(R.id.live_image))
                // Keeps the first ten characters of publishTime, the date part of a "yyyy-MM-dd
                // HH:mm:ss" string.
                holder.setText(R.id.live_time, "开播时间：" + item.publishTime?.substring(0, 10))

                //点赞信息
                val drawable: Drawable = if (item.userPraise != null) context.resources.getDrawable(R.mipmap.ic_like_new_press)
                else context.resources.getDrawable(R.mipmap.ic_like_new_normal)
                holder.getView<TextView>(R.id.item_like).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                holder.setText(R.id.item_like, if (item.praiseNums == 0) "点赞" else item.praiseNums.toString())
                holder.setText(R.id.item_talk, if (item.commentNums != 0) item.commentNums.toString() else "评论")

                holder.setVisible(R.id.item_read_num, true)
                if (item.readCounter > 10000) {
                    val decimalFormat = DecimalFormat("0.0")
                    decimalFormat.roundingMode = RoundingMode.DOWN //尾数舍去
                    holder.setText(R.id.item_read_num, decimalFormat.format(item.readCounter / 10000.toDouble()) + "W")
                } else {
                    holder.setText(R.id.item_read_num, item.readCounter.toString())
                }

                if (isEiditItem) {
                    holder.setVisible(R.id.item_sub, true)
                    holder.setImageResource(R.id.item_sub, if (item.isSelect) R.mipmap.checkbox_green else R.mipmap.checkbox_normal)
                } else {
                    holder.setGone(R.id.item_sub, true)
                }
            }

        }
    }

    /**
     * Handles partial updates. notifyItemChanged without a payload arrives here with an empty list
     * and does a full convert. A call with a payload skips convert and only refreshes the like
     * icon and count.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // The empty check is what routes full rebinds, such as those from toArticleDetailActivity
        // and the expand clicks, through convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else
        //只更新刷新的部分
            for (item: Any in payloads) {
                // Each payload is cast to MainItemBean, so callers must pass the updated item
                // itself as the payload. The row must also contain item_like, which types 1 and 8
                // provide.
                item as MainItemBean
                val drawable: Drawable = if (item.userPraise != null) context.resources.getDrawable(R.mipmap.ic_like_new_press)
                else context.resources.getDrawable(R.mipmap.ic_like_new_normal)
                holder.getView<TextView>(R.id.item_like).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                holder.setText(R.id.item_like, if (item.praiseNums == 0) "点赞" else item.praiseNums.toString())
            }
    }

    /**
     * Shared by banner taps and by article rows of types 2, 4 and 5. The item goes into the intent
     * under "itemArticle" as a Serializable. After the activity is started, the local readCounter
     * is bumped and the row at position is fully rebound.
     */
    private fun toArticleDetailActivity(item: MainItemBean, position: Int) {
        val intent = Intent(context, ArticleDetailActivity::class.java)
        intent.putExtra("itemArticle", item as Serializable)
        context.startActivity(intent)
        // The increment is made only in this adapter's copy of the item. The new count appears
        // when the notifyItemChanged below rebinds the row.
        item.readCounter++
        notifyItemChanged(position)
    }

    /**
     * Implemented by the host. pressType defaults to 0, and this adapter always passes 0.
     */
    interface ExpanListener {
        fun expanPersonClick(position: Int, item: MainItemBean, pressType: Int = 0)

        /**
         * 点击全文/内容点击
         */
        fun expanContentClick(position: Int, item: MainItemBean, pressType: Int = 0)
    }

    /**
     * Implemented by the host. It receives the index of the tapped header grid entry.
     */
    interface GridItemClickListener {
        fun gridItemClick(position: Int)
    }
}
