/*
 * Shows one feed item passed in the "mainItem" extra: a header, body text, a media area, a pager
 * with a comment page and a like page, and bottom buttons for comment, like, share and collect.
 * initView reads the extras, builds the share popup, the input dialog and both pages, records a
 * read and asks the presenter for the collect state. setUpData fills the header and picks the
 * media layout, and it dereferences detail, so initView must have set it first. Like, comment and
 * collect successes edit the shared detail object and set loadBack, which finishResult uses to
 * decide whether the edited item goes back to the opener.
 */
package com.solbero.jyb.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.mvp.contract.ItemDetailContract
import com.solbero.jyb.mvp.contract.LikeContract
import com.solbero.jyb.mvp.contract.TalkContract
import com.solbero.jyb.mvp.presenterImpl.ItemDetailPresenterImpl
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.adapter.ViewpagerAdapter
import com.solbero.jyb.mvp.ui.fragment.LikeFragment
import com.solbero.jyb.mvp.ui.fragment.TalkFragment
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.ViewUtils

import kotlinx.android.synthetic.main.act_main_detail.*

import java.lang.ref.WeakReference

/**
 * The activity itself is the listener for the tab group, the pager, both pages and the comment
 * input dialog, so their callbacks all land in the methods below.
 */
class MainItemDetailActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
                                TalkContract.View, LikeContract.View, InputTextMsgDialog.OnTextSendListener,
                                ItemDetailContract.View {

    /**
     * The init block below reads this lazy value during construction, so the presenter is created
     * with the activity already attached; onDestroy detaches it.
     */
    private val mPresenter by lazy {
        ItemDetailPresenterImpl(this)
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * The item being shown. It is null until initView reads the extra, and most methods use it
     * with !!, so they throw if the extra was missing. A "backItem" returned from
     * VideoDetailActivity replaces it.
     */
    private var detail: MainItemBean? = null
    override fun setLayoutID(): Int = R.layout.act_main_detail
    /**
     * stateType 1 identifies the item by id with a recipe type; 0 uses uuid or relDataId with an
     * album or hotspot type. In setUpData, 0 shows publisher and activityDate or publishTime, and
     * any other value shows empName and createTime.
     */
    private var stateType = 0
    override fun initTitle() {
        // A missing extra gives 0.
        stateType = intent.getIntExtra("stateType", 0)
        title = "详情"
        btnRight.setBackgroundResource(R.mipmap.ic_more_gray)
    }

    override fun getData() {

    }


    /**
     * scrollType 等于1或2是列表查看--评论或点赞，用于滑动到评论区或者点赞区
     * */
    private var scrollType = 0
    override fun initView() {
        // The cast to a nullable type turns a missing extra into null rather than an exception.
        detail = intent.getSerializableExtra("mainItem") as MainItemBean?
        scrollType = intent.getIntExtra("scrollType", 0)
        // With no share URL the share button is hidden and sharePop stays null, so the share click
        // handler never runs without a popup.
        if (detail?.shareUrl.isNullOrEmpty()) {
            bottom_share.visibility = View.GONE
        } else {
            sharePop = SharePop(this, this)
            // Teachers use the teacher school name; everyone else uses the school of the chosen
            // child, which is null when no child is chosen.
            val teacherschoolname = if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                Constans.TEACHERSCHOOLNAME
            } else {
                Constans.CHOOSEBB?.schoolName
            }
            // An empty school name falls back to a fixed default name in the share title.
            sharePop?.setShareInfo(
                teacherschoolname,
                (if (teacherschoolname.isNullOrEmpty()) {
                    "晨曦园"
                } else {
                    teacherschoolname
                }) + "邀您关注动态",
                detail!!.shareUrl,
                when {
                    EmptyUtils.isNotEmpty(detail?.coverUrl) -> {
                        detail?.coverUrl!!
                    }
                    EmptyUtils.isNotEmpty(detail?.coverUrls) -> {
                        detail?.coverUrls?.firstOrNull()
                    }
                    EmptyUtils.isNotEmpty(detail?.resourceURLs) -> {
                        detail?.resourceURLs?.firstOrNull()
                    }
                    EmptyUtils.isNotEmpty(detail?.imageUrls) -> {
                        detail?.imageUrls?.firstOrNull()
                    }
                    else -> {
                        detail?.images?.firstOrNull()
                    }
                },
                detail?.id,
                if (stateType == 1) "Recipes" else {
                    if (EmptyUtils.isNotEmpty(detail!!.hotspotDataType)) {
                        detail!!.hotspotDataType!!.name!!
                    } else {
                        "Ablum"
                    }
                }
            )
        }
        item.setBackgroundColor(Color.WHITE)
        ig_more.visibility = View.GONE
        // Only the bottom bar offers share and more actions on this screen, so the in-item buttons
        // are hidden.
        item_share.visibility = View.GONE
        editPop = InputTextMsgDialog(this, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this)
        detail_rg.setOnCheckedChangeListener(this)
        bottom_text_input.setOnClickListener(this)
        bottom_like.setOnClickListener(this)
        bottom_share.setOnClickListener(this)
        bottom_collect.setOnClickListener(this)
        video_C.setOnClickListener(this)
        food_C.setOnClickListener(this)
        // setPageFragment reads detail with !!, so a missing item fails here before any read is
        // recorded.
        setPageFragment()
        addReadNum()
    }

    /**
     * Chooses the type and id that identify this item to the server. A hotspot item uses
     * relDataId, which must be non-null; otherwise stateType 0 uses uuid with "Ablum", 1 uses id
     * with "Food", and any other value sends an empty type and empty id. The same id is then used
     * to ask for the collect state.
     */
    private fun addReadNum() {
        var relDataId: String
        var type = ""
        if (EmptyUtils.isNotEmpty(detail?.hotspotDataType)) {
            type = detail?.hotspotDataType?.name!!
            relDataId = detail?.relDataId!!
        } else {
            if (stateType == 0) {
                type = "Ablum"
                relDataId = detail?.uuid!!
            } else if (stateType == 1) {
                type = "Food"
                relDataId = detail?.id!!
            } else {
                relDataId = ""
            }
        }

        // Both callbacks are empty, so recording a read never changes the screen, whether it
        // succeeds or fails.
        HttpMethod.getInstance().addRead(type, relDataId, ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any) {

            }

            override fun getErr(code: Int) {

            }

        }))
        // The answer arrives in queryCollectSuccess, which sets isCollect and the collect icon.
        mPresenter.queryCollect(relDataId)
    }


    @SuppressLint("SetTextI18n")
    override fun setUpData() {
        if (stateType == 0) {
            if (detail?.publisher.isNullOrEmpty()) {
                head_ic.visibility = View.GONE
                name.visibility = View.GONE
            } else {
                head_ic.visibility = View.VISIBLE
                name.visibility = View.VISIBLE
                name.text = detail?.publisher
                // Any publisherSex other than "0", including null, gets the male default avatar as
                // the error image; "0" gets the female one.
                GlideUtil.getInstance().loadCircleImageSetErroImage(this, detail!!.headPortrait,
                        if (detail!!.publisherSex != "0") R.mipmap.ic_head_man else R.mipmap.ic_head_women, head_ic)
            }
            // activityDate wins when non-empty, else publishTime; the string is parsed with the
            // full date-time pattern and shown as month, day and time only.
            time.text = TimeUtils.millis2String(TimeUtils.string2Millis(if (EmptyUtils.isNotEmpty(detail?.activityDate)) {
                detail?.activityDate
            } else {
                detail?.publishTime
            }, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")
        } else {
            if (detail?.empName.isNullOrEmpty()) {
                head_ic.visibility = View.GONE
                name.visibility = View.GONE
            } else {
                head_ic.visibility = View.VISIBLE
                name.visibility = View.VISIBLE
                name.text = detail?.empName
                // Same avatar rule as above: only "0" selects the female default image.
                GlideUtil.getInstance().loadCircleImageSetErroImage(this, detail!!.headPortrait,
                    if (detail?.publisherSex != "0") R.mipmap.ic_head_man else R.mipmap.ic_head_women, head_ic)
            }
            time.text = TimeUtils.millis2String(TimeUtils.string2Millis(detail?.createTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")

        }
        /**
         * 动态信息
         * */
        if (detail?.content.isNullOrEmpty()) {
            item_content.visibility = View.GONE
        } else {
            item_content.visibility = View.VISIBLE
            item_content.text = detail?.content
        }

        // 15 dp on the left, right and bottom, none on top.
        ViewUtils.setMargins(item_photo, SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f))
        /**
         * 点赞关注信息，暂时不用
         * */
        like_and_talk_L.visibility = View.GONE
        /**
         * 评论信息，暂时不用
         * */
        item_talk_L.visibility = View.GONE

        // The media area is chosen by the hotspot type's describe text. Notices and video types
        // use video_C, recipes use food_C, and albums or any other type use the photo grid. Items
        // with no hotspot type fall to the last branch.
        if (EmptyUtils.isNotEmpty(detail?.hotspotDataType)) {
            when (detail?.hotspotDataType?.describe) {
                "通知" -> {
                    // Notices show only their title in the video container, with the play icon
                    // hidden.
                    video_play_ic.visibility = View.GONE
                    video_C.visibility = View.VISIBLE
                    food_C.visibility = View.GONE
                    item_photo.visibility = View.GONE
                    message_title.text = detail?.title
                }
                "食谱" -> {
                    video_C.visibility = View.GONE
                    food_C.visibility = View.VISIBLE
                    item_photo.visibility = View.GONE
                    // The recipe title is also what the food_C click splits to get the date passed
                    // on.
                    food_time.text = detail?.title
                }
                "相册" -> {
                    video_C.visibility = View.GONE
                    food_C.visibility = View.GONE
                    item_photo.visibility = View.VISIBLE
                    item_photo.setIsShowAll(true)
                    item_photo.setUrlList(detail?.resourceURLs)
                }
                "直播", "短视频", "摄像头" -> {
                    // For live, short video and camera items, swiping between pages is turned off
                    // and the like tab cannot be tapped, so users stay on the comments page.
                    detail_viewpager.setScrollable(false)
                    detail_rb2.isEnabled = false
                    video_play_ic.visibility = View.VISIBLE
                    video_C.visibility = View.VISIBLE
                    food_C.visibility = View.GONE
                    item_photo.visibility = View.GONE
                    message_title.text = ""

                    // coverUrl wins when non-empty, else the first coverUrls entry; url is
                    // dereferenced with !! below, so one of them must be present.
                    val url =
                        if (EmptyUtils.isNotEmpty(detail?.coverUrl)) {
                            detail?.coverUrl
                        } else {
                            detail?.coverUrls?.firstOrNull()
                        }
                    // The cover URL picks the layout. Without a "?" it is shown as a plain image.
                    // With one, the value after the first "=" in the first two "&" parts is read
                    // as width, then height. For example, "c.jpg?w=720&h=1280" gives width 720
                    // and height 1280, so height wins and video_h is used. Equal values fall back
                    // to img_bg. When either part is missing or not an integer after "=", img_bg
                    // is used as well.
                    if (url!!.split("?").size == 1) {
                        img_bg.visibility = View.VISIBLE
                        video_v.visibility = View.GONE
                        video_h.visibility = View.GONE
                        GlideUtil.getInstance().loadImageSetErrImage(this, url, R.mipmap.ic_erro_image2, img_bg)
                    } else {
                        val split = url.split("&")
                        val w = split[0].split("=").getOrNull(1)?.toIntOrNull()
                        val h = split.getOrNull(1)?.split("=")?.getOrNull(1)?.toIntOrNull()
                        if (w != null && h != null && h > w) {
                            img_bg.visibility = View.GONE
                            video_v.visibility = View.GONE
                            video_h.visibility = View.VISIBLE
                            GlideUtil.getInstance().loadImageCenterCrop(this, url, video_h)
                        } else if (w == null || h == null || h == w) {
                            img_bg.visibility = View.VISIBLE
                            video_v.visibility = View.GONE
                            video_h.visibility = View.GONE
                            GlideUtil.getInstance().loadImageSetErrImage(this, url, R.mipmap.ic_erro_image2, img_bg)
                        } else {
                            img_bg.visibility = View.GONE
                            video_v.visibility = View.VISIBLE
                            video_h.visibility = View.GONE
                            GlideUtil.getInstance().loadImageCenterCrop(this, url, video_v)
                        }
                    }
                }
                else -> {
                    video_C.visibility = View.GONE
                    food_C.visibility = View.GONE
                    item_photo.visibility = View.VISIBLE
                    item_photo.setIsShowAll(true)
                    item_photo.setUrlList(detail?.resourceURLs)
                }
            }
        } else {
            // Without a hotspot type, stateType 0 shows resourceURLs, or images when those are
            // empty; other states show imageUrls.
            video_C.visibility = View.GONE
            food_C.visibility = View.GONE
            item_photo.visibility = View.VISIBLE
            item_photo.setIsShowAll(true)
            item_photo.setUrlList(if (stateType == 0) {
                if (EmptyUtils.isNotEmpty(detail?.resourceURLs)) {
                    detail?.resourceURLs
                } else {
                    detail?.images
                }
            } else {
                detail?.imageUrls
            })
        }

        setTalkAndLike()

        // scrollType 1 collapses the app bar and opens the comment input, which still checks login
        // through onClick; 2 collapses it and moves to the like page. The Handler is created on
        // the main thread, so the runnable runs there 500 ms later.
        if (scrollType == 1 || scrollType == 2) {
            Handler().postDelayed({
                appBar.setExpanded(false)
                if (scrollType == 2) {
                    detail_viewpager.currentItem = 1
                } else {
                    onClick(bottom_text_input)
                }
            }, 500)
        }
    }

    /**
     * Refreshes the like icon from userPraise, where non-null means the current user has liked
     * this item, and both tab labels from the counts on detail. It is called again after each
     * like, unlike, comment and returned item.
     */
    private fun setTalkAndLike() {
        if (detail!!.userPraise == null) {
            bottom_like.setImageResource(R.mipmap.ic_like_new_normal)
        } else {
            bottom_like.setImageResource(R.mipmap.ic_like_new_press)
        }
        detail_rb1.text = "评论 " + detail!!.commentNums
        detail_rb2.text = "赞 " + detail!!.praiseNums
    }

    override fun refreshData() {
        finish()
    }

    private var f1: TalkFragment? = null
    private var f2: LikeFragment? = null
    /**
     * Page 0 is comments and page 1 is likes. Both pages get the same item id: id for stateType 1,
     * else relDataId when it is not null, else uuid.
     */
    private fun setPageFragment() {
        val adapter = ViewpagerAdapter(supportFragmentManager)
        val list = ArrayList<Fragment>()
        // TalkFragment also receives a flag for items whose entries equals "运营动态", the type
        // string, "1" or "0" from fromOperator (which must be non-null), and the item's owner:
        // createUser, else userId, else publisherId.
        f1 = TalkFragment(
                if (stateType == 1) detail!!.id!! else if (detail!!.relDataId == null) detail!!.uuid!! else detail!!.relDataId!!,
                this,
                detail?.entries == "运营动态",
                    if (stateType == 1) "Recipes" else if (EmptyUtils.isNotEmpty(detail!!.hotspotDataType)) {
                    detail!!.hotspotDataType!!.name!!
                } else {
                    "Ablum"
                },
                if (detail?.fromOperator!!) "1" else "0",
            if (EmptyUtils.isNotEmpty(detail?.createUser)) {
                detail?.createUser!!
            } else if (EmptyUtils.isNotEmpty(detail?.userId)) {
                detail?.userId!!
            } else {
                detail?.publisherId!!
            }
        )
        f2 = LikeFragment()
        f2!!.relDataId = (if (stateType == 1) detail!!.id!! else if (detail!!.relDataId == null) detail!!.uuid!! else detail!!.relDataId!!)
        // Gives the like page a way to call back into this activity.
        f2?.viewListener = this
        list.add(f1!!)
        list.add(f2!!)
        adapter.mList = list
        detail_viewpager.adapter = adapter
        detail_viewpager.setOnPageChangeListener(this)
        detail_viewpager.currentItem = 0
    }

    /**
     * Tapping a tab moves the pager; onPageSelected does the reverse. Together they keep tab 1 on
     * page 0 and tab 2 on page 1.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.detail_rb1 -> detail_viewpager.currentItem = 0
            R.id.detail_rb2 -> detail_viewpager.currentItem = 1
        }
    }

    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> detail_rb1.isChecked = true
            1 -> detail_rb2.isChecked = true
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    @SuppressLint("SetTextI18n")
    override fun callBackTalkNum(num: Int) {
        detail_rb1.text = "评论 $num"
    }

    override fun queryListSuccess(talkBean: TalkBean) {

    }

    @SuppressLint("SetTextI18n")
    override fun queryListSuccess(like: LikeBean) {
        // The like tab shows the list's reported total rather than detail.praiseNums.
        detail_rb2.text = "赞 ${like.page.totalNum}"
    }

    override fun queryError() {

    }

    private var isCollect = false
    /**
     * Only mirrors the server state, so loadBack is not set here; nothing has changed for the
     * opener.
     */
    override fun queryCollectSuccess(isCollect: Boolean) {
        this.isCollect = isCollect
        bottom_collect.setImageResource(
            if (this.isCollect) {
                R.mipmap.ic_collet_press
            } else {
                R.mipmap.ic_collet_normal
            }
        )
    }

    /**
     * The response body is not used; success alone flips the state and marks the item as changed.
     */
    override fun addCollectSuccess(isCollect: Any) {
        loadBack = true
        this.isCollect = true
        bottom_collect.setImageResource(R.mipmap.ic_collet_press)
    }

    override fun delCollectSuccess(isCollect: Any) {
        loadBack = true
        this.isCollect = false
        bottom_collect.setImageResource(R.mipmap.ic_collet_normal)
    }

    private var editPop: InputTextMsgDialog? = null
    private var sharePop: SharePop? = null
    /**
     * Held weakly, so once the dialog is no longer reachable a btn_inform click does nothing,
     * through the safe calls.
     */
    private var informDialog: WeakReference<InformDialog>? = null
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.food_C -> {
                // Only the part of the title before the first "-" is passed on. For example, a
                // title "A-B" gives "A", a title with no "-" is passed whole, and a null title
                // passes null.
                val dateTimeArry = detail?.title?.split("-")
                startActivity(Intent(this, CookBookNewActivity::class.java).apply {
                    putExtra("dateTime", dateTimeArry?.first())
                })
            }
            R.id.video_C -> {
                // Live and camera items open LiveDetailActivity with request 300; every other type
                // opens VideoDetailActivity with request 200. Only results for 200 are handled in
                // onActivityResult.
                if (detail?.hotspotDataType!!.describe == "直播" || detail?.hotspotDataType!!.describe == "摄像头") {
                    startActivityForResult(Intent(this, LiveDetailActivity::class.java).apply {
                        putExtra("mainItem", detail!!)
                    }, 300)
                } else {
                    startActivityForResult(Intent(this, VideoDetailActivity::class.java).apply {
                        putExtra("mainItem", detail)
                    }, 200)
                }
            }
            R.id.bottom_text_input -> {
                if (ExtUtils.isLogin()) {
                    // The input is cleared each time it is opened.
                    editPop!!.show()
                    editPop!!.setContentText("")
                } else {
                    toLogin()
                }
            }
            R.id.bottom_like -> {
                if (ExtUtils.isLogin()) {
                    // Acts as a toggle. An existing userPraise is deleted by its uuid; otherwise a
                    // like is sent with the owner (createUser, userId, then publisherId), the
                    // type, the item id (id for stateType 1, else a non-empty relDataId, else
                    // uuid) and the current user's id and display name.
                    if (detail!!.userPraise != null) {
                        delLike(detail!!.userPraise!!.uuid)
                    } else {
                        addLike(
                            mutableMapOf(
                                "relatedUser" to if (EmptyUtils.isNotEmpty(detail?.createUser)) {
                                    detail?.createUser
                                } else if (EmptyUtils.isNotEmpty(detail?.userId)) {
                                    detail?.userId
                                } else {
                                    detail?.publisherId
                                },
                                "praiseType" to if (stateType == 1) Constans.RECIPES else if (EmptyUtils.isNotEmpty(detail!!.hotspotDataType)) {
                                    detail!!.hotspotDataType!!.name!!
                                } else {
                                    Constans.ALBUM
                                },
                                "relatedId" to if (stateType == 1) detail?.id else if (EmptyUtils.isNotEmpty(detail!!.relDataId)) {
                                    detail?.relDataId
                                } else {
                                    detail?.uuid
                                },
                                "sysUserId" to ExtUtils.queryUserId(),
                                "sysUserName" to (if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                                    "${ExtUtils.queryNickName()}${Constans.JOB}"
                                } else
                                    "${Constans.CHOOSEBB!!.name}${Constans.CHOOSEBB!!.familyRels.describe}")
                            )
                        )
                    }
                } else {
                    toLogin()
                }
            }
            R.id.bottom_share -> {
                sharePop!!.showAtLocation(detail_main, Gravity.BOTTOM, 0, 0)
            }
            R.id.bottom_collect -> {
                if (ExtUtils.isLogin()) {
                    // Without a hotspot type and with a stateType other than 0 or 1, the id stays
                    // empty and is sent as is.
                    var relDataId = ""
                    if (EmptyUtils.isNotEmpty(detail?.hotspotDataType)) {
                        relDataId = detail?.relDataId!!
                    } else {
                        if (stateType == 0) {
                            relDataId = detail?.uuid!!
                        } else if (stateType == 1) {
                            relDataId = detail?.id!!
                        }
                    }
                    // isCollect picks delete or add; only the success callbacks flip the state, so
                    // a failed request leaves the icon unchanged.
                    if (isCollect) {
                        mPresenter.delCollect(relDataId)
                    } else {
                        mPresenter.addCollect(relDataId, if (stateType == 1) Constans.RECIPES else if (EmptyUtils.isNotEmpty(detail!!.hotspotDataType)) {
                            detail!!.hotspotDataType!!.name!!
                        } else {
                            Constans.ALBUM
                        })
                    }
                } else {
                    toLogin()
                }
            }
            R.id.ig_more ->{
                // A new dialog is built on every click and replaces the previous weak reference.
                informDialog = WeakReference(InformDialog(this, this))
                informDialog!!.get()?.showNow(
                    supportFragmentManager,
                    "InformDialog"
                )
            }
            R.id.btn_inform -> {
                // Reports the item with the same type and id rules as likes, plus the share URL.
                informDialog?.get()?.inform(
                    if (stateType == 1) Constans.RECIPES else if (EmptyUtils.isNotEmpty(detail!!.hotspotDataType)) {
                        detail!!.hotspotDataType!!.name!!
                    } else {
                        Constans.ALBUM
                    },
                    if (stateType == 1) detail!!.id!! else if (EmptyUtils.isNotEmpty(detail!!.relDataId)) detail!!.relDataId!! else detail!!.uuid!!,
                    detail?.shareUrl
                )
            }
            R.id.back -> finishResult()
        }
    }

    private fun toLogin() {
        // The login screen is started with request 401; onActivityResult checks for it together
        // with result code 100.
        startActivityForResult(Intent(this, WechatLoginActivity::class.java), 401)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super is only called for a successful login (401 with 100). A returned item (200 with
        // 100) must carry "backItem". It replaces detail and refreshes the like icon, the counts
        // and the comment page, but not the header or media. All other results are ignored here.
        if (requestCode == 401 && resultCode == 100) {
            super.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 200 && resultCode == 100) {
            loadBack = true
            detail = data!!.getSerializableExtra("backItem") as MainItemBean
            setTalkAndLike()
            f1!!.refresh(null)
        }
    }

    private var loadBack = false
    /**
     * On success the local copy is updated to match: userPraise is cleared, the count is lowered
     * by one and the first praises entry whose userId passes CommonUtil.Check is removed. praises
     * must be non-null here. Errors are ignored and leave the like in place.
     */
    private fun delLike(uuid: String) {
        HttpMethod.getInstance()
            .delLike(uuid, ProgressSubscriber(this, true, object : SubscriberOnNextListenter<String> {
                override fun next(t: String?) {
                    loadBack = true
                    detail!!.userPraise = null
                    detail!!.praiseNums = detail!!.praiseNums - 1
                    val size = detail!!.praises!!.size
                    for (index in 0 until size) {
                        if (CommonUtil.Check(detail!!.praises!![index].userId)) {
                            detail!!.praises!!.removeAt(index)
                            break
                        }
                    }
                    f2!!.refresh()
                    setTalkAndLike()
                }

                override fun getErr(code: Int) {

                }

            }))
    }

    /**
     * On success the server's returned string becomes the new userPraise uuid, so a later unlike
     * in the same session deletes the right record. The current user is appended to praises, which
     * is created first when null.
     */
    private fun addLike(map: Map<String, String?>) {
        HttpMethod.getInstance().addLike(map as Map<String, String>, ProgressSubscriber(this, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String) {
                loadBack = true
                detail!!.praiseNums = detail!!.praiseNums + 1
                val UserPraise = UserPraise()
                UserPraise.uuid = t
                detail!!.userPraise = UserPraise

                val praises = Praises()
                praises.userId = ExtUtils.queryUserId()
                praises.userName = if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                    "${ExtUtils.queryNickName()}${Constans.JOB}"
                } else
                    "${Constans.CHOOSEBB!!.name}${Constans.CHOOSEBB!!.familyRels.describe}"

                if (detail!!.praises == null) {
                    detail!!.praises = ArrayList()
                }
                detail!!.praises!!.add(praises)

                f2!!.refresh()
                setTalkAndLike()
            }

            override fun getErr(code: Int) {
            }

        }))
    }

    /**
     * Back sets the result before the key is passed on to the default handling, so the opener
     * still receives "backItem".
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishResult()
        }
        return super.onKeyDown(keyCode, event)

    }

    private fun finishResult() {
        // loadBack is set by every successful like, unlike, comment, collect or uncollect, and by
        // an edited item returned from VideoDetailActivity. Only then is the edited detail returned
        // as "backItem" with result code 100, so the opener can update its row; otherwise no result
        // is set.
        if (loadBack) {
            val intent = Intent()
            intent.putExtra("backItem", detail)
            setResult(100, intent)
            finish()
        } else {
            finish()
        }
    }


    override fun onTextChange(msg: String) {

    }

    /**
     * Holds the text between sending and the server's reply; it is cleared only after a successful
     * reply.
     */
    private var sendMessage = ""
    /**
     * Builds the comment request with the same owner, type and id rules as a like. fromOperator is
     * sent as the number 1 or 0. For items whose entries equals "运营动态", the plain nickname is used
     * as the name.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        val talkMap = mutableMapOf(
            "relatedUser" to if (EmptyUtils.isNotEmpty(detail?.createUser)) {
                detail?.createUser!!
            } else if (EmptyUtils.isNotEmpty(detail?.userId)) {
                detail?.userId!!
            } else {
                detail?.publisherId!!
            },
            "fromOperator" to if (detail?.fromOperator!!) 1 else 0,
            "comment" to msg,
            "commentType" to if (stateType == 1) Constans.RECIPES else if (EmptyUtils.isNotEmpty(detail!!.hotspotDataType)) {
                detail!!.hotspotDataType!!.name!!
            } else {
                Constans.ALBUM
            },
            "relatedId" to if (stateType == 1) detail!!.id!! else if (EmptyUtils.isNotEmpty(detail!!.relDataId)) detail!!.relDataId!! else detail!!.uuid!!,
            "sysUserId" to ExtUtils.queryUserId(),
            "sysUserName" to if (detail?.entries == "运营动态") {
                ExtUtils.queryNickName()
            } else {
                if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                    "${ExtUtils.queryNickName()}${Constans.JOB}"
                } else
                    "${Constans.CHOOSEBB!!.name}${Constans.CHOOSEBB!!.familyRels.describe}"
            }
        )

        // A local comment row is prepared now and handed to the comment page only after the server
        // confirms, with the server's uuid added.
        mItemTalk = ItemTalk()
        mItemTalk!!.userPortait = ExtUtils.queryUserHead()
        mItemTalk?.sysUserName = talkMap["sysUserName"]!!.toString()
        mItemTalk?.createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
        mItemTalk?.comment = msg
        addTalk(talkMap)
    }

    private var mItemTalk: ItemTalk? = null
    /**
     * On success the comment count goes up by one, the new comment is inserted at index 0 so the
     * newest comes first, the comment page gets the prepared row, and the input text is cleared.
     * On failure nothing changes and the typed text stays in the dialog.
     */
    fun addTalk(map: Map<String, Any?>) {
        HttpMethod.getInstance().addTalk(map as MutableMap<String, Any>, ProgressSubscriber(this, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String) {
                loadBack = true
                detail!!.commentNums = detail!!.commentNums + 1
                if (detail!!.comments == null) {
                    detail!!.comments = ArrayList()
                }
                val comments = Comments()
                comments.userName = if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                    "${ExtUtils.queryNickName()}${Constans.JOB}"
                } else
                    "${Constans.CHOOSEBB!!.name}${Constans.CHOOSEBB!!.familyRels.describe}"
                comments.userId = ExtUtils.queryUserId()
                comments.comment = sendMessage
                detail!!.comments!!.add(0, comments)
                mItemTalk?.uuid = t
                f1!!.refresh(mItemTalk)
                setTalkAndLike()

                sendMessage = ""
                editPop!!.setContentText(this@MainItemDetailActivity.sendMessage)
            }

            override fun getErr(code: Int) {

            }
        }))
    }

    override fun requestPermissionsSuccess() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }


}
