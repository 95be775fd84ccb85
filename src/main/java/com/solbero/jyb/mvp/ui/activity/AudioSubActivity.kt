/*
 * Shows one audio album. Album data comes from the intent, header details come from the server,
 * and a three-page pager holds details, catalog and comments. A floating comment bar and a mini
 * player bar follow playback events from MusicService. initTitle must run first, because every
 * later step force-unwraps the album it reads. initView builds the pages and asks for collect
 * state and album detail. getData loads the listening record (logged-in users only) and then the
 * section list, which decides the section and the second to start from. Playback events arrive on
 * the main thread through EventBus and redraw the player bar and catalog, while presenter
 * callbacks update the collect star and comments.
 */
package com.solbero.jyb.mvp.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.ScreenUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.example.codeutils.utils.entity.EventEntity
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.EventCode
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Sub
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.SubRecord
import com.solbero.jyb.mvp.contract.VideoSubContract
import com.solbero.jyb.mvp.presenterImpl.VideoSubPresenterImpl
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.fragment.AudioSubDetailFragment
import com.solbero.jyb.mvp.ui.fragment.CatalogFragment
import com.solbero.jyb.mvp.ui.fragment.SubTalkFragment
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.mvp.ui.view.smartTab.SmartTabLayout
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtils
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.wedget.FadingEdgeRightTextView
import com.google.android.material.imageview.ShapeableImageView
import com.evdevan.lib_music.AudioCode
import com.evdevan.lib_music.entity.AudioInfo
import com.evdevan.lib_music.enumType.MusicStatus
import com.evdevan.lib_music.service.MusicService
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter

import java.io.Serializable
import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * setOnClickListener(this) sends clicks from the player bar, the comment bar and the title buttons
 * to one onClick. Page changes arrive through the tab layout, and presenter results arrive through
 * the View callbacks.
 */
