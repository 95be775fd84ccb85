/*
 * Drives the home screen: a paged, pull-to-refresh feed of items held in MainVM, plus a header
 * showing the chosen child, a shortcut grid and a QR scanner. Taps on rows, grid cells and child
 * views are routed by each item's hotspotDataType description to live, video, audio, detail or web
 * screens; mainVM.pressPosition records which row was acted on. Results come back through
 * onActivityResult, keyed by the request codes passed to launchActivity. The view model publishes
 * LiveData flags that initView observes to push mainVM.items into the adapter, stop the refresh
 * animations or rebind one row. Paging state lives in mainVM.page, and the class and school
 * filters live in this fragment.
 */
package com.solbero.jyb.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.StringUtils
import com.example.codeutils.utils.TimeUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseBottomDialogFragment
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.FMainBinding
import com.solbero.jyb.listener.CallBack
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.activity.AudioSubActivity
import com.solbero.jyb.mvp.ui.activity.CardBindActivity
import com.solbero.jyb.mvp.ui.activity.CompleteActivity
import com.solbero.jyb.mvp.ui.activity.CookBookNewActivity
import com.solbero.jyb.mvp.ui.activity.LiveDetailActivity
import com.solbero.jyb.mvp.ui.activity.MainItemDetailActivity
import com.solbero.jyb.mvp.ui.activity.NoticeActivity
import com.solbero.jyb.mvp.ui.activity.VideoDetailActivity
import com.solbero.jyb.mvp.ui.activity.VideoSubActivity
import com.solbero.jyb.mvp.ui.activity.home.WebLiveActivity
import com.solbero.jyb.mvp.ui.activity.live.WatchRoomActivity
import com.solbero.jyb.mvp.ui.activity.schoolDynamic.ClassPhotoActivity
import com.solbero.jyb.mvp.ui.adapter.home.MainAdapter
import com.solbero.jyb.mvp.ui.fragment.home.HomePBottomDialog
import com.solbero.jyb.mvp.ui.other.BindBBHintPop
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.MainMorePop
import com.solbero.jyb.mvp.ui.other.NoBBPop
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.activity.family.FamilyActivity
import com.solbero.jyb.view.activity.main.AttendanceActivity
import com.solbero.jyb.view.activity.main.StudentBindActivity
import com.solbero.jyb.view.fragment.viewModel.MainVM
import com.solbero.lib_zxing.CaptureActivity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.io.Serializable
import java.lang.ref.WeakReference

