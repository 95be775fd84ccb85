/*
 * Runs the home feed screen. It pages feed rows from MainPresenterImpl into a RecyclerView backed
 * by MainAdapter, gives each row a numeric view type based on its hotspotDataType describe text,
 * and sends taps on rows, grid shortcuts, header buttons and popups either to other screens or to
 * presenter calls. State lives in shared fields: items holds the rows, with index 0 as a
 * placeholder header; page and droppedNum drive paging; pressPosition records the row last touched
 * so that later like, comment, report and activity-result callbacks can find it. initView attaches
 * the presenter and wires every listener, so it has to run before any presenter call. onDestroy
 * detaches the presenter.
 */
package com.solbero.jyb.mvp.ui.fragment.home

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.StringUtils
import com.example.codeutils.utils.TimeUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.base.BaseBottomDialogFragment
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.listener.CallBack
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.FaceOrCardBind
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.model.bean.VideoType
import com.solbero.jyb.mvp.contract.MainContract
import com.solbero.jyb.mvp.presenterImpl.MainPresenterImpl
import com.solbero.jyb.mvp.ui.activity.AudioSubActivity
import com.solbero.jyb.mvp.ui.activity.CardBindActivity
import com.solbero.jyb.mvp.ui.activity.CompleteActivity
import com.solbero.jyb.mvp.ui.activity.CookBookNewActivity
import com.solbero.jyb.mvp.ui.activity.LiveDetailActivity
import com.solbero.jyb.mvp.ui.activity.MainActivity
import com.solbero.jyb.mvp.ui.activity.MainItemDetailActivity
import com.solbero.jyb.mvp.ui.activity.NoticeActivity
import com.solbero.jyb.mvp.ui.activity.StatisAllActivity
import com.solbero.jyb.mvp.ui.activity.VideoDetailActivity
import com.solbero.jyb.mvp.ui.activity.VideoSubActivity
import com.solbero.jyb.mvp.ui.activity.bindBB.BindBBActivity
import com.solbero.jyb.mvp.ui.activity.home.WebLiveActivity
import com.solbero.jyb.mvp.ui.activity.live.WatchRoomActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.activity.schoolDynamic.ClassPhotoActivity
import com.solbero.jyb.mvp.ui.adapter.home.MainAdapter
import com.solbero.jyb.mvp.ui.other.BindBBHintPop
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.MainMorePop
import com.solbero.jyb.mvp.ui.other.NoBBPop
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.view.activity.bbVideo.activity.BBVideoNVRActivity
import com.solbero.jyb.view.activity.bbVideo.activity.BBVideoYSActivity
import com.solbero.jyb.view.activity.family.FamilyActivity
import com.solbero.jyb.view.activity.main.AttendanceActivity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.videogo.openapi.EZOpenSDK
import kotlinx.android.synthetic.main.f_main.*

import java.lang.ref.WeakReference

/**
 * Acts as the presenter's view, the adapter's grid and expand listener, the refresh layout's
 * refresh and load-more listener, the comment dialog's send listener, and the adapter's item and
 * child click listener, so every callback below lands in this one class.
 */