class AudioSubActivity : BaseActivity(), ViewPager.OnPageChangeListener,
    VideoSubContract.View, InputTextMsgDialog.OnTextSendListener {

    /**
     * This is created lazily, but the init block touches it during construction, so it is built
     * and attached before any lifecycle method runs.
     */
    private val mPresenter: VideoSubPresenterImpl by lazy { VideoSubPresenterImpl(this) }

    /**
     * Held in the companion, so it is shared by every instance of this screen and keeps its value
     * after one is destroyed. onResume paints the star from it before a fresh query answers.
     */
    companion object {
        //是否已收藏
        var isCollect = false
    }

    /**
     * Read in initTitle. Most methods force-unwrap it and its relDataId, so the screen needs an
     * intent extra carrying both.
     */
    private var mainItem: MainItemBean? = null
    /**
     * The logged-in user's last listening record. It is kept only when it matches the requested
     * section (see querySubRecordSuccess), and queryListSuccess uses it to pick the section and
     * the starting second.
     */
    private var subRecord: SubRecord? = null
    /**
     * The number shown in the comments tab label. It rises by one for each successful post.
     */
    var talkNumber: Int = 0
    private var animator1: ObjectAnimator? = null
    private var animator2: ObjectAnimator? = null
    /**
     * The comment being posted. onTextSend builds it, and addTalkSuccess adds the server uuid
     * before handing it to the comments page.
     */
    private var mItemTalk: ItemTalk? = null
    /**
     * The selected tab. showMusicView keeps the player bar hidden while this is 2.
     */
    private var pagePosition: Int = 0
    /**
     * Filled only when the title's right button is tapped. The report button uses it afterwards,
     * if it has not been cleared by then.
     */
    private var informDialog: WeakReference<InformDialog>? = null
    private var editPop: InputTextMsgDialog? = null
    private var sharePop: SharePop? = null
    private lateinit var inputView: View
    private var adapter: FragmentStatePagerItemAdapter? = null
    private lateinit var inputPlay: ImageView
    private lateinit var subImage: ShapeableImageView
    private var inflater: LayoutInflater? = null
    /**
     * Labels for pages 0, 1 and 2. setTalkNum later replaces the third with a styled count.
     */
    private val title = arrayOf("详情", "目录", "评论（0）")
    private var subList: ArrayList<SubBean>? = null
    /**
     * Gates the play/pause buttons. AGAIN events and buffering info set it, and MSC_CHOOSE clears
     * it.
     */
    private var isMusicStart: Boolean = false
    /**
     * The last AudioInfo that came with MSG_MSC_BUFFER. stopMusic saves its currentPosition as the
     * second reached.
     */
    private var currentInfo: AudioInfo? = null
    private var sendMessage: String = ""
    /**
     * Set to false when the user closes the player bar. onPageSelected then keeps the bar hidden
     * until a playback event sets it back to true.
     */
    private var isShow: Boolean = true
    private var pages = FragmentPagerItems(this)

    /**
     * Runs during construction and forces the lazy presenter into existence here.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int = R.layout.act_audio_sub

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = false

    override fun initTitle() {
        // The cast lets a missing extra become null, but later code force-unwraps mainItem, so the
        // extra has to be present.
        mainItem = intent.getSerializableExtra("audioSub") as MainItemBean?
        setTitle("")
    }

    override fun initView() {
        // Spins the player bar cover from 0 to 360 degrees. Duration and repeat are set only when
        // showMusicView first starts it.
        animator1 = ObjectAnimator.ofFloat(findViewById<ImageFilterView>(R.id.music_image),
            "rotation", 0f, 360f)
        // Guarded because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        inflater = layoutInflater
        // Inflated without a parent and added later by addContentView, so the bar floats over the
        // layout instead of living inside a page.
        inputView = inflater!!.inflate(R.layout.layout_sub_talk, null)
        val input = inputView.findViewById<TextView>(R.id.btn_input)
        inputPlay = inputView.findViewById(R.id.btn_play)
        subImage = inputView.findViewById(R.id.talk_sub_image)
        animator2 = ObjectAnimator.ofFloat(subImage, "rotation", 0f, 360f)
        // Creates the adapter. queryDetail's callback reads page 0 from it, so this must happen
        // before that request is made.
        addViewPager()
        editPop = InputTextMsgDialog(this, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this)
        findViewById<ConstraintLayout>(R.id.music_control_view).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.music_play).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.music_close).setOnClickListener(this)
        input.setOnClickListener(this)
        inputPlay.setOnClickListener(this)
        // Fetches collect state. queryCollectSuccess stores it in isCollect and swaps the star
        // icon.
        mPresenter.queryCollect(mainItem!!.relDataId!!)
        queryDetail()
        setSharePop()
        // The bar is full screen width and 49dp tall, placed on the bottom row. Its left margin
        // equals the screen width, so it starts off-screen to the right until onPageScrolled moves
        // it with translationX.
        val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(),
            SizeUtils.dp2px(49f))
        params.setMargins(ScreenUtils.getScreenWidth(),
            ScreenUtils.getScreenHeight() - SizeUtils.dp2px(49f), 0, 0)
        addContentView(inputView, params)
    }

    /**
     * 分享
     */
    private fun setSharePop() {
        //导航栏右侧更多按钮
        btnRight.setBackgroundResource(R.mipmap.ic_more_gray)
        // Share options appear only when the album has a share URL. queryDetail calls this again,
        // so the link picks up whatever subRecord holds by then.
        if (!EmptyUtils.isEmpty(mainItem?.shareUrl)) {
            btnRight2.setBackgroundResource(R.mipmap.ic_share)
            sharePop = SharePop(this, this)
            // The link is the share URL plus "&itemId=" plus the record's section id, or nothing
            // after "=" when there is no record. The cover is coverUrl, falling back to the first
            // entry of coverUrls.
            sharePop!!.setShareInfo(mainItem!!.title,
                mainItem!!.content,
                mainItem!!.shareUrl + "&itemId=" + (subRecord?.itemRecord ?: ""),
                if (EmptyUtils.isNotEmpty(mainItem?.coverUrl)) mainItem!!.coverUrl!! else mainItem?.coverUrls?.firstOrNull(),
                mainItem?.id,
                "AudioAlbum")
        }
    }

    /**
     * 获取专辑详情
     */
    private fun queryDetail() {
        // Fills the header from the album detail. A null response leaves the screen unchanged, and
        // errors are ignored.
        HttpMethod.getInstance().querySubDetail(mainItem!!.relDataId!!,
            ProgressSubscriber<Sub>(this,
                true,
                object : SubscriberOnNextListenter<Sub> {
                    override fun next(t: Sub?) {
                        if (t == null) {
                            return
                        }
                        GlideUtils.loadImageCenterCrop(findViewById<ShapeableImageView>(R.id.audio_sub_image), t.cover)
                        GlideUtils.loadImageCenterCrop(findViewById<ShapeableImageView>(R.id.audio_sub_author_head), t.createUserHeadPortrait)
                        findViewById<TextView>(R.id.audio_sub_author).text = t.createUserName
                        findViewById<TextView>(R.id.audio_sub_name).text = t.albumName
                        // Counts above 10000 are shown in units of ten thousand, cut (not rounded)
                        // to one decimal. For example, 12345 gives 1.2345, shown as "1.2W", and
                        // 19999 shows "1.9W". Exactly 10000 takes the else branch and shows
                        // "10000".
                        if (t.views > 10000) {
                            val decimalFormat = DecimalFormat("0.0")
                            decimalFormat.roundingMode = RoundingMode.DOWN
                            val p: String = decimalFormat.format(
                                t.views.toDouble().div(10000))

                            findViewById<TextView>(R.id.audio_play_num).text = "${p}W"
                        } else {
                            findViewById<TextView>(R.id.audio_play_num).text = "${t.views}"
                        }
                        // Keeps the first ten characters of publishTime. A null time clears the
                        // text.
                        findViewById<TextView>(R.id.sub_detail_time).text =
                            t.publishTime?.substring(0, 10)

                        // Rebuilt here so the share link uses the subRecord present at this point.
                        setSharePop()
                        // The server's album name replaces the title, and the updated item is
                        // broadcast under E_MAIN_BEAN.
                        mainItem?.title = t.albumName
                        EventBusUtil.sendEvent(EventEntity(EventCode.E_MAIN_BEAN, mainItem))

                        // Writes "author|album" into the player bar. The empty catch swallows the
                        // exception when subList is still null or no section is flagged playing,
                        // since first throws on no match.
                        try {
                            val tvContent = findViewById<TextView>(R.id.music_content)
                            if (tvContent != null) {
                                tvContent.text =
                                    "${subList!!.first { it.isPlaying }.author}|${mainItem?.title}"
                            }
                        } catch (e: Exception) {
                        }
                        // The cast assumes page 0 is the details fragment, as addViewPager orders
                        // it. That fragment renders the album introduction in its web view.
                        val page = adapter!!.getPage(0)
                        (page as AudioSubDetailFragment).loadWebView(t.introduce)
                    }

                    override fun getErr(code: Int) {
                    }
                }))
    }

    //添加viewpager
    private fun addViewPager() {
        // subList is bundled as it stands when this runs. Later list changes reach the catalog
        // through notifyList in onMessageEvent.
        pages.add(FragmentPagerItem.of(title[0],
            AudioSubDetailFragment::class.java,
            Bundler().putSerializable("listAudio", subList).putSerializable("mainItem", mainItem)
                .get()))
        pages.add(FragmentPagerItem.of(title[1],
            CatalogFragment::class.java,
            Bundler().putSerializable("listAudio", subList).putSerializable("mainItem", mainItem)
                .get()))
        // The related user is chosen in the same order as in onTextSend: createUser, then userId,
        // then publisherId. The !! throws if the chosen value is null.
        pages.add(FragmentPagerItem.of(title[2],
            SubTalkFragment::class.java,
            Bundler().putString("activity", "AudioSubActivity")
                .putString("relDataId", mainItem!!.relDataId)
                .putString("relatedUser",
                    when {
                        EmptyUtils.isNotEmpty(mainItem?.createUser) -> mainItem?.createUser
                        EmptyUtils.isNotEmpty(mainItem?.userId) -> mainItem?.userId
                        else -> mainItem?.publisherId
                    }!!
                )
                .putString("commentType",
                    Constans.AUDIOALBUM)
                .get()))
        adapter = FragmentStatePagerItemAdapter(supportFragmentManager, pages)
        findViewById<ViewPager>(R.id.audio_viewpager).adapter = adapter
        setSmartTitle()
        // Custom tab views are set in setSmartTitle just above, so tabs built here from the
        // adapter use item_notice_tab.
        findViewById<SmartTabLayout>(R.id.sub_tab).setViewPager(findViewById(R.id.audio_viewpager))
        findViewById<ViewPager>(R.id.audio_viewpager).currentItem = 0
        // Tab views exist only after setViewPager, so the first tab can be bolded only now.
        setTitleTextSize(0)
        // With three pages and a limit of 3, every page stays attached once created. The getPage
        // casts elsewhere rely on this to reach live fragments.
        findViewById<ViewPager>(R.id.audio_viewpager).offscreenPageLimit = 3
    }

    /**
     * Bolds the tab at position and resets the others. For example, position 2 gives normal,
     * normal, bold.
     */
    private fun setTitleTextSize(position: Int) {
        (0 until title.size).forEach { i ->
            findViewById<SmartTabLayout>(R.id.sub_tab).getTabAt(i)
                .findViewById<TextView>(R.id.txt_title)
                .typeface =
                if (i == position) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                    Typeface.NORMAL)
        }
    }

    /**
     * 设置Tab对应tab的title
     */
    private fun setSmartTitle() {
        // Each tab is inflated from item_notice_tab and labelled from title. The modulo keeps the
        // index within the three labels.
        findViewById<SmartTabLayout>(R.id.sub_tab).setCustomTabView { container, position, _ ->
            val tab = inflater!!.inflate(R.layout.item_notice_tab, container, false)
            tab.findViewById<TextView>(R.id.txt_title).text = title[position % title.size]
            tab
        }
        // The tab layout forwards pager changes to onPageScrolled and onPageSelected here.
        findViewById<SmartTabLayout>(R.id.sub_tab).setOnPageChangeListener(this)
    }

    /**
     * Logged-in users first fetch their listening record, and its callback then requests the
     * section list. Guests go straight to the list, so subRecord stays null for them.
     */
    override fun getData() {
        if (ExtUtils.isLogin()) {
            mPresenter.querySubRecord(mainItem!!.relDataId!!)
        } else {
            mPresenter.queryList(mainItem!!.relDataId!!)
        }
        addReadNum()
    }

    /**
     * Reports one view of the album. The response and any error are ignored.
     */
    private fun addReadNum() {
        HttpMethod.getInstance().addRead(Constans.AUDIOALBUM,
            mainItem?.relDataId!!,
            ProgressSubscriber<Any>(this,
                false,
                object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {
                    }

                    override fun getErr(code: Int) {
                    }

                }))
    }

    /**
     * 设置播放数据，并播放
     */
    override fun setUpData() {
        // Collects every section's mediaPath in list order. Playback starts at the first section
        // flagged playing, or at index 0 when none is. For example, flags false, true, false give
        // playIngPosition 1 and start from that section's saved second.
        val urls = arrayListOf<String>()
        subList?.forEach {
            urls.add(it.mediaPath)
        }
        val position = subList!!.indexOfFirst { it.isPlaying }
        var currentPosition = 0
        if (position >= 0) {
            currentPosition = position
        }
        val info = AudioInfo().apply {
            relDataId = mainItem?.relDataId
            playIngPosition = currentPosition
            this.currentPosition = subList!![currentPosition].currentPosition//播放到第几秒
        }

        MusicService.actionStartService(this, urls, info, subList!!)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The bar follows the finger only while dragging between pages 1 and 2. On a 1080px screen, an
     * offset of 540 moves it 540px left, so its left edge sits at 540. Resting on page 0 pushes it
     * one more screen width to the right.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positionOffsetPixels != 0 && position == 1) {
            inputView.translationX = -positionOffsetPixels.toFloat()
        }
        if (position == 0) {
            inputView.translationX = ScreenUtils.getScreenWidth().toFloat()
        }
    }

    /**
     * On the comments page (2) the player bar is always hidden. Elsewhere it follows isShow.
     */
    override fun onPageSelected(position: Int) {
        pagePosition = position
        setTitleTextSize(position)
        if (position == 2) {
            findViewById<ConstraintLayout>(R.id.music_control_view).visibility = View.GONE
        } else if (isShow) {
            findViewById<ConstraintLayout>(R.id.music_control_view).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.music_control_view).visibility = View.GONE
        }
    }

    override fun refreshData() {
    }

    /**
     * Flags one section as playing and gives it a starting second. The intent's albumChildId wins,
     * and the saved record's itemRecord is the fallback. With neither, the flags stay as the
     * server sent them. An empty or null list shows a toast and closes the screen.
     */
    override fun queryListSuccess(datas: ArrayList<SubBean>?) {
        subList = datas
        if (EmptyUtils.isNotEmpty(datas)) {
            //指定了要播放的小节
            if (EmptyUtils.isNotEmpty(mainItem?.albumChildId)) {
                subList?.forEach {
                    if (it.id == mainItem?.albumChildId) {
                        it.isPlaying = true
                        //currentPosition，播放到哪秒
                        var currentPosition: Int = 0
                        if (EmptyUtils.isNotEmpty(subRecord)) {
                            // The text "null" means no position was saved. For example, "95"
                            // starts at second 95, while "null" or a missing record starts at 0.
                            if (subRecord?.playRecord != "null") {
                                currentPosition = subRecord?.playRecord!!.toInt()
                            }
                        }
                        it.currentPosition = currentPosition
                        //小节没有播放地址时用专辑的
                        if (EmptyUtils.isEmpty(it.mediaPath)) {
                            // A section without its own media path uses the album's, or an empty
                            // string when the album has none.
                            it.mediaPath =
                                if (EmptyUtils.isNotEmpty(mainItem?.mediaPath)) mainItem!!.mediaPath!! else ""
                        }
                    } else {
                        it.isPlaying = false
                    }
                }
            }
            //按播放记录定位小节
            else if (EmptyUtils.isNotEmpty(subRecord)) {
                subList?.forEach {
                    if (it.id == subRecord?.itemRecord) {
                        it.isPlaying = true
                        //currentPosition，播放到哪秒
                        val currentPosition =
                            if (subRecord?.playRecord == "null") 0 else subRecord?.playRecord!!.toInt()
                        it.currentPosition = currentPosition
                    } else {
                        it.isPlaying = false
                    }
                }
            }
            initChild()

        } else {
            toastShow("没有小节")
            finish()
        }
    }

    /**
     * Paints the star from the shared flag at once, then queries again so queryCollectSuccess can
     * correct it.
     */
    override fun onResume() {
        super.onResume()
        btnRight3.setBackgroundResource(if (isCollect) R.mipmap.ic_collet_press else R.mipmap.ic_collet_normal)
        mainItem?.relDataId?.let { mPresenter.queryCollect(it) }
    }

    /**
     * Clears the draft, stamps the pending comment with the server uuid, raises the count label by
     * one and hands the comment to page 2 for display.
     */
    override fun addTalkSuccess(uuid: String) {
        sendMessage = ""
        editPop!!.setContentText(sendMessage)
        mItemTalk?.uuid = uuid
        talkNumber += 1
        setTalkNum()
        val page = adapter?.getPage(2)
        (page as SubTalkFragment).refresh(mItemTalk)
    }

    /**
     * Stores the server's answer in the shared flag and picks the pressed or normal star.
     */
    override fun queryCollectSuccess(c: Boolean) {
        isCollect = c
        btnRight3.setBackgroundResource(if (isCollect) R.mipmap.ic_collet_press else R.mipmap.ic_collet_normal)
    }

    override fun queryMyLikeSuccess(like: LikeInfo?) {
    }

    override fun addLikeSuccess(t: String?) {
    }

    override fun delLikeSuccess() {
    }

    /**
     * Only a successful add or delete flips the flag, so onClick's next tap picks the opposite
     * request.
     */
    override fun addCollectSuccess(c: Any) {
        isCollect = true
        btnRight3.setBackgroundResource(R.mipmap.ic_collet_press)
    }

    override fun delCollectSuccess(c: Any) {
        isCollect = false
        btnRight3.setBackgroundResource(R.mipmap.ic_collet_normal)
    }

    /**
     * 考虑小节未播放情况
     */
    override fun querySubRecordSuccess(t: SubRecord?) {
        //指定了要播放的小节
        if (EmptyUtils.isNotEmpty(mainItem?.albumChildId)) {
            //此时点的小节不是上次播放的小节
            if (mainItem?.albumChildId != t?.itemRecord) {
                // A record for a different section is dropped, so queryListSuccess starts the
                // chosen section at second 0. Without a chosen section, the record decides which
                // section plays.
                subRecord = null
            } else {
                subRecord = t
            }
        } else {
            subRecord = t
        }
        // The list is requested only after subRecord is settled, because queryListSuccess reads
        // it.
        mPresenter.queryList(mainItem!!.relDataId!!)
    }

    /**
     * Receives every EventEntity posted, including the E_MAIN_BEAN this screen sends itself. Only
     * MSC_CHOOSE, or events whose data is an AudioInfo, change anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventEntity<*>) {  //播放器事件状态判断
        if (event.code == AudioCode.MSG_MSC_CHOOSE) {
            isMusicStart = false
        } else {
            if (event.data is AudioInfo) {
                if (event.code == AudioCode.MSG_AUDIO_ACT_AGAIN) {
                    isMusicStart = true
                }
                // Any playback event re-enables the bar, even after the user closed it.
                isShow = true
                showMusicView(true, event.code, event.data as AudioInfo)
                // The cast assumes page 1 is the catalog. It gets the list so its playing marks
                // refresh.
                val page = adapter?.getPage(1)
                subList?.let { (page as CatalogFragment).notifyList(it) }
                if ((event.data as AudioInfo).isBuffer) {
                    isMusicStart = true
                }
            }
        }

    }

    //是否显示控制器
    fun showMusicView(show: Boolean, code: Int, info: AudioInfo?) {
        // Visibility is applied before the null check, so a call with show false and a null info,
        // as the close button makes, still hides the bar.
        findViewById<ConstraintLayout>(R.id.music_control_view).visibility =
            if (show && pagePosition != 2) View.VISIBLE else View.GONE
        if (EmptyUtils.isEmpty(info)) {
            return
        }
        // The album id follows whatever the service reports.
        mainItem?.relDataId = info?.relDataId

        if (code == AudioCode.MSG_MSC_BUFFER) {
            currentInfo = info
        }
        // Pause, AGAIN and VIP events show the play icon. Every other code shows the pause icon.
        if (code == AudioCode.MSG_MSC_PAUSE || code == AudioCode.MSG_AUDIO_ACT_AGAIN ||
            code == AudioCode.MSG_VIP_CALLBACK
        ) {
            findViewById<AppCompatImageView>(R.id.music_play).setImageResource(R.mipmap.ic_play_small)
            inputPlay.setImageResource(R.mipmap.ic_play_narmal)
        } else {
            findViewById<AppCompatImageView>(R.id.music_play).setImageResource(R.mipmap.ic_pause_small)
            inputPlay.setImageResource(R.mipmap.ic_pause_narmal)
        }

        // Once the covers have started spinning (MUSICISSTART), only PLAYING, AGAIN and VIP events
        // go on to reload the list, covers and titles. Before that, any code does.
        if (code != AudioCode.MSG_MSC_PLAYING && code != AudioCode.MSG_AUDIO_ACT_AGAIN &&
            code != AudioCode.MSG_VIP_CALLBACK &&
            Constans.MUSICISSTART) {
            return
        }

        // Takes the service's list as the source of truth. The cast assumes it holds SubBean
        // items.
        subList = MusicService.realyAudios as ArrayList<SubBean>
        var playing: SubBean? = null
        // Flags only the item at info.playIngPosition. For example, position 2 marks the third
        // section and clears the rest.
        subList?.forEachIndexed { i, subBean ->
            if (info != null && i == info.playIngPosition) {
                playing = subBean
                subBean.isPlaying = true
            } else {
                subBean.isPlaying = false
            }
        }
        GlideUtils.loadImageCenterCrop(findViewById<ImageFilterView>(R.id.music_image), playing?.cover)
        GlideUtils.loadImageCenterCrop(subImage, playing?.cover)
        findViewById<FadingEdgeRightTextView>(R.id.music_title).text = playing?.name
        findViewById<TextView>(R.id.music_content).text =
            "${playing?.author}|${mainItem?.title}"
        // Each animator is configured and started only while stopped, so repeated events never
        // restart the spin. Each turn lasts 5000 ms and repeats forever.
        if (!animator1?.isRunning!!) {
            animator1?.duration = 5000
            animator1?.repeatCount = ValueAnimator.INFINITE
            animator1?.start()
            Constans.MUSICISSTART = true
        }
        if (!animator2?.isRunning!!) {
            animator2?.duration = 5000
            animator2?.repeatCount = ValueAnimator.INFINITE
            animator2?.start()
        }
    }

    override fun requestPermissionsSuccess() {
    }

    /**
     * For 12 comments the text is the two-character label, a space and "（12）". Characters 0 to 2
     * get 16sp dark grey. The span from the opening full-width parenthesis at index 3 to the
     * closing one (end index 7) gets 13sp light grey.
     */
    fun setTalkNum() {
        val str = "评论 （$talkNumber）"
        val builder: Spannable = SpannableString(str)
        //设置字体大小和颜色
        builder.setSpan(AbsoluteSizeSpan(SizeUtils.sp2px(16f)), 0, 2,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 2,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(SizeUtils.sp2px(13f)), str.indexOf("（"),
            str.indexOf("）") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#C1C1C1")), str.indexOf("（"),
            str.indexOf("）") + 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<SmartTabLayout>(R.id.sub_tab).getTabAt(2).findViewById<TextView>(R.id.txt_title)
            .text = builder
    }

    /**
     * super runs first, then toMainActivity opens MainActivity when APPISSTART is not set.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        toMainActivity()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> {
                toMainActivity()
            }
            // Guests are sent to login. Otherwise the dialog reopens holding any draft that was
            // not yet posted.
            R.id.btn_input -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                editPop!!.setContentText(sendMessage)
                editPop!!.show()
            }
            R.id.btn_play, R.id.music_play -> {
                // Play and pause both send the same PLAYING status, and only once isMusicStart is
                // set.
                if (isMusicStart) {
                    val info = AudioInfo()
                    info.audioStatus = MusicStatus.PLAYING
                    EventBusUtil.sendEvent(EventEntity(AudioCode.MSG_AUDIO_CONTROLER_CODE, info))
                }
            }
            R.id.btn_inform -> {
                // Works only after the right title button has created the dialog, and does nothing
                // if the weak reference was cleared.
                informDialog?.get()?.inform(Constans.AUDIOALBUM, mainItem!!.relDataId!!,
                    mainItem?.shareUrl)
            }
            R.id.common_act_title_main_right -> {
                informDialog = WeakReference(InformDialog(this, this))
                informDialog!!.get()?.showNow(supportFragmentManager, "InformDialog")
            }
            R.id.common_act_title_main_right2 -> {
                sharePop?.showAtLocation(findViewById<View>(R.id.act_audio_main), Gravity.BOTTOM, 0, 0)
            }
            R.id.common_act_title_main_right3 -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                // Chooses delete or add from the shared flag. The flag changes only in the success
                // callbacks.
                if (isCollect) {
                    mPresenter.delCollect(mainItem!!.relDataId!!)
                } else {
                    mPresenter.addCollect(mainItem!!.relDataId!!, "AudioAlbum")
                }
            }
            R.id.music_close -> {
                // stopMusic runs before isShow is cleared and the bar hidden. Its own events carry
                // an AudioInfo, and if they reach onMessageEvent they set isShow and show the bar
                // again, so the hide has to come last.
                stopMusic()
                isShow = false
                showMusicView(false, 0, null)
            }
            R.id.music_control_view -> {
                toControl()
            }
        }
    }

    /**
     * Opens the full player with the current list and album, using a custom enter transition.
     */
    private fun toControl() {
        val intent = Intent(this, AudioControllerActivity::class.java)
        intent.putExtra("listAudio", subList as Serializable?)
        intent.putExtra("subInfo", mainItem)
        startActivity(intent)
        overridePendingTransition(R.anim.act_in, R.anim.bottom_silent)
    }

    //保存播放到哪秒并停止播放
    fun stopMusic() {
        // Nothing happens without a list or a section flagged playing.
        if (EmptyUtils.isEmpty(subList)) {
            return
        }
        val audioItem = subList?.firstOrNull { it.isPlaying }
        if (EmptyUtils.isEmpty(audioItem)) {
            return
        }
        // Guests get no saved position; playback is stopped for everyone.
        if (ExtUtils.isLogin()) {
            // playRecord is sent as text. When no buffer event has been seen, currentInfo is null
            // and the value becomes "null", which queryListSuccess reads as second 0.
            val map = mutableMapOf<String, Any?>(
                "albumId" to audioItem!!.mediaAlbumId,
                "itemRecord" to audioItem.id, //小节id
                "playRecord" to currentInfo?.currentPosition.toString()
            )
            HttpMethod.getInstance().postSubPosition(map as Map<String, String>,
                ProgressSubscriber<Any>(this,
                    false,
                    object : SubscriberOnNextListenter<Any> {
                        override fun next(t: Any?) {
                        }

                        override fun getErr(code: Int) {
                        }

                    }))
        }
        // Both events keep the album's id: each screen with the bar copies relDataId from them.
        EventBusUtil.sendEvent(EventEntity(AudioCode.MSG_AUDIO_CONTROLER_CODE,
            AudioInfo().apply { audioStatus = MusicStatus.STOP; relDataId = mainItem?.relDataId }))
        EventBusUtil.sendEvent(EventEntity(
            AudioCode.MSG_MSC_STOP, AudioInfo().apply { relDataId = mainItem?.relDataId }))
    }

    /**
     * Opens the WeChat login screen with request code 401.
     */
    fun toLogin() {
        startActivityForResult(Intent(this, WechatLoginActivity::class.java), 401)
    }

    /**
     * When APPISSTART is set, this screen just closes. Otherwise MainActivity is opened and this
     * screen is not finished here.
     */
    private fun toMainActivity() {
        if (Constans.APPISSTART) {
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Detaches the presenter, stops both spins and unregisters from EventBus before the base class
     * tears down.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        animator1?.removeAllUpdateListeners()
        animator2?.removeAllUpdateListeners()
        animator1?.cancel()
        animator2?.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    //发送评论
    override fun onTextSend(msg: String) {
        // The draft is kept so the input dialog shows it again if the post does not succeed.
        // addTalkSuccess clears it.
        sendMessage = msg
        // Same order as the comments page bundle: createUser, then userId, then publisherId. The
        // !! below throws if the chosen value is null.
        val relatedUser = when {
            EmptyUtils.isNotEmpty(mainItem?.createUser) -> mainItem?.createUser
            EmptyUtils.isNotEmpty(mainItem?.userId) -> mainItem?.userId
            else -> mainItem?.publisherId
        }
        val relatedId = mainItem!!.relDataId
        val map = mutableMapOf<String, Any>(
            "comment" to msg,
            "relatedUser" to relatedUser!!,
            "commentType" to Constans.AUDIOALBUM,
            "relatedId" to relatedId!!,
            "sysUserId" to BaseApplication.sp.getString(Constans.USERID, "")!!,
            "sysUserName" to ExtUtils.queryNickName()
        )
        // A local comment holding the user's avatar, nickname, current time and text. It waits in
        // mItemTalk until addTalkSuccess adds the uuid and shows it.
        val itemTalk = ItemTalk()
        itemTalk.userPortait = ExtUtils.queryUserHead()
        mItemTalk = itemTalk
        mItemTalk?.sysUserName = map["sysUserName"]!!.toString()
        mItemTalk?.createTime = TimeUtils.getNowTimeString(TimeUtils.DEFAULT_PATTERN2)
        mItemTalk?.comment = msg
        mPresenter.addTalk(map)
    }

    override fun onTextChange(msg: String?) {
    }



}