class MainFragment : BaseFragment2<FMainBinding>(), MainAdapter.GridItemClickListener,
    MainAdapter.ExpanListener, OnItemChildClickListener, OnItemClickListener,
    InputTextMsgDialog.OnTextSendListener, OnRefreshListener, OnLoadMoreListener {

    override fun setUpData() {
    }

    /*************************业务逻辑************************************/
    private val mainVM: MainVM by lazy { ViewModelProvider(this).get(MainVM::class.java) }
    /**
     * Created on first use, so requireContext() is only evaluated once the fragment is attached.
     */
    private val noBBPop: NoBBPop by lazy { NoBBPop(requireContext()) }
    private val morePop: MainMorePop by lazy { MainMorePop(requireActivity(), this) }
    /**
     * Kept as a field so the scroll listener and the back-to-top button can read the first visible
     * position.
     */
    private var mlayoutManager: LinearLayoutManager = LinearLayoutManager(activity)
    private val adapter: MainAdapter by lazy { MainAdapter(this) }
    /**
     * Class and school filter arrays sent with every feed request; getMainData turns null into
     * empty arrays before the call.
     */
    var clazzs: Array<String>? = null
    var schools: Array<String>? = null
    /**
     * Held weakly; the btn_inform branch of onClick reaches the dialog through it only while it
     * still exists.
     */
    private var informDialog: WeakReference<InformDialog>? = null
    private var sharePop: SharePop? = null
    /**
     * With shoodOut true, the filters are cleared, paging restarts at page 1 and the list jumps to
     * the top before reloading; otherwise the current filters and page are kept, which is how
     * onLoadMore fetches the next page.
     */
    fun getMainData(shoodOut: Boolean = false) {
        if (shoodOut) {
            clazzs = arrayOf()
            schools = arrayOf()
            mainVM.page = 1
            bd.contentRecycler.scrollToPosition(0)
        } else {
            if (clazzs == null) {
                clazzs = arrayOf()
            }
            if (schools == null) {
                schools = arrayOf()
            }
        }
        // The !! cannot fail here because both branches above leave the arrays non-null.
        mainVM.getMainData(requireActivity(), clazzs!!, schools!!)
    }

    /**
     * Wires the list, adapter callbacks, dialogs, click targets and refresh layout, then observes
     * the view model. The observers use the fragment itself as lifecycle owner.
     */
    override fun initView() {
        setImmerseTitle(bd.fmain)
        sharePop = SharePop(requireContext(), this)
        bd.contentRecycler.layoutManager = mlayoutManager
        bd.contentRecycler.adapter = adapter
        // The back-to-top button appears once the first visible row index is above 5, so rows 0 to
        // 5 at the top keep it hidden.
        bd.contentRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mlayoutManager.findFirstVisibleItemPosition() > 5) {
                    bd.floatBtnTop.visibility = View.VISIBLE
                } else {
                    bd.floatBtnTop.visibility = View.GONE
                }
            }
        })
        adapter.gridItemClickListener = this
        adapter.expanListener = this
        // Only these child view ids are reported to onItemChildClick; a new clickable view in a
        // row must be added here too.
        adapter.addChildClickViewIds(R.id.item_like, R.id.item_talk, R.id.all_pl, R.id.ic_talk, R.id.btn_play, R.id.ic_share, R.id.live_image, R.id.item_inform)
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)
        editPop = InputTextMsgDialog(requireContext(), R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this)
        // Seeds the feed's first item before any network data arrives; onItemClick ignores
        // position 0.
        mainVM.addFirstItem()
        bd.scan.setOnClickListener(this)
        bd.fMainAdd.setOnClickListener(this)
        bd.floatBtnTop.setOnClickListener(this)
        bd.mainBbName.setOnClickListener(this)
        bd.titleAddBb.setOnClickListener(this)
        bd.icHead.setOnClickListener(this)
        bd.sRefreshLayout.setOnRefreshListener(this)
        bd.sRefreshLayout.setOnLoadMoreListener(this)
        bd.sRefreshLayout.setRefreshHeader(MaterialHeader(requireContext()).setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.common_yellow)))
        bd.sRefreshLayout.setRefreshFooter(ClassicsFooter(requireContext()))
        bd.sRefreshLayout.setHeaderHeight(85f)
        // Lets the footer follow the last row when setNoMoreData(true) has been set by the
        // refreshUI observer.
        bd.sRefreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        // Fills the header with the chosen child's details, or with the add or not-logged-in
        // prompt.
        changeUserInfo()
        /*************************业务监听************************************/
        mainVM.finishRefresh.observe(this, Observer { if (it) { bd.sRefreshLayout.finishRefresh(); bd.sRefreshLayout.finishLoadMore() } })
        mainVM.bannersData.observe(this, Observer { adapter.banners = it?.toMutableList() })
        // Replaces the whole adapter list with mainVM.items and marks the end of paging when
        // mainVM.hasNextPage is false.
        mainVM.refreshUI.observe(this, Observer { if (it) { adapter.setList(mainVM.items); bd.sRefreshLayout.setNoMoreData(!mainVM.hasNextPage) } })
        // True rebinds the pressed row with the item as payload, for a partial bind; false forces
        // a full rebind of that row.
        mainVM.notifyItemChanged.observe(this, Observer { if (it) adapter.notifyItemChanged(mainVM.pressPosition, mainVM.items[mainVM.pressPosition]) else adapter.notifyItemChanged(mainVM.pressPosition) })
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume so the VIP badge follows changes made on other screens; it
        // shows only for a VIP user who has a chosen child.
        bd.fMainVip.visibility = if (ExtUtils.isVIP() && Constans.CHOOSEBB != null) View.VISIBLE else View.GONE
    }

    override fun getData() {
        getMainData()
    }

    /**
     * Logged in with a chosen child: shows avatar, name and class. Logged in without one: shows
     * the add prompt and, when the host activity's child list is empty, the no-child popup. Logged
     * out: shows the default avatar and a not-logged-in label.
     */
    @SuppressLint("SetTextI18n")
    fun changeUserInfo() {
        if (ExtUtils.isLogin()) {
            GlideUtil.getInstance().loadImageSetErrImage(requireActivity(), Constans.CHOOSEBB?.headerImg, R.mipmap.ic_bb, bd.icHead)
            if (Constans.CHOOSEBB != null) {
                bd.infoGroup.visibility = View.VISIBLE
                bd.titleAddBb.visibility = View.GONE
                bd.mainBbName.text = Constans.CHOOSEBB!!.name
                bd.mainBbClass.text = Constans.CHOOSEBB!!.clazzName
            } else {
                bd.infoGroup.visibility = View.GONE
                bd.titleAddBb.visibility = View.VISIBLE
                bd.titleAddBb.text = "添加宝宝"
                // Relies on the host activity being MainActivity; the !! then throws if the
                // fragment is detached.
                val mActivity = activity as MainActivity?
                if (EmptyUtils.isEmpty(mActivity!!.mainVM.listChild))
                    noBBPop.showAtLocation(this.requireView().findViewById<View>(R.id.fmain), Gravity.CENTER, 0, 0)
            }
        } else {
            bd.icHead.setImageResource(R.mipmap.ic_bb)
            bd.infoGroup.visibility = View.GONE
            bd.titleAddBb.visibility = View.VISIBLE
            bd.titleAddBb.text = "未登录"
        }
    }

    /**
     * Positions 0 to 3 need a chosen child and show a toast otherwise; position 4 opens the notice
     * list with type 1. Position 0 first asks the view model about the school's video protocol
     * instead of opening a screen directly.
     */
    override fun gridItemClick(position: Int) {
        if (!ExtUtils.isLogin()) {
            mainVM.toLogin(requireActivity())
            return
        }
        when (position) {
            0 -> if (Constans.CHOOSEBB == null) toastShow("您暂未绑定幼儿") else mainVM.querySchoolVideoProtocol(requireActivity(), Constans.CHOOSEBB!!.schoolId)
            1 -> if (Constans.CHOOSEBB == null) toastShow("您暂未绑定幼儿") else startActivity(Intent(requireContext(), AttendanceActivity::class.java))
            2 -> if (Constans.CHOOSEBB == null) toastShow("您暂未绑定幼儿") else startActivity(Intent(requireContext(), CookBookNewActivity::class.java))
            // Code 300 makes onActivityResult reload the feed when the photo screen returns result
            // code 100.
            3 -> if (Constans.CHOOSEBB == null) toastShow("您暂未绑定幼儿") else launchActivity(Intent(requireContext(), ClassPhotoActivity::class.java), 300)
            4 -> { val i = Intent(requireContext(), NoticeActivity::class.java); i.putExtra("type", 1); startActivity(i) }
        }
    }

    /**
     * Shared entry point for row, content and comment taps. pressPosition is stored first so a
     * result for request code 200 can write the edited item back to the same row. pressType is
     * forwarded as scrollType: onItemClick passes 0 and the comment buttons pass 1.
     */
    override fun expanPersonClick(position: Int, item: MainItemBean, pressType: Int) {
        if (!ExtUtils.isLogin()) {
            mainVM.toLogin(requireActivity())
            return
        }
        mainVM.pressPosition = position
        when (item.hotspotDataType?.describe) {
            "直播", "摄像头" -> {
                val i = Intent(requireContext(), LiveDetailActivity::class.java)
                i.putExtra("mainItem", item)
                i.putExtra("scrollType", pressType)
                launchActivity(i, 200)
            }
            "直播H5" -> {
                val i = Intent(requireContext(), WebLiveActivity::class.java)
                i.putExtra("mainItem", item)
                startActivity(i)
            }
            "直播APP" -> {
                val relDataId = item.relDataId
                // Asks the view model for the live room, then opens the watch screen through
                // queryLiveInfoSuccess.
                if (Constans.CHOOSEBB == null) toastShow("您暂未绑定幼儿") else mainVM.queryLiveInfo(requireActivity(), relDataId, Constans.CHOOSEBB!!.schoolId) {
                    queryLiveInfoSuccess(it)
                }
            }
            "音频专辑" -> {
                // Album items without an albumChildId fall back to their own itemId before being
                // handed to the sub-list screen.
                if (EmptyUtils.isEmpty(item.albumChildId))  item.albumChildId = item.itemId
                val intent = Intent(context, AudioSubActivity::class.java)
                intent.putExtra("audioSub", item)
                startActivity(intent)
                adapter.notifyItemChanged(position)
            }
            "视频专辑" -> {
                if (EmptyUtils.isEmpty(item.albumChildId))  item.albumChildId = item.itemId
                val intent = Intent(context, VideoSubActivity::class.java)
                intent.putExtra("videoSub", item)
                startActivity(intent)
                adapter.notifyItemChanged(position)
            }
            else -> {
                val i = Intent(requireContext(), MainItemDetailActivity::class.java)
                i.putExtra("mainItem", item)
                i.putExtra("scrollType", pressType)
                launchActivity(i, 200)
            }
        }
        // The read count is raised locally for every branch, including the toast-only ones, and
        // the row is redrawn without reloading the feed.
        item.readCounter++
        adapter.notifyItemChanged(position)
    }

    override fun expanContentClick(position: Int, item: MainItemBean, pressType: Int) {
        expanPersonClick(position, item, pressType)
    }

    /**
     * Child taps set pressPosition before dispatching, so the like, comment and inform paths work
     * on the tapped row.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mainVM.pressPosition = position
        when (view.id) {
            R.id.item_like -> {  /*点赞*/
                if (!ExtUtils.isLogin()) { mainVM.toLogin(requireActivity()); return }
                // Acts as a toggle: an existing userPraise is removed by its uuid, otherwise a
                // like is added for this position.
                if (mainVM.items[position].userPraise != null) {
                    mainVM.delLike(requireActivity(), mainVM.items[position].userPraise!!.uuid)
                } else {
                    mainVM.addLike(requireActivity(), position)
                }
            }
            R.id.all_pl -> {  /*发表评论*/
                if (!ExtUtils.isLogin()) { mainVM.toLogin(requireActivity()); return }
                expanPersonClick(position, mainVM.items[position], 1)
            }
            R.id.ic_share -> {  /*分享*/
                setShareInfo(mainVM.items[position])
            }
            R.id.item_talk -> {  /*评论*/
                if (!ExtUtils.isLogin()) { mainVM.toLogin(requireActivity()); return }
                expanPersonClick(position, mainVM.items[position], 1)
            }
            R.id.ic_talk -> {  /*食谱：按标题中的日期打开*/
                // Only recipe items react. The date is the text before the first '-' of the title:
                // a title "X-Y" sends "X", and a null title sends a null extra.
                if (mainVM.items[position].hotspotDataType!!.describe == "食谱") {
                    val list = mainVM.items[position].title?.split("-")
                    val intent = Intent(requireContext(), CookBookNewActivity::class.java)
                    intent.putExtra("dateTime", list?.first())
                    startActivity(intent)
                }
            }
            R.id.live_image, R.id.btn_play -> {  /*进入直播间*/
                // Same type routing as expanPersonClick but with no scrollType extra, and any
                // other type opens the video detail screen.
                when (mainVM.items[position].hotspotDataType!!.describe) {
                    "直播", "摄像头" -> {
                        val i = Intent(requireContext(), LiveDetailActivity::class.java)
                        i.putExtra("mainItem", mainVM.items[position])
                        launchActivity(i, 200)
                    }
                    "直播APP" -> {
                        val relDataId = mainVM.items[position].relDataId
                        if (Constans.CHOOSEBB == null) toastShow("您暂未绑定幼儿") else mainVM.queryLiveInfo(requireActivity(), relDataId, Constans.CHOOSEBB!!.schoolId) { queryLiveInfoSuccess(it) }
                    }
                    "直播H5" -> {
                        val i = Intent(requireContext(), WebLiveActivity::class.java)
                        i.putExtra("mainItem", mainVM.items[position])
                        startActivity(i)
                    }
                    else -> {
                        val i = Intent(requireContext(), VideoDetailActivity::class.java)
                        i.putExtra("mainItem", mainVM.items[position])
                        launchActivity(i, 200)
                    }
                }
            }
            R.id.item_inform -> {
                // A new dialog is created on each tap; its report button comes back through
                // onClick as R.id.btn_inform.
                informDialog = WeakReference(InformDialog(requireContext(), this))
                informDialog?.get()?.showNow(parentFragmentManager, "InformDialog")
            }
        }
    }

    /**
     * The cover image is the first non-empty source in this order: coverUrl, then the first entry
     * of coverUrls, resourceURLs, imageUrls and images. The title uses the chosen child's school
     * name, or the fixed fallback text when it is empty.
     */
    private fun setShareInfo(detail: MainItemBean) {
        if (EmptyUtils.isEmpty(detail.shareUrl)) {
            ToastUtils.showShortToast("暂时无法分享")
        } else {
            // A fresh popup is built for each share, replacing the one created in initView.
            sharePop = SharePop(requireContext(), this)
            val schoolName = Constans.CHOOSEBB?.schoolName
            sharePop?.setShareInfo(schoolName,
                "${if (EmptyUtils.isEmpty(schoolName)) "示例乐园" else schoolName}邀您关注动态",
                detail.shareUrl,
                if (EmptyUtils.isNotEmpty(detail.coverUrl)) detail.coverUrl!! else if (EmptyUtils.isNotEmpty(detail.coverUrls)) detail.coverUrls?.firstOrNull() else if (EmptyUtils.isNotEmpty(detail.resourceURLs)) detail.resourceURLs?.firstOrNull() else if (EmptyUtils.isNotEmpty(detail.imageUrls)) detail.imageUrls?.firstOrNull() else detail.images?.firstOrNull(),
                detail.relDataId,
                detail.hotspotDataType!!.name
            )
            sharePop!!.showAtLocation(this.requireView().findViewById<View>(R.id.fmain), Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Code 300 makes onActivityResult reload the feed when the watch screen returns result code
     * 100.
     */
    private fun queryLiveInfoSuccess(liveRoomInfo: LiveRoomInfo) {
        val intent = Intent(requireContext(), WatchRoomActivity::class.java)
        intent.putExtra("roomInfo", liveRoomInfo)
        launchActivity(intent, 300)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position 0 is skipped; initView inserts that item through mainVM.addFirstItem.
        if (position == 0) return
        expanPersonClick(position, mainVM.items[position], 0)
    }

    override fun onTextChange(msg: String) {}

    /**
     * Last text sent from the input dialog; the view model receives it together with its own
     * pressPosition state.
     */
    private var  sendMessage = ""
    override fun onTextSend(msg: String) {
        sendMessage = msg
        mainVM.addTalk(requireActivity(), sendMessage)
    }

    /**
     * Pull-down restarts at page 1; getMainData without shoodOut keeps the current filters and
     * scroll position.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mainVM.page = 1
        getMainData()
    }

    /**
     * The page is raised before the request, so the view model fetches the next page with the same
     * filters.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mainVM.page = mainVM.page + 1
        getMainData()
    }

    /***********************************================以下为扫码=============================================**********************/

    private fun showHintPop(msg: String = "非应用内支持的二维码，请重新核实") {
        // The message is set after the popup is shown, so each call can change the text of the one
        // shared popup.
        hintPop.showAtLocation(this.requireView().findViewById<View>(R.id.fmain), Gravity.CENTER, 0, 0)
        hintPop.setMSGContent(msg)
    }

    private val hintPop : BindBBHintPop by lazy { BindBBHintPop(requireContext()) }
    private var editPop: InputTextMsgDialog? = null

    /**
     * Scrolls to the top, then starts the refresh animation, which calls onRefresh and reloads
     * page 1.
     */
    fun refresh()  {
        bd.contentRecycler.scrollToPosition(0)
        bd.sRefreshLayout.autoRefresh()
    }

    /**
     * Runs once the camera permission requested in onClick is granted and opens the scanner with
     * code 101.
     */
    override fun agreePermission() {
        super.agreePermission()
        launchActivity(Intent(this.requireContext(), CaptureActivity::class.java), 101)
    }

    /**
     * Dispatches on the inherited requestCode, matched against the codes this fragment passes to
     * launchActivity. For code 200 with result 100, a returned backItem replaces the row at
     * pressPosition and the list is reset. Code 300 reloads the feed, code 400 refreshes the
     * header, and code 101 with RESULT_OK handles a scan.
     */
    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        if (requestCode == 200 && result.resultCode == 100){
            val backItem = result.data?.getSerializableExtra("backItem")
            if (backItem != null) {
                mainVM.items[mainVM.pressPosition] = backItem as MainItemBean
                adapter.setList(mainVM.items)
            }
            return
        }
        if (requestCode == 300 && result.resultCode == 100) refresh()
        else if (requestCode == 400 && result.resultCode == 100) changeUserInfo()
        else if (requestCode == 101 && result.resultCode == Activity.RESULT_OK) {
            // Scan data is read only when the scanner reports inner request code 1000.
            if (result.data?.getIntExtra("requestCode", 0) == 1000) {
                val qr = result.data?.getStringExtra("scanResult")
                try {
                    // Takes the text after the first '?' if there is one, otherwise the whole
                    // string, and splits it on '|'. Example: "abc?P|INCLASS|x|K7|2000" gives five
                    // fields with a role "P", an action "INCLASS", code "K7" and expiry 2000.
                    val msgInfo = qr!!.split("?")
                    val scanInfo = if (msgInfo.size > 1) msgInfo[1].split("|") else msgInfo[0].split("|")
                    if (scanInfo.size == 5 ) {
                        if (scanInfo[0] == "P") {
                            if (scanInfo[1] == "INCLASS") {
                                // The last field is read as milliseconds and compared with the
                                // current time, so expiry 2000 is already past and the expired
                                // message is shown. Non-numeric text throws and is caught below.
                                val ext = scanInfo[scanInfo.size - 1].toLong()
                                val curTime = TimeUtils.getNowTimeMills()
                                if (curTime > ext) {
                                    showHintPop("邀请码已过期")
                                } else {
                                    // Only letter-or-digit codes are sent to the student binding
                                    // screen in invite mode.
                                    if (StringUtils.isNumberOrLetter(scanInfo[3])) {
                                        StudentBindActivity.actionIntent(requireActivity(), true, scanInfo[3])
                                    } else {
                                        showHintPop()
                                    }
                                }
                            } else { showHintPop() }
                        } else if (scanInfo[0] == "T") {
                            showHintPop("请在老师端使用此功能")
                        } else {
                            showHintPop()
                        }
                    } else if (scanInfo.size == 4 ) {
                        // Four fields, e.g. "P|BID|x|123", open card binding with card number
                        // "123". Nothing happens when no child is chosen.
                        if (scanInfo[0] == "P" || scanInfo[0] == "A") {
                            if (scanInfo[1] == "BID" || scanInfo[1] == "BIC") {
                                if (EmptyUtils.isNotEmpty(Constans.CHOOSEBB)) {
                                    val i = Intent(requireContext(), CardBindActivity::class.java)
                                    i.putExtra("cardNum", scanInfo[3])
                                    launchActivity(i)
                                }
                            } else { showHintPop() }
                        } else if (scanInfo[0] == "T") {
                            showHintPop("请在老师端使用此功能")
                        } else { showHintPop() }
                    } else {
                        hintPop.showAtLocation(bd.fmain, Gravity.CENTER, 0, 0)
                    }
                } catch (e: Exception) { showHintPop() }
            }
        }
    }

    /**
     * Most of these targets need a logged-in user; without one, the login flow is opened instead
     * of the action.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.ic_head, R.id.main_bb_name -> {
                if (!ExtUtils.isLogin()) { mainVM.toLogin(requireActivity()); return }
                // showNow commits the dialog at once, so findBaby can be called on it straight
                // after.
                bottomDialog = WeakReference(HomePBottomDialog(identityCallBack))
                bottomDialog?.get()?.showNow(parentFragmentManager, "HomePBottomDialog")
                (bottomDialog?.get() as HomePBottomDialog).findBaby() }
            R.id.pop_more_add_bb, R.id.title_add_bb -> {
                morePop.dismiss()
                if (!ExtUtils.isLogin()) { mainVM.toLogin(requireActivity()); return }
                StudentBindActivity.actionIntent(requireActivity())
            }
            R.id.pop_more_scan, R.id.scan -> {
                morePop.dismiss()
                // Scanning first asks for the camera permission; agreePermission opens the scanner
                // once it is granted.
                requestPermissions(Constans.pmCamera, getString(R.string.camera_permission_scan))
            }
            // With a chosen child, opens family invites. With no children at all, opens binding.
            // Otherwise, completion opens for the first UNBIND child, which may be null, and is
            // launched from the activity with code 200.
            R.id.pop_more_invite -> { if (Constans.CHOOSEBB != null) FamilyActivity.actionIntent(requireActivity()) else {
                val mActivity = activity as MainActivity?
                if (EmptyUtils.isEmpty(mActivity!!.mainVM.listChild)) StudentBindActivity.actionIntent(requireActivity()) else {
                    val intent = Intent(activity, CompleteActivity::class.java)
                    val child2 = mActivity.mainVM.listChild?.firstOrNull { it.bindStatus == "UNBIND" }
                    intent.putExtra("child", child2 as Serializable?)
                    mActivity.launchActivity(intent, 200)
                }
            }
                morePop.dismiss()
            }
            R.id.btn_inform -> {
                // Reports the row stored in pressPosition by the item_inform tap, and only while
                // the weakly held dialog still exists.
                if (informDialog?.get() != null)
                    informDialog?.get()?.inform(mainVM.items[mainVM.pressPosition].hotspotDataType!!.name, mainVM.items[mainVM.pressPosition].relDataId!!, mainVM.items[mainVM.pressPosition].shareUrl)
            }
            // Drops the menu 105 dp left of the add button and dims the window behind it.
            R.id.f_main_add -> { morePop.showAsDropDown(v, -SizeUtils.dp2px(105f), 0); morePop.bgAlpha(0.5f) }
            R.id.float_btn_top -> {
                // Jumps to row 5 first so the smooth scroll only crosses a few rows, then rebinds
                // the list from mainVM.items.
                if ((mlayoutManager.findFirstVisibleItemPosition()) > 5) bd.contentRecycler.scrollToPosition(5)
                bd.contentRecycler.smoothScrollToPosition(0)
                adapter.setList(mainVM.items)
            }
        }
    }

    override fun setLayoutId(): Int = R.layout.f_main
    private var bottomDialog: WeakReference<BaseBottomDialogFragment>? = null

    /**
     * Must be assigned before the head or name is tapped, since the bottom dialog is built with
     * it.
     */
    lateinit var identityCallBack: CallBack

    /**
     * Bottom padding keeps the last rows clear of a player bar of the given height.
     */
    fun setMusicViewHeight(height: Int) { bd.fBottomViewL.setPadding(0, 0, 0, height) }
}
