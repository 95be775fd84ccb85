/*
 * Shows a paged home feed under a fixed header row, and routes taps on that feed to detail,
 * recipe, video, live and posting screens. The presenter fetches each page and calls back
 * getMainDataSuccess, which rebuilds or extends `items` and hands it to MainAdapter. Like, unlike,
 * comment and detail results come back asynchronously and are patched into `items` in place, keyed
 * by `pressPosition` or `likeItem`. Access is gated by the login token and the current identity. A
 * parent must have a chosen child with a family relation before most screens open. Screens started
 * with request code 300 trigger a full refresh when they return result 100.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseApplication.Companion.sp
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.Constans.Companion.USERID
import com.solbero.jyb.common.Constans.Companion.USERNAME
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.CardInfo
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.mvp.contract.MainContract
import com.solbero.jyb.mvp.presenterImpl.MainPresenterImpl
import com.solbero.jyb.mvp.ui.activity.AddNoticeActivity
import com.solbero.jyb.mvp.ui.activity.BBVideoActivity
import com.solbero.jyb.mvp.ui.activity.ChooseBBActivity
import com.solbero.jyb.mvp.ui.activity.ChooseIdentityActivity
import com.solbero.jyb.mvp.ui.activity.ClassPhotoActivity
import com.solbero.jyb.mvp.ui.activity.CookBookActivity
import com.solbero.jyb.mvp.ui.activity.EditCookActivity
import com.solbero.jyb.mvp.ui.activity.LiveDetailActivity
import com.solbero.jyb.mvp.ui.activity.LoginActivity
import com.solbero.jyb.mvp.ui.activity.MainItemDetailActivity
import com.solbero.jyb.mvp.ui.activity.NewPhotoActivity
import com.solbero.jyb.mvp.ui.activity.NoCardActivity
import com.solbero.jyb.mvp.ui.activity.StatisAllActivity
import com.solbero.jyb.mvp.ui.activity.TCookListActivity
import com.solbero.jyb.mvp.ui.activity.VideoDetailActivity
import com.solbero.jyb.mvp.ui.activity.WorkActivity
import com.solbero.jyb.mvp.ui.adapter.MainAdapter
import com.solbero.jyb.mvp.ui.other.FloatAddPop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.util.GlideUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.f_main.*

import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList

class MainFragment : BaseFragment(), MainContract.View, MainAdapter.GridItemClickListener,
    OnRefreshListener, OnLoadMoreListener,
    OnItemChildClickListener,InputTextMsgDialog.OnTextSendListener, MainAdapter.ExpanListener, FloatAddPop.FlatItemClick {
    /**
     * Built lazily so that `mContext` is read only on first use; initView attaches the view before
     * any request is sent.
     */
    private val mPresenter by lazy { MainPresenterImpl(mContext!!) }
    val adapter by lazy { MainAdapter() }
    /**
     * Backing list for the adapter; index 0 is always the header row added by addFirstItem, so
     * feed rows start at 1.
     */
    private var items = ArrayList<MainItemBean>()
    /**
     * Kept as a field so the back-to-top button can query the first visible position.
     */
    private var mlayoutManager = LinearLayoutManager(mContext)
    /**
     * One-based page number. It is incremented before a load-more request and rolled back by
     * getMainDataErr if that request fails.
     */
    private var page = 1
    private var pageSize = 10
    private var hasNextPage = true
    /**
     * Recreated on every tap of the add button.
     */
    private var floatPop: FloatAddPop? = null
    private var editPop: InputTextMsgDialog? = null
    /**
     * This is shared by the unlike, comment and detail callbacks. Each result is applied to whatever
     * position was pressed last, so it must still match the row the request was sent for.
     */
    private var pressPosition = 0
    /**
     * The row a like request was sent for, matched by identity in addLikeSuccess so the count
     * lands on that row even if positions shift.
     */
    private var likeItem: MainItemBean? = null
    /**
     * Text of the last sent comment, held until addTalkSuccess builds the local comment from it.
     */
    private var sendMessage = ""
    /**
     * Sent to ChooseIdentityActivity. changeUserInfo treats 0 as the teacher's own identity and
     * any other value as viewing a chosen child.
     */
    var identityIndex = 0
    var listChild: List<Student>? = null
    /**
     * Class and school filters sent with every feed request. getMainData replaces null with an
     * empty array before the `!!` calls.
     */
    var clazzs:Array<String>? = null
    var schools:Array<String>? = null
    override fun setLayoutId() = R.layout.f_main

    /**
     * Order matters here: the presenter is attached before any request, and the header row is
     * added before the first data callback.
     */
    override fun initView() {
        mPresenter.attachView(this)
        setImmerseTitle(f_main_title)
        content_recycler.layoutManager = mlayoutManager
        content_recycler.adapter = adapter
        adapter.setGridItemClickListener(this)
        adapter.setExpanListener(this)
        adapter.addChildClickViewIds(R.id.item_like, R.id.item_talk, R.id.all_pl,R.id.cookTvName,R.id.viewPhoto)
        adapter.setOnItemChildClickListener(this)
        editPop = InputTextMsgDialog(mContext!!, R.style.dialog_center).apply {
            setmOnTextSendListener(this@MainFragment)
        }
        // Put the header in place now so the grid shows even before the first page arrives.
        addFirstItem()
        change_bb.setOnClickListener(this)
        float_btn_add.setOnClickListener(this)
        float_btn_top.setOnClickListener(this)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        // Tints the pull-down header with the app's yellow.
        s_refreshLayout.setRefreshHeader(MaterialHeader(mContext).apply {
            this.setColorSchemeColors(mContext!!.resources.getColor(R.color.common_yellow))
        })
        s_refreshLayout.setRefreshFooter(ClassicsFooter(mContext))
        s_refreshLayout.setHeaderHeight(85f)
        changeUserInfo()
    }

    // Position 0 of the list is the header item (type 0)
    private fun addFirstItem() {
        items.add(MainItemBean().apply {
            type = 0
        })
    }

    override fun getData() {
        getMainData()
    }

    /**
     * When `shoodOut` is true, both filters are cleared to empty arrays. Otherwise only null
     * filters are replaced, so previously set class or school filters carry over into the request.
     * Page and page size go as strings.
     */
    fun getMainData(shoodOut:Boolean = false){
        if (shoodOut){
            clazzs = arrayOf()
            schools = arrayOf()
        }else{
            if (clazzs == null){
                clazzs = arrayOf()
            }
            if (schools == null){
                schools = arrayOf()
            }
        }
        mPresenter.getMainData(clazzs!!,page.toString(),pageSize.toString(),schools!!)
    }

    /**
     * Callback for queryBBCardIsBind: with no card info the user is sent to NoCardActivity,
     * otherwise to WorkActivity.
     */
    override fun queryBBCardIsBindSuccess(info: CardInfo?) {
        if (EmptyUtils.isEmpty(info)){
            startActivity(Intent(mContext, NoCardActivity::class.java))
        }else{
            startActivity(Intent(mContext, WorkActivity::class.java))
        }
    }

    /**
     * On page 1 the list is reset to just the header, so a refresh replaces rather than appends.
     * Each row's adapter type is taken from `hotspotDataType.describe`: "文章" gives 2, "H5页面" gives
     * 3, and anything else, including a null type, gives 1.
     */
    override fun getMainDataSuccess(mainInfo: MainBean) {
        closeRefresh()
        if (page == 1){
            items.clear()
            addFirstItem()
        }
        if (EmptyUtils.isNotEmpty(mainInfo.list)){
            mainInfo.list.forEach {
                it.type = when {
                    it.hotspotDataType?.describe == "文章" -> 2
                    it.hotspotDataType?.describe == "H5页面" -> 3
                    else -> 1
                }
            }
            items.addAll(mainInfo.list)
        }
        adapter.setList(items)
        // The header is excluded from the count. For example, 10 rows plus the header gives a size
        // of 11, and 10 < totalNum 25 leaves load-more enabled. At 25 rows, 25 < 25 is false, so
        // no more data is shown.
        hasNextPage = (items.size-1)<mainInfo.page.totalNum
        // The view reference can be null once the fragment's view is gone, because callbacks may
        // arrive late.
        if (s_refreshLayout != null) s_refreshLayout.setNoMoreData(!hasNextPage)
    }
    private fun closeRefresh(){
        if (s_refreshLayout!=null){
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }

    /**
     * Undoes the increment made by onLoadMore so the same page is retried next time. A failed
     * refresh would drop page 1 to 0, which is clamped back to 1.
     */
    override fun getMainDataErr() {
        page--
        if (page <= 0){
            page = 1
        }
        if (s_refreshLayout!=null){
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }
    override fun addLikeSuccess(uuid: String) {
        // Shadows the field. The row is found by reference to `likeItem`, and if a refresh has
        // since replaced the list the result is -1 and nothing is changed.
        val pressPosition = items.indexOfFirst { it === likeItem }
        if (pressPosition < 0) return
        with(items[pressPosition]){
            praiseNums+=1
        }
        val  userPraise = UserPraise()
        // Storing the returned uuid is what lets a second tap on this row call delLike instead of
        // addLike.
        userPraise.uuid = uuid
        items[pressPosition].userPraise = userPraise
        val praise = Praises()
        praise.userId = sp.getString(USERID, "")
        // For a non-teacher with a chosen child that has a family relation, the display name is
        // the child's name followed by the relation description. In every other case it is the
        // stored user name. The same rule is used for likes and comments.
        val name = if (Constans.CHOOSEBB != null && Constans.CHOOSEBB!!.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels!!.describe else sp.getString(
            USERNAME, "")
        praise.userName = name
        if (items[pressPosition].praises == null){
            items[pressPosition].praises = ArrayList()
        }
        items[pressPosition].praises!!.add(praise)
        adapter.notifyItemChanged(pressPosition)
    }

    /**
     * Applies to the row at `pressPosition`. It clears the user's praise marker and removes the
     * first praise entry for which `CommonUtil.Check` on its userId returns true. The `!!` assumes
     * `praises` is non-null.
     */
    override fun delLikeSuccess() {
        items[pressPosition].userPraise = null
        items[pressPosition].praiseNums -= 1
        for (i in 0 until items[pressPosition].praises!!.size){
            if (CommonUtil.Check(items[pressPosition].praises!![i].userId)){
                items[pressPosition].praises!!.removeAt(i)
                break
            }
        }
        adapter.notifyItemChanged(pressPosition)
    }

    /**
     * Builds the comment locally from `sendMessage` rather than reloading. It is inserted at index
     * 0 so the newest comment shows first.
     */
    override fun addTalkSuccess() {
        with(items[pressPosition]){
            commentNums+=1
        }
        if (items[pressPosition].comments == null){
            items[pressPosition].comments = ArrayList()
        }
        val comment = Comments()
        val name = if (Constans.CHOOSEBB != null && Constans.CHOOSEBB!!.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels!!.describe else sp.getString(
            USERNAME, "")
        comment.userName = name
        comment.userId = sp.getString(USERID, "")
        comment.comment = sendMessage
        items[pressPosition].comments!!.add(0, comment)
        adapter.notifyItemChanged(pressPosition)
    }
    /**
     * Started through the host activity with code 400, so its result goes to the activity and not
     * to this fragment's onActivityResult.
     */
    private fun chooseIdentity() {
        val intent = Intent(mContext, ChooseIdentityActivity::class.java)
        intent.putExtra("identityIndex", identityIndex)
        activity!!.startActivityForResult(intent, 400)
    }

    /**
     * The children list is passed only when non-empty, and cast to ArrayList so it can travel as a
     * serializable extra.
     */
    private fun chooseBB() {
        val intent = Intent(mContext, ChooseBBActivity::class.java)
        if (listChild != null) {
            if (listChild!!.isNotEmpty()) intent.putExtra("listChild", listChild as ArrayList<Student>)
        }
        startActivity(intent)
    }
    /**
     * Code 200 comes from MainItemDetailActivity. With result 100 the returned item replaces the
     * row at `pressPosition`, keeping likes and comments made there. Code 300 with result 100
     * reloads the whole feed through the refresh header.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 200 && resultCode == 100 -> {
                val backItem = data!!.getSerializableExtra("backItem")
                items[pressPosition] = backItem as MainItemBean
                adapter.setList(items)
            }
            requestCode == 300 && resultCode == 100 -> {
                if (s_refreshLayout != null) s_refreshLayout.autoRefresh()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.float_btn_top -> {
                // When far down the list, jump to row 5 first so the smooth scroll to the top
                // animates over at most five rows.
                if (mlayoutManager.findFirstVisibleItemPosition() > 5) {
                    content_recycler.scrollToPosition(5)
                }
                content_recycler.smoothScrollToPosition(0)
            }
            R.id.float_btn_add -> {
                floatPop = FloatAddPop(mContext!!, this@MainFragment)
                floatPop!!.animationStyle = R.style.float_popstyle
                // `refreshData` runs after the popup is shown.
                floatPop!!.showAtLocation(fmain, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                floatPop!!.refreshData()
            }
            // Without a token the user goes to login. Teachers pick an identity and everyone else
            // picks a child.
            R.id.change_bb -> {
                if (ExtUtils.queryToken().isEmpty()){
                    toLogin()
                    return
                }
                if (ExtUtils.isTeacher()) {
                    chooseIdentity()
                } else {
                    chooseBB()
                }
            }
        }
    }
    private fun toLogin(){
        startActivity(Intent(mContext, LoginActivity::class.java))
    }
    /**
     * `position` is the index within the header grid, not a feed row. Every entry needs a token.
     * For a parent, entries 0, 1 and 3 also need a chosen child with a family relation, and entry
     * 2 needs the same for every non-teacher.
     */
    override fun gridItemClick(position: Int) {
        if (ExtUtils.queryToken().isEmpty()){
            toLogin()
            return
        }
        when (position) {
            // Parents check the chosen child's card binding, and the result goes to
            // queryBBCardIsBindSuccess. Other identities go straight to the statistics screen.
            1 -> if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                if (Constans.CHOOSEBB == null) {
                    chooseBB()
                    return
                }
                if (Constans.CHOOSEBB!!.familyRels == null) {
                    chooseBB()
                    return
                }
                mPresenter.queryBBCardIsBind(Constans.CHOOSEBB!!.studentId)
            } else {
                startActivity(Intent(mContext, StatisAllActivity::class.java))
            }
            0 -> {
                if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                    if (Constans.CHOOSEBB == null) {
                        chooseBB()
                        return
                    }
                    if (Constans.CHOOSEBB!!.familyRels == null) {
                        chooseBB()
                        return
                    }
                }
                startActivity(Intent(mContext, BBVideoActivity::class.java))
            }
            // Teachers get the recipe list. Others open a recipe screen under code 300, so
            // returning with result 100 refreshes the feed.
            2 -> {
                if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                    val intent = Intent(mContext, TCookListActivity::class.java)
                    intent.putExtra("clazzs", clazzs)
                    startActivity(intent)
                } else {
                    if (Constans.CHOOSEBB == null || Constans.CHOOSEBB!!.familyRels == null) {
                        chooseBB()
                    } else {
                        val intent = Intent(mContext, CookBookActivity::class.java)
                        intent.putExtra("clazzs", clazzs)
                        startActivityForResult(intent, 300)
                    }
                }
            }
            3 -> {
                if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                    if (Constans.CHOOSEBB == null) {
                        chooseBB()
                        return
                    }
                    if (Constans.CHOOSEBB!!.familyRels == null) {
                        chooseBB()
                        return
                    }
                }
                startActivityForResult(Intent(mContext, ClassPhotoActivity::class.java), 300)
            }
        }
    }
    /**
     * Resetting to page 1 makes getMainDataSuccess clear the list before adding rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getMainData()
    }
    /**
     * Incremented before the request; getMainDataErr rolls it back on failure.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getMainData()
    }
    /**
     * `pressPosition` is recorded before any branch, because the like, comment and detail
     * callbacks all read it later.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        pressPosition = position
        when (view.id) {
            R.id.item_like -> {
                // A row the user already liked carries `userPraise`, so the tap toggles to an
                // unlike using its uuid.
                if (items[position].userPraise != null) {
                    mPresenter.delLike(items[position].userPraise!!.uuid)
                    return
                }
                // The like request uses the row's type name and related id, plus the same
                // display-name rule as addLikeSuccess.
                val map = mutableMapOf("praiseType" to items[position].hotspotDataType!!.name, "relatedId" to items[position].relDataId!!, "sysUserId" to sp.getString(
                    USERID, ""),
                    "sysUserName" to (if (Constans.CHOOSEBB != null && Constans.CHOOSEBB?.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels!!.describe else sp.getString(
                        USERNAME,"")))
                likeItem = items[position]
                mPresenter.addLike(map)
            }
            R.id.item_talk -> {
                // Clears the dialog before showing it. The text is later sent by onTextSend
                // against the `pressPosition` set above.
                editPop!!.setContentText("")
                editPop!!.show()
            }
            R.id.all_pl -> expanPersonClick(position,1)
            R.id.cookTvName ->{
                // Only recipe rows react to a tap on the recipe name.
                if (items[position].hotspotDataType!!.describe == "食谱"){
                    val intent = Intent(mContext, CookBookActivity::class.java)
                    intent.putExtra("recipesId",(this.adapter.data[position] as MainItemBean).relDataId)
                    startActivityForResult(intent,300)
                }
            }
            // Parents need a chosen child first. "直播" and "摄像头" rows open the live screen and all
            // others open the video screen. Both get the row's first resource URL and its cover.
            R.id.viewPhoto -> {
                if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                    if (Constans.CHOOSEBB == null) {
                        chooseBB()
                        return
                    }
                    if (Constans.CHOOSEBB!!.familyRels == null) {
                        chooseBB()
                        return
                    }
                }
                if (items[position].hotspotDataType!!.describe == "直播" || items[position].hotspotDataType!!.describe == "摄像头"){
                    val intent = Intent(mContext, LiveDetailActivity::class.java)
                    intent.putExtra("recipesId",(this.adapter.data[position] as MainItemBean).relDataId)
                    intent.putExtra("url",(this.adapter.data[position] as MainItemBean).resourceURLs!![0])
                    intent.putExtra("coverUri", (this.adapter.data[position] as MainItemBean).coverUrl)
                    startActivityForResult(intent,300)
                }else {
                    val intent = Intent(mContext, VideoDetailActivity::class.java)
                    intent.putExtra("recipesId",(this.adapter.data[position] as MainItemBean).relDataId)
                    intent.putExtra("url",(this.adapter.data[position] as MainItemBean).resourceURLs!![0])
                    intent.putExtra("coverUri",(this.adapter.data[position] as MainItemBean).coverUrl)
                    startActivityForResult(intent,300)
                }
            }
        }
    }

    /**
     * Remembers the text for addTalkSuccess, then posts the comment for the row at
     * `pressPosition`.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        val map = mutableMapOf("comment" to msg, "commentType" to items[pressPosition].hotspotDataType!!.name, "relatedId" to items[pressPosition].relDataId!!, "sysUserId" to sp.getString(
            USERID, ""),
            "sysUserName" to (if (Constans.CHOOSEBB != null && Constans.CHOOSEBB!!.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels!!.describe else sp.getString(USERNAME, "")))
        mPresenter.addTalk(map)
    }

    override fun onTextChange(msg: String?) {
    }
    /**
     * Shared by the person-list and content taps; `pressType` is passed on as `scrollType` for the
     * target screen. Recipe and live or camera rows open under code 300, which refreshes the feed.
     * Other rows open the generic detail under code 200, whose result replaces just this row.
     */
    override fun expanPersonClick(position: Int, pressType: Int) {
        pressPosition = position
        if (items[position].hotspotDataType!!.describe == "食谱"){
            val intent = Intent(mContext, CookBookActivity::class.java)
            intent.putExtra("recipesId",(adapter.data[position] as MainItemBean).relDataId)
            intent.putExtra("scrollType",pressType)
            startActivityForResult(intent,300)
        }else if (items[position].hotspotDataType!!.describe == "直播" || items[position].hotspotDataType!!.describe == "摄像头"){
            val intent = Intent(mContext, LiveDetailActivity::class.java)
            intent.putExtra("recipesId",(adapter.data[position] as MainItemBean).relDataId)
            // Unlike the photo tap, a missing first URL passes null here instead of failing.
            intent.putExtra("url",(adapter.data[position] as MainItemBean).resourceURLs!!.getOrNull(0))
            intent.putExtra("coverUri",(adapter.data[position] as MainItemBean).coverUrl)
            startActivityForResult(intent,300)
        }else {
            startActivityForResult(Intent(mContext, MainItemDetailActivity::class.java).apply {
                putExtra("mainItem", items[position])
                putExtra("scrollType",pressType)
            },200)
        }
    }

    override fun expanContentClick(position: Int,pressType: Int) {
        expanPersonClick(position,pressType)
    }

    /**
     * Indexes of the add popup's entries, not feed rows. Each screen opens under code 300, so a
     * successful post refreshes the feed.
     */
    override fun onItemClick(position: Int) {
        when (position) {
            2 -> {
                val intent1 = Intent(context, AddNoticeActivity::class.java)
                intent1.putExtra("msgType", "COMMON")
                startActivityForResult(intent1, 300)
            }
            0 -> {
                startActivityForResult(Intent(context, NewPhotoActivity::class.java), 300)
            }
            1 -> {
                startActivityForResult(Intent(context, EditCookActivity::class.java), 300)
            }
        }
    }
    /**
     * Updates the header and the add button for the current identity. The teacher identity sees
     * the add button and a head image whose fallback depends on the stored sex, where 0 selects
     * the women icon. Other identities see the child icon and the chosen child's name and class,
     * or blank text if no child is chosen.
     */
    fun changeUserInfo(){
        if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
            float_btn_add.visibility = View.VISIBLE
            change_bb.text = "选择身份"
            GlideUtil.getInstance().loadImageSetErrImage(mContext as Activity, ExtUtils.queryUserHead(), if (ExtUtils.queryUserSex() == 0) R.mipmap.ic_head_women else R.mipmap.ic_head_man, ic_head)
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
            float_btn_add.visibility = View.GONE
            // A non-teacher identity whose account is still a teacher gets the identity chooser
            // label rather than the child switcher.
            if (ExtUtils.isTeacher()) {
                change_bb.text = "选择身份"
            } else {
                change_bb.text = "切换宝宝"
            }
            ic_head.setImageResource(R.mipmap.ic_bb)
            if (Constans.CHOOSEBB != null) {
                main_bb_name.text = Constans.CHOOSEBB!!.name
                main_bb_class.text = Constans.CHOOSEBB!!.clazzName
            } else {
                main_bb_name.text = ""
                main_bb_class.text = ""
            }
        }
    }

    override fun setUpData() {
    }

    override fun requestPermissionsSuccess() {
    }

    override fun findBabySuccess(bind: BindBean) {
    }

}