class MainFragment : BaseFragment(), MainContract.View, MainAdapter.GridItemClickListener, OnRefreshListener,
    OnLoadMoreListener, OnItemChildClickListener, InputTextMsgDialog.OnTextSendListener, MainAdapter.ExpanListener,
    OnItemClickListener {

    /**
     * This must be assigned before the user taps the head or name. That tap passes it into
     * HomePBottomDialog, and reading an unassigned lateinit property throws.
     */
    lateinit var identityCallBack: CallBack
    /**
     * This is created on first access with mContext!!, so the first use must come after mContext
     * is set. The first use is attachView in initView.
     */
    private val mPresenter by lazy { MainPresenterImpl(mContext!!) }
    val adapter: MainAdapter by lazy { MainAdapter(this) }
    /**
     * This is the single backing list handed to the adapter. Adapter positions are used directly
     * as indexes into it, and index 0 is always the type-0 placeholder from addFirstItem.
     */
    private var items = ArrayList<MainItemBean>()
    /**
     * The float_btn_top handler reads the first visible position from this manager to decide
     * whether to jump before smooth scrolling.
     */
    private var mlayoutManager = LinearLayoutManager(activity)
    /**
     * Pages are 1-based. onLoadMore increments the counter, onRefresh and getMainData(true) reset
     * it to 1, and getMainDataErr rolls it back after a failed request.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * These filter arrays are sent with every feed request. getMainData replaces a null with an
     * empty array, and shoodOut clears both.
     */
    var clazzs: Array<String>? = null
    var schools: Array<String>? = null
    /**
     * Set on each row interaction, this index is read later by the like, comment, report and
     * onActivityResult callbacks. They change whichever row sits at this index when the reply
     * arrives.
     */
    private var pressPosition = 0
    /**
     * This is recomputed after each successful page and drives setNoMoreData on the refresh
     * layout.
     */
    private var hasNextPage = true
    /**
     * Counts "直播APP" rows filtered out since the last first-page load. They were counted by the
     * server but never reach items, so they are added back when comparing against totalNum.
     */
    private var droppedNum = 0
    /**
     * Holds the last sent comment text so addTalkSuccess can build the local Comments entry
     * without waiting for a server copy.
     */
    private var sendMessage = ""
    private var editPop: InputTextMsgDialog? = null
    private var sharePop: SharePop? = null
    /**
     * Set by the btn_inform child click in onItemChildClick and read by the btn_inform case in
     * onClick. If the dialog has been collected, get() returns null and no report is sent.
     */
    private var informDialog: WeakReference<InformDialog>? = null
    private var musicViewHeight = 0
    private var bottomDialog: WeakReference<BaseBottomDialogFragment>? = null
    /**
     * These three popups are created on first use through requireContext or requireActivity, so
     * they must not be touched before the fragment is attached.
     */
    private val hintPop by lazy { BindBBHintPop(requireContext()) }
    private val morePop by lazy { MainMorePop(requireActivity(), this) }
    private val noBBPop by lazy { NoBBPop(requireContext()) }
    /**
     * Read only by changeUserInfo for teachers: 0 shows the teacher's own nickname, and any other
     * value shows the chosen child when one exists.
     */
    var identityIndex = 0
    var listChild: List<Student>? = null
    override fun setLayoutId(): Int {
        return R.layout.f_main
    }

    override fun setUpData() {
    }

    /**
     * Inserts the type-0 header row. Because of it, feed rows start at index 1, onItemClick
     * ignores position 0, and the hasNextPage count subtracts one.
     */
    private fun addFirstItem() {
        val bean = MainItemBean()
        bean.type = 0
        items.add(bean)
    }

    /**
     * Wires the presenter, the list, the click routing and the pull-to-refresh layout, then fills
     * the header from the current login state.
     */
    override fun initView() {
        sharePop = SharePop(mContext!!, this)
        mPresenter.attachView(this)
        setImmerseTitle(fmain)
        content_recycler.layoutManager = mlayoutManager
        content_recycler.adapter = adapter
        adapter.setGridItemClickListener(this)
        adapter.setExpanListener(this)
        // Only views with these ids reach onItemChildClick; a tap on any other view inside a row
        // goes to onItemClick.
        adapter.addChildClickViewIds(
            R.id.item_like,
            R.id.item_talk,
            R.id.all_pl,
            R.id.food_image,
            R.id.play_image,
            R.id.share_image,
            R.id.live_image,
            R.id.btn_inform
        )
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)
        // A tap on send in this dialog arrives in onTextSend, which posts the comment for the row
        // at pressPosition.
        editPop = InputTextMsgDialog(mContext!!, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this)
        // Adds the placeholder before any data arrives, so the header row renders even while the
        // first request is in flight.
        addFirstItem()
        // These header views all share onClick below, which switches on the view id.
        scan.setOnClickListener(this)
        f_main_add.setOnClickListener(this)
        float_btn_top.setOnClickListener(this)
        main_bb_name.setOnClickListener(this)
        title_add_bb.setOnClickListener(this)
        ic_head.setOnClickListener(this)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(mContext).setColorSchemeColors(mContext!!.resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setRefreshFooter(ClassicsFooter(mContext))
        s_refreshLayout.setHeaderHeight(85f)
        //没有更多数据时footer仍跟随内容显示
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        // Fills the avatar, names and add-child button from the stored login and chosen child, so
        // the header matches before the feed loads.
        changeUserInfo()

    }

    /**
     * The VIP badge is recomputed on every resume, because the chosen child or VIP status can
     * change while another screen is open. It shows only when both hold.
     */
    override fun onResume() {
        super.onResume()
        f_main_vip.visibility = if (ExtUtils.isVIP() && Constans.CHOOSEBB != null) View.VISIBLE else View.GONE
    }

    /**
     * Loads with the current page and filters, without resetting them.
     */
    override fun getData() {
        getMainData()
    }

    /**
     * With shoodOut true, this clears both filters, goes back to page 1 and scrolls to the top.
     * Otherwise it keeps page and filters and only fills in missing arrays. For example, after
     * onLoadMore raises page to 3, this sends page "3" with pageSize "10" and the existing
     * filters.
     */
    fun getMainData(shoodOut: Boolean = false) {
        if (shoodOut) {
            clazzs = arrayOf()
            schools = arrayOf()
            page = 1
            content_recycler?.scrollToPosition(0)
        } else {
            if (clazzs == null) clazzs = arrayOf()
            if (schools == null) schools = arrayOf()
        }
        // Both arrays are non-null by this point because of the branches above. page and pageSize
        // are sent as strings.
        mPresenter.getMainData(clazzs!!, page.toString(), pageSize.toString(), schools!!)
    }

    /**
     * Reached after the statistics grid entry for parents. It opens the attendance screen without
     * looking at the returned info.
     */
    override fun queryBBCardIsBindSuccess(info: FaceOrCardBind?) {
        startActivity(Intent(mContext, AttendanceActivity::class.java))
    }

    /**
     * Page 1 replaces the list, resetting the header, droppedNum and banners; any later page
     * appends to items. Both paths end in a single setList and a new hasNextPage.
     */
    override fun getMainDataSuccess(mainInfo: MainBean) {
        closeRefresh()
        if (page == 1) {
            items.clear()
            droppedNum = 0
            addFirstItem()
            // Banners are taken only from the first page; later pages leave them unchanged.
            adapter.setBanners(mainInfo.banners)
        }
        if (EmptyUtils.isNotEmpty(mainInfo.list)) {
            mainInfo.list.forEach {

                // Maps the server's describe text to the adapter view type. For "文章", any
                // resourceURLs gives 5. With no resourceURLs, three or more coverUrls give 4 and
                // one or two give 2, and with no covers at all it stays 2.
                when {
                    it.hotspotDataType?.describe == "文章" -> {
                        var type = 2
                        if (EmptyUtils.isEmpty(it.resourceURLs)) {
                            if (!EmptyUtils.isEmpty(it.coverUrls)) {
                                // The !! is reached only after the non-empty check above. For
                                // example, three coverUrls give type 4 and two give type 2.
                                type = if (it.coverUrls?.size!! >= 3) 4 else 2
                            }
                        } else {
                            type = 5
                        }
                        it.type = type
                    }
                    it.hotspotDataType?.describe == "H5页面" -> {
                        it.type = 3
                    }
                    it.hotspotDataType?.describe == "音频专辑" -> {
                        it.type = 6
                    }
                    it.hotspotDataType?.describe == "视频专辑" -> {
                        it.type = 7
                    }
                    // The three live kinds share view type 8, but tap handling still tells them
                    // apart by describe.
                    it.hotspotDataType?.describe == "直播" || it.hotspotDataType?.describe == "直播H5" || it.hotspotDataType?.describe == "直播APP" -> {
                        it.type = 8
                    }
                    else -> {
                        // Any describe not matched above, including a null hotspotDataType,
                        // renders as type 1.
                        it.type = 1
                    }
                }

            }
            // Removes "直播APP" rows whose schoolId differs from the chosen child's school. With no
            // chosen child the left side is null, so every such row with a non-null schoolId is
            // dropped. For example, 10 rows with 2 dropped adds 2 to droppedNum and appends 8.
            val sizeBefore = mainInfo.list.size
            mainInfo.list.removeAll {
                it.hotspotDataType?.describe == "直播APP" && Constans.CHOOSEBB?.schoolId != it.schoolId
            }
            droppedNum += sizeBefore - mainInfo.list.size
            items.addAll(mainInfo.list)
        }
        adapter.setList(items)
        // items[0] is the placeholder header row, so it is left out of the count. For example,
        // with 1 header and 20 rows loaded against a totalNum of 25, 20 < 25 leaves hasNextPage
        // true. Rows dropped by the removeAll above are counted through droppedNum.
        hasNextPage = items.size - 1 + droppedNum < mainInfo.page.totalNum
        s_refreshLayout?.setNoMoreData(!hasNextPage)

    }

    /**
     * Stops both spinners whichever one started the request. The null check covers replies that
     * arrive after the view is gone.
     */
    private fun closeRefresh() {
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }

    /**
     * Undoes onLoadMore's increment so the next pull retries the same page. A failure on page 1
     * takes it to 0, which is clamped back to 1.
     */
    override fun getMainDataErr() {
        page--
        if (page <= 0) page = 1
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }

    /**
     * Raises the count and stores the returned uuid, so the next tap on the like button sends
     * delLike. It also appends a local Praises entry for the current user, so the row updates
     * without a reload.
     */
    override fun addLikeSuccess(uuid: String) {
        items[pressPosition].praiseNums = items[pressPosition].praiseNums + 1
        items[pressPosition].userPraise = UserPraise().apply {
            this.uuid = uuid
        }
        if (items[pressPosition].praises == null) {
            items[pressPosition].praises = ArrayList()
        }
        items[pressPosition].praises!!.add(Praises().apply {
            userId = BaseApplication.sp.getString(Constans.USERID, "")
            // The display name rule, also used in addTalkSuccess, onItemChildClick and onTextSend:
            // "直播" and "直播H5" rows use the nickname. A non-teacher whose chosen child has
            // familyRels gets the child's name followed by that relation's describe. Everyone else
            // gets the nickname followed by Constans.JOB.
            userName = when {
                items[pressPosition].hotspotDataType!!.describe == "直播" -> {
                    ExtUtils.queryNickName()
                }
                items[pressPosition].hotspotDataType!!.describe == "直播H5" -> {
                    ExtUtils.queryNickName()
                }
                Constans.CHOOSEBB?.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity -> {
                    "${Constans.CHOOSEBB?.name}${Constans.CHOOSEBB?.familyRels!!.describe}"
                }
                else -> {
                    ExtUtils.queryNickName() + Constans.JOB
                }
            }
        })

        // Passing the item as a payload lets the adapter do a partial rebind of this one row.
        adapter.notifyItemChanged(pressPosition, items[pressPosition])
    }

    /**
     * Clears userPraise so the next tap adds a like again, lowers the count, and removes only the
     * first praise for which CommonUtil.Check returns true. The loop stops after that one removal.
     */
    override fun delLikeSuccess() {
        items[pressPosition].userPraise = null
        items[pressPosition].praiseNums = items[pressPosition].praiseNums - 1
        for (i in 0 until items[pressPosition].praises!!.size) {
            if (CommonUtil.Check(items[pressPosition].praises!![i].userId)) {
                items[pressPosition].praises!!.removeAt(i)
                break
            }
        }
        adapter.notifyItemChanged(pressPosition, items[pressPosition])
    }

    /**
     * The new comment goes in at index 0, so it shows first. Its text comes from sendMessage,
     * which onTextSend stored when the request was sent.
     */
    override fun addTalkSuccess() {
        items[pressPosition].commentNums = items[pressPosition].commentNums + 1
        if (items[pressPosition].comments == null) {
            items[pressPosition].comments = ArrayList()
        }
        items[pressPosition].comments!!.add(0, Comments().apply {
            userName = when {
                items[pressPosition].hotspotDataType!!.describe == "直播" -> {
                    ExtUtils.queryNickName()
                }
                items[pressPosition].hotspotDataType!!.describe == "直播H5" -> {
                    ExtUtils.queryNickName()
                }
                Constans.CHOOSEBB?.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity -> {
                    "${Constans.CHOOSEBB?.name}${Constans.CHOOSEBB?.familyRels!!.describe}"
                }
                else -> {
                    ExtUtils.queryNickName() + Constans.JOB
                }
            }
            userId = BaseApplication.sp.getString(Constans.USERID, "")
            comment = sendMessage
        })
        adapter.notifyItemChanged(pressPosition)
    }

    /**
     * Launched with request code 300. A result code of 100 from the watch room makes
     * onActivityResult refresh the feed.
     */
    override fun queryLiveInfoSuccess(liveRoomInfo: LiveRoomInfo?) {
        val intent = Intent(requireContext(), WatchRoomActivity::class.java)
        intent.putExtra("roomInfo", liveRoomInfo)
        startActivityForResult(intent, 300)
    }

    /**
     * A cameraType of "1" first hands the access token to EZOpenSDK and then opens the YS player;
     * any other value opens the NVR player. Both read clazzs from the host, which is cast to
     * MainActivity.
     */
    override fun querySchoolVideoProtocolSuccess(t: VideoType) {
        if (t.cameraType == "1") {
            EZOpenSDK.getInstance().setAccessToken(t.accessToken)
            Intent(mContext, BBVideoYSActivity::class.java).putExtra("clazzs", (activity as MainActivity).clazzs)
                .let {
                    startActivity(it)
                }
        } else {
            Intent(mContext, BBVideoNVRActivity::class.java).putExtra("clazzs", (activity as MainActivity).clazzs)
                .let {
                    startActivity(it)
                }
        }

    }

    /**
     * Only shows a toast; the caller decides whether to stop.
     */
    private fun chooseBB() {
        ToastUtils.showShortToast("您暂未绑定幼儿")
    }

    /**
     * Request codes: 200 comes from detail screens and swaps in the returned row; 300 comes from
     * the live room and photo wall and reloads; 400 redraws the header; 101 handles a scan result.
     * Each of the first three acts only on result code 100.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 200 && resultCode == 100 -> {
                // A missing "backItem" extra makes the expression null, and the method returns
                // without changing the list.
                items[pressPosition] = data!!.getSerializableExtra("backItem") as MainItemBean? ?: return
                adapter.setList(items)
            }
            requestCode == 300 && resultCode == 100 -> {
                refresh()
            }
            requestCode == 400 && resultCode == 100 -> {
                changeUserInfo()
            }
            requestCode == 101 && resultCode == Activity.RESULT_OK -> {
                //处理扫描结果
                val scanResult = data?.getStringExtra("scanResult")
                try {
                    // Uses the part between the first and second "?" if there is one, otherwise
                    // the whole text, then splits it on "|". For example, "x?P|INCLASS|a|AB12|99"
                    // gives five fields with the code AB12 and the expiry 99.
                    val s1 = scanResult!!.split("?")
                    val list = if (s1.size > 1) {
                        s1[1].split("|")
                    } else {
                        s1[0].split("|")
                    }
                    // Five fields mean an invitation: index 0 is the role letter, index 1 the
                    // action, index 3 the code, and the last field an expiry in milliseconds. Four
                    // fields mean a card bind, with the card number at index 3.
                    if (list.size == 5) {
                        if (list[0] == "P") {
                            if (list[1] == "INCLASS") {
                                // A non-numeric expiry throws here and ends in the catch below,
                                // which shows the default hint. A null scanResult fails the same
                                // way at the split.
                                val now = list[list.size - 1].toLong()

                                // The expiry is compared with the current time in milliseconds.
                                // With the example value 99, the current time is larger, so the
                                // expired hint is shown.
                                if (TimeUtils.getNowTimeMills() > now) {
                                    showHintPop("邀请码已过期")
                                } else {
                                    if (!StringUtils.isNumberOrLetter(list[3])) {
                                        showHintPop()
                                    } else {
                                        BindBBActivity.actionIntent(requireActivity(), true, list[3])
                                    }
                                }
                            } else {
                                showHintPop()
                            }
                        } else if (list[0] == "T") {
                            showHintPop("请在老师端使用此功能")
                        } else {
                            showHintPop()
                        }
                    } else if (list.size == 4) {
                        if (list[0] == "P") {
                            if (list[1] == "BINDCARD") {
                                // Without a chosen child, a valid card code does nothing: no
                                // screen opens and no hint is shown.
                                if (EmptyUtils.isNotEmpty(Constans.CHOOSEBB)) {
                                    val intent = Intent(mContext, CardBindActivity::class.java)
                                    intent.putExtra("cardNum", list[3])
                                    startActivity(intent)
                                }

                            } else {
                                showHintPop()
                            }
                        } else if (list[0] == "T") {
                            showHintPop("请在老师端使用此功能")
                        } else {
                            showHintPop()

                        }
                    } else {
                        showHintPop()
                    }
                } catch (_: Exception) {
                    showHintPop()

                }
            }
        }

    }

    /**
     * Shows the popup first and then sets its text. The default text is shown for every
     * unrecognised or malformed code.
     */
    private fun showHintPop(msg: String = "非应用内支持的二维码，请重新核实") {
        hintPop.showAtLocation(fmain, Gravity.CENTER, 0, 0)
        hintPop.setMSGContent(msg)
    }


    /**
     * Scrolls to the top and starts the layout's refresh animation, which calls onRefresh and so
     * reloads page 1.
     */
    fun refresh() {
        content_recycler?.scrollToPosition(0)
        s_refreshLayout?.autoRefresh()
    }

    override fun requestPermissionsSuccess() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.float_btn_top -> {

                // When far down the list, this jumps to row 5 first, so the smooth scroll to 0
                // only animates a few rows. For example, starting from row 40 it jumps to 5 and
                // then glides up.
                if (mlayoutManager.findFirstVisibleItemPosition() > 5) {
                    content_recycler.scrollToPosition(5)
                }
                content_recycler.smoothScrollToPosition(0)

                adapter.setList(items)
            }
            // Reports the row at pressPosition, which the btn_inform child click set just before
            // creating the dialog.
            R.id.btn_inform -> {

                informDialog?.get()?.inform(items[pressPosition].hotspotDataType!!.name,
                    items[pressPosition].relDataId!!, items[pressPosition].shareUrl)
            }
            R.id.ic_head, R.id.main_bb_name -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                } else {
                    // The dialog is held only weakly. showNow commits it at once, so it is already
                    // added when findBaby is called on it.
                    bottomDialog = WeakReference(HomePBottomDialog(identityCallBack))
                    bottomDialog?.get()?.showNow(parentFragmentManager, "HomePBottomDialog")
                    (bottomDialog?.get() as HomePBottomDialog).findBaby()
                }
            }
            R.id.title_add_bb -> {
                morePop.dismiss()
                if (!ExtUtils.isLogin()) {
                    toLogin()
                } else {
                  BindBBActivity.actionIntent(requireActivity())
                }
            }
            // Dims the background and drops the menu under the button, shifted 105dp to the left.
            R.id.f_main_add -> {
                morePop.bgAlpha(0.5f)
                morePop.showAsDropDown(v, -SizeUtils.dp2px(105f), 0)
            }
            // Each pop_more_* case dismisses morePop before doing its own work.
            R.id.pop_more_add_bb -> {
                morePop.dismiss()
                if (!ExtUtils.isLogin()) {
                    toLogin()
                } else {
                    BindBBActivity.actionIntent(requireActivity())
                }
            }
            //扫一扫
            R.id.scan -> {
                // Only asks for the camera permission here; requestPermissionsSuccess in this
                // class is empty.
                requestPermissions(Constans.pmCamera)
            }
            R.id.pop_more_scan -> {
                morePop.dismiss()
                requestPermissions(Constans.pmCamera)
            }
            //邀请家人
            R.id.pop_more_invite -> {
                // With a chosen child this opens the family screen; with an empty child list it
                // opens binding. Otherwise it opens CompleteActivity with the first child whose
                // bindStatus is "UNBIND", or null if there is none.
                if (Constans.CHOOSEBB != null) {
                    FamilyActivity.actionIntent(requireActivity())
                } else {
                    if (EmptyUtils.isEmpty((activity as MainActivity).listChild)) {
                        BindBBActivity.actionIntent(requireActivity())
                    } else {
                        val intent = Intent(activity, CompleteActivity::class.java)
                        intent.putExtra("child", (activity as MainActivity).listChild?.firstOrNull {
                            it.bindStatus == "UNBIND"
                        })
                        (activity as MainActivity).startActivityForResult(intent, 200)
                    }
                }
                morePop.dismiss()
            }
        }
    }

    private fun toLogin() {
        startActivity(Intent(mContext, WechatLoginActivity::class.java))
    }

    /**
     * Logged-out users are sent to login first. For positions 0 to 3, a parent also needs a chosen
     * child that has familyRels. Any position outside 0 to 4 does nothing.
     */
    override fun gridItemClick(position: Int) {
        if (!ExtUtils.isLogin()) {
            toLogin()
        } else {
            when (position) {
                //视频
                0 -> {
                    if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                        if (Constans.CHOOSEBB == null || Constans.CHOOSEBB?.familyRels == null) {
                            chooseBB()
                            return
                        }
                    }
                    // Non-parents also need a chosen child here, because the video query uses that
                    // child's schoolId.
                    if (Constans.CHOOSEBB == null) {
                        chooseBB()
                        return
                    }
                    mPresenter.querySchoolVideoProtocol(Constans.CHOOSEBB!!.schoolId)
                }
                //统计
                1 -> {
                    if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                        if (Constans.CHOOSEBB == null || Constans.CHOOSEBB?.familyRels == null) {
                            chooseBB()
                        } else {
                            mPresenter.queryBBCardIsBind(Constans.CHOOSEBB!!.studentId, null)
                        }
                    } else {
                        // Teachers are checked against their own school id instead of a chosen
                        // child.
                        if (EmptyUtils.isEmpty(Constans.TEACHERSCHOOLID)) {
                            toastShow("未绑定班级")
                        } else {
                            startActivity(Intent(mContext, StatisAllActivity::class.java))
                        }
                    }
                }
                //口粮
                2 -> {
                    if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                        if (Constans.CHOOSEBB == null || Constans.CHOOSEBB?.familyRels == null) {
                            chooseBB()
                            return
                        }
                    }
                    startActivity(Intent(mContext, CookBookNewActivity::class.java))
                }
                //照片墙
                3 -> {
                    if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                        if (Constans.CHOOSEBB == null || Constans.CHOOSEBB?.familyRels == null) {
                            chooseBB()
                            return
                        }
                    }
                    // Uses request code 300, so a result code of 100 from the photo wall reloads
                    // the feed.
                    startActivityForResult(Intent(mContext, ClassPhotoActivity::class.java), 300)
                }
                //通知
                4 -> {
                    val intent = Intent(mContext, NoticeActivity::class.java)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Resets to page 1 but keeps the current filters, unlike getMainData(true).
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getMainData()

    }

    /**
     * The page is raised before the request. getMainDataErr lowers it again if the request fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getMainData()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Stored first, so the like, report and detail-screen results that come back later know
        // which row they belong to.
        pressPosition = position
        when (view.id) {
            R.id.item_like -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                // Works as a toggle: a row that has userPraise is unliked by its uuid, and any
                // other row is liked.
                if (items[position].userPraise != null) {
                    mPresenter.delLike(items[position].userPraise!!.uuid)
                } else {
                    val map = mutableMapOf<String, Any>(
                        "relatedUser" to when {
                            EmptyUtils.isNotEmpty(items[position].createUser) ->
                                items[position].createUser!!
                            EmptyUtils.isNotEmpty(items[position].userId) -> items[position].userId!!
                            else -> items[position].publisherId!!
                        },
                        "praiseType" to items[position].hotspotDataType!!.name,
                        "relatedId" to items[position].relDataId!!,
                        "sysUserId" to BaseApplication.sp.getString(Constans.USERID, ""),
                        "sysUserName" to when {
                            items[pressPosition].hotspotDataType!!.describe == "直播" -> {
                                ExtUtils.queryNickName()
                            }
                            items[pressPosition].hotspotDataType!!.describe == "直播H5" -> {
                                ExtUtils.queryNickName()
                            }
                            Constans.CHOOSEBB?.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity -> {
                                "${Constans.CHOOSEBB?.name}${Constans.CHOOSEBB?.familyRels!!.describe}"
                            }
                            else -> {
                                ExtUtils.queryNickName() + Constans.JOB
                            }
                        }
                    )
                    mPresenter.addLike(map)
                }

            }
            R.id.share_image -> {
                setShareInfo(items[position])
            }
            R.id.item_talk -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                expanPersonClick(position, items[position], 1)
            }
            R.id.all_pl -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                expanPersonClick(position, items[position], 1)
            }
            R.id.food_image -> {
                // Only "食谱" rows react. The date sent to the cookbook is the title text before the
                // first "-"; for example, "A-B" sends "A".
                if (items[position].hotspotDataType!!.describe == "食谱") {
                    val list = items[position].title?.split("-")
                    Intent(mContext, CookBookNewActivity::class.java).putExtra("dateTime", list?.first())
                        .let { startActivity(it) }
                }
            }
            R.id.live_image, R.id.play_image -> {
                // "直播" and "摄像头" open the live detail screen for a result, and "直播H5" opens the
                // web player with no result expected. "直播APP" goes through queryLiveInfo, so the
                // room opens from queryLiveInfoSuccess. Every other type opens video detail for a
                // result.
                when {
                    items[position].hotspotDataType!!.describe == "直播" -> {
                        startActivityForResult(
                            Intent(mContext, LiveDetailActivity::class.java).putExtra("mainItem", items[position]),
                            200
                        )
                    }
                    items[position].hotspotDataType!!.describe == "摄像头" -> {
                        startActivityForResult(
                            Intent(mContext, LiveDetailActivity::class.java).putExtra("mainItem", items[position]),
                            200
                        )
                    }
                    items[position].hotspotDataType!!.describe == "直播H5" -> {
                        Intent(mContext, WebLiveActivity::class.java).putExtra("mainItem", items[position])
                            .let {
                                startActivity(it)
                            }
                    }
                    items[position].hotspotDataType!!.describe == "直播APP" -> {
                        // Needs a chosen child for its schoolId.
                        mPresenter.queryLiveInfo(items[position].relDataId, Constans.CHOOSEBB!!.schoolId)
                    }
                    else -> {
                        Intent(mContext, VideoDetailActivity::class.java).putExtra("mainItem", items[position])
                            .let {
                                startActivityForResult(it, 200)
                            }
                    }
                }
            }
            R.id.btn_inform -> {
                // A new dialog is created on each tap and kept only weakly, so the btn_inform case
                // in onClick can reach it while it is shown.
                informDialog = WeakReference(InformDialog(requireContext(), this))
                informDialog?.get()?.showNow(parentFragmentManager, "InformDialog")
            }
        }
    }

    /**
     * A row with no shareUrl only shows a toast. Otherwise a new SharePop is built for this share.
     */
    private fun setShareInfo(detail: MainItemBean) {
        if (EmptyUtils.isEmpty(detail.shareUrl)) {
            ToastUtils.showShortToast("暂时无法分享")
            return
        }
        sharePop = SharePop(mContext!!, this)

        // Teachers share under their own school name, and everyone else under the chosen child's
        // school. An empty name makes the title fall back to "示例园所".
        val schoolName =
            when (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                true -> {
                    Constans.TEACHERSCHOOLNAME
                }
                else -> {
                    Constans.CHOOSEBB?.schoolName
                }
            }
        sharePop?.let {
            it.setShareInfo(
                schoolName,
                "${if (EmptyUtils.isEmpty(schoolName)) "示例园所" else schoolName}邀您关注动态",
                detail.shareUrl,
                when {
                    EmptyUtils.isNotEmpty(detail.coverUrl) -> detail.coverUrl!!
                    EmptyUtils.isNotEmpty(detail.coverUrls) -> detail.coverUrls?.firstOrNull()
                    EmptyUtils.isNotEmpty(detail.resourceURLs) -> detail.resourceURLs?.firstOrNull()
                    EmptyUtils.isNotEmpty(detail.imageUrls) -> detail.imageUrls?.firstOrNull()
                    else -> detail.images?.firstOrNull()
                },
                relDataId = detail.relDataId,
                type = detail.hotspotDataType!!.name
            )
        }

        sharePop!!.showAtLocation(fmain, Gravity.BOTTOM, 0, 0)
    }

    override fun onTextChange(msg: String?) {
    }

    /**
     * Saves the text for addTalkSuccess, then posts a comment for the row at pressPosition. It
     * picks relatedUser and sysUserName the same way as a like.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        val map = mutableMapOf<String, Any>(
            "relatedUser" to when {
                EmptyUtils.isNotEmpty(items[pressPosition].createUser) ->
                    items[pressPosition].createUser!!
                EmptyUtils.isNotEmpty(items[pressPosition].userId) -> items[pressPosition].userId!!
                else -> items[pressPosition].publisherId!!
            },
            "comment" to msg,
            "relatedId" to items[pressPosition].relDataId!!,
            "commentType" to items[pressPosition].hotspotDataType!!.name,
            "sysUserId" to BaseApplication.sp.getString(Constans.USERID, ""),
            "sysUserName" to when {
                items[pressPosition].hotspotDataType!!.describe == "直播" -> {
                    ExtUtils.queryNickName()
                }
                items[pressPosition].hotspotDataType!!.describe == "直播H5" -> {
                    ExtUtils.queryNickName()
                }
                Constans.CHOOSEBB?.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity -> {
                    "${Constans.CHOOSEBB?.name}${Constans.CHOOSEBB?.familyRels!!.describe}"
                }
                else -> {
                    ExtUtils.queryNickName() + Constans.JOB
                }
            }
        )
        mPresenter.addTalk(map)
    }

    /**
     * Opens the screen for the row's type; pressType is 1 from the comment buttons and 0 from a
     * whole-row tap. The detail screens receive it as "scrollType".
     */
    override fun expanPersonClick(position: Int, item: MainItemBean, pressType: Int) {
        if (!ExtUtils.isLogin()) {
            toLogin()
            return
        }

        pressPosition = position

        when {
            item.hotspotDataType?.describe == "直播" -> {
                startActivityForResult(
                    Intent(mContext, LiveDetailActivity::class.java)
                        .putExtra("mainItem", item)
                        .putExtra("scrollType", pressType), 200
                )
            }
            item.hotspotDataType?.describe == "摄像头" -> {
                startActivityForResult(
                    Intent(mContext, LiveDetailActivity::class.java)
                        .putExtra("mainItem", item)
                        .putExtra("scrollType", pressType), 200
                )
            }
            item.hotspotDataType?.describe == "直播H5" -> {
                Intent(mContext, WebLiveActivity::class.java).putExtra("mainItem", item)
                    .let {
                        startActivity(it)
                    }
            }
            item.hotspotDataType?.describe == "直播APP" -> {
                mPresenter.queryLiveInfo(item.relDataId, Constans.CHOOSEBB!!.schoolId)
            }
            item.hotspotDataType?.describe == "音频专辑" -> {
                // When an album row has no albumChildId, the item's own itemId is written into it
                // before the item is passed on.
                if (EmptyUtils.isEmpty(item.albumChildId)) {
                    item.albumChildId = item.itemId
                }
                Intent(context, AudioSubActivity::class.java).let {
                    it.putExtra("audioSub", item)
                    startActivity(it)
                }
            }
            item.hotspotDataType?.describe == "视频专辑" -> {
                if (EmptyUtils.isEmpty(item.albumChildId)) {
                    item.albumChildId = item.itemId
                }
                Intent(context, VideoSubActivity::class.java).let {
                    it.putExtra("videoSub", item)
                    startActivity(it)
                }
            }
            else -> {
                Intent(mContext, MainItemDetailActivity::class.java)
                    .putExtra("mainItem", item)
                    .putExtra("scrollType", pressType)
                    .let { startActivityForResult(it, 200) }
            }
        }
        // The read count is raised locally after every branch, including the "直播APP" one that only
        // sends a query. The row is then redrawn.
        item.readCounter += 1
        adapter.notifyItemChanged(position)

    }

    /**
     * Content taps are handled exactly like person taps.
     */
    override fun expanContentClick(position: Int, item: MainItemBean, pressType: Int) {
        expanPersonClick(position, item, pressType)
    }

    /**
     * Logged-in teachers get their own avatar, using the women's icon as the error image when sex
     * is 0 and the men's otherwise. Parents get the chosen child's picture and names, or the
     * add-child button when no child is chosen. A logged-out user sees the default icon and "未登录".
     */
    fun changeUserInfo() {
        if (ExtUtils.isLogin()) {
            if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                GlideUtil.getInstance().loadImageSetErrImage(mContext as Activity?, ExtUtils.queryUserHead(),
                    if (ExtUtils.queryUserSex() == 0) R.mipmap.ic_head_women else R.mipmap.ic_head_man, ic_head)
                if (identityIndex == 0) {
                    main_bb_class.text = ""
                    main_bb_name.text = ExtUtils.queryNickName()
                } else {
                    if (Constans.CHOOSEBB != null) {
                        main_bb_name.text = Constans.CHOOSEBB!!.name
                        main_bb_class.text = Constans.CHOOSEBB!!.clazzName
                    } else {
                        main_bb_name.text = ExtUtils.queryNickName()
                        main_bb_class.text = ""
                    }
                }
            } else {
                GlideUtil.getInstance().loadImageSetErrImage(mContext as Activity?, Constans.CHOOSEBB?.headerImg,
                    R.mipmap.ic_bb, ic_head)

                if (Constans.CHOOSEBB != null) {
                    info_group.visibility = View.VISIBLE
                    title_add_bb.visibility = View.GONE
                    main_bb_name.text = Constans.CHOOSEBB!!.name
                    main_bb_class.text = Constans.CHOOSEBB!!.clazzName
                } else {
                    info_group.visibility = View.GONE
                    title_add_bb.visibility = View.VISIBLE
                    title_add_bb.text = "添加宝宝"

                    // The no-child popup appears only when the host's child list is empty as well,
                    // not just when no child is chosen.
                    if (EmptyUtils.isEmpty((activity as MainActivity).listChild)) {
                        noBBPop.showAtLocation(fmain, Gravity.CENTER, 0, 0)
                    }
                }
            }
        } else {
            ic_head.setImageResource(R.mipmap.ic_bb)
            info_group.visibility = View.GONE
            title_add_bb.visibility = View.VISIBLE
            title_add_bb.text = "未登录"
        }
    }

    /**
     * Pads the bottom of f_bottom_view_L by exactly this height; passing 0 removes the padding.
     */
    fun setMusicViewHeight(height: Int) {
        musicViewHeight = height
        f_bottom_view_L.setPadding(0, 0, 0, musicViewHeight)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position 0 is the placeholder header, so taps on it are ignored.
        if (position == 0) return
        expanPersonClick(position, items[position], 0)
    }

    override fun findBabySuccess(bind: BindBean) {


    }
}
