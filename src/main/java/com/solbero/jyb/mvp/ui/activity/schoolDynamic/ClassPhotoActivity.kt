/*
 * Shows a paged list of class album and short-video items for the class and school in
 * Constans.CHOOSEBB, loaded through PhotoPresenterImpl into a DynamicAdapter inside a
 * pull-to-refresh layout. Refresh and load-more set page and call queryList, and the presenter
 * answers through queryPhotoSuccess or queryError, which rebuild photos. Like, comment, share,
 * report and detail actions first record the tapped row in pressPosition, and later presenter
 * callbacks and onActivityResult patch photos at that index in place. Any such change sets
 * isChangeData, so leaving through the close button or back key passes result code 100 to
 * closeActivity instead of a plain finish.
 */
package com.solbero.jyb.mvp.ui.activity.schoolDynamic

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.mvp.contract.PhotoContract
import com.solbero.jyb.mvp.presenterImpl.PhotoPresenterImpl
import com.solbero.jyb.mvp.ui.activity.VideoDetailActivity
import com.solbero.jyb.mvp.ui.adapter.DynamicAdapter
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*
import java.io.Serializable
import java.lang.ref.WeakReference

class ClassPhotoActivity: BaseActivity(), OnRefreshListener, OnLoadMoreListener, PhotoContract.View, DynamicAdapter.ExpanListener, OnItemChildClickListener, InputTextMsgDialog.OnTextSendListener {
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore raises it before the request,
     * and queryError recalculates it from the rows held.
     */
    private var page = 1
    private val pageSize = 10
    private var hasNextPage = true
    /**
     * Backing list handed to the adapter by setList, so its indexes are the adapter positions used
     * by every click handler.
     */
    private var photos = ArrayList<MainItemBean>()
    /**
     * Lazy, but first touched in the init block below, so the presenter is built and attached when
     * the activity object is constructed.
     */
    private val mPresenter by lazy {PhotoPresenterImpl(this)}
    private val adapter by lazy { DynamicAdapter() }
    /**
     * Row index shared between click handlers and the asynchronous presenter callbacks; a callback
     * acts on whatever index is stored when it runs.
     */
    private var pressPosition = 0
    /**
     * Keeps the typed comment until addTalkSuccess clears it, so reopening the input dialog
     * refills it with the same text.
     */
    private var sendMessage = ""
    /**
     * Set by any local like, comment or detail-screen change and read when the screen closes to
     * choose result code 100.
     */
    private var isChangeData = false
    private var sharePop : SharePop? = null
    /**
     * Held weakly, so the btn_inform handler goes through get() and sends nothing once the dialog
     * has been collected.
     */
    private var informDialog : WeakReference<InformDialog>? = null

    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        setTitle("校园动态")
    }

    override fun setLayoutID(): Int {
        return R.layout.act_recycler_match
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun getData() {

    }

    override fun initView() {
        sharePop = SharePop(this, this)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setRefreshFooter(ClassicsFooter(this))
        s_refreshLayout.setHeaderHeight(85f)
        val layoutManager = LinearLayoutManager(this)
        act_recycler.layoutManager =  layoutManager
        act_recycler.adapter = adapter
        val view = LayoutInflater.from(this).inflate(R.layout.act_empty_room, null)
        val message = view.findViewById<TextView>(R.id.empty_text)
        val pink = view.findViewById<ImageView>(R.id.iv_null)
        pink.setImageResource(R.mipmap.ic_no_photo)
        message.text = "暂无相册"
        adapter.setEmptyView(view)
        adapter.setExpanListener(this)
        // Taps on these view ids go to onItemChildClick; a tap elsewhere on a row opens the detail
        // screen through expanContentClick.
        adapter.addChildClickViewIds(R.id.item_like, R.id.item_talk, R.id.item_shared, R.id.item_image, R.id.detail_more)
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener { adapter, view, position -> expanContentClick(position, 0) }
        // Built here, so every editPop!! access later relies on initView having run first.
        editPop =  InputTextMsgDialog(this, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this)
        // autoRefresh fires onRefresh, so the first page loads through the same path as a
        // pull-to-refresh.
        if (s_refreshLayout != null) s_refreshLayout.autoRefresh()
    }

    private fun queryList(){
        // With no chosen child, the safe calls pass null for both the class and school id.
        mPresenter.queryPhoto(Constans.CHOOSEBB?.clazzId, page, pageSize, Constans.CHOOSEBB?.schoolId)
    }

    override fun setUpData() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        queryList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        queryList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                if (isChangeData) {
                    closeActivity(100)
                } else {
                    finish()
                }
             }
            R.id.btn_inform -> {
                // dynamicType 1 reports the row as an album, any other value as a short video,
                // using the row stored by the detail_more tap.
                informDialog?.get()?.inform(if (photos[pressPosition].dynamicType == 1)  Constans.ALBUM else Constans.SHORTVIDEO,photos[pressPosition].id!!, photos[pressPosition].shareUrl)
            }
        }
    }

    override fun requestPermissionsSuccess() {

    }

    override fun refreshData() {

    }

    override fun queryPhotoSuccess(photo: MainBean) {
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
        // Page 1 replaces the list, and each later page is appended to it.
        if (page == 1) photos.clear()
        photos.addAll(photo.list)
        adapter.setList(photos)
        // With totalNum 25 and pageSize 10, page 3 brings photos to 25 rows, so hasNextPage
        // becomes false and the footer shows no more data.
        hasNextPage = photos.size < photo.page.totalNum
        s_refreshLayout.setNoMoreData(!hasNextPage)
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(adapter.data.size > 0)
    }

    /**
     * Rounds the held row count up to whole pages: 23 rows give (23 + 9) / 10 = 3, so the next
     * load-more asks for page 4.
     */
    override fun queryError() {
        // Steps back to the last page already held in the list, so a failed refresh keeps the loaded pages.
        page = (photos.size + pageSize - 1) / pageSize
        if (page < 0) page = 1
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }

    /**
     * Patches the row locally instead of reloading; storing the server uuid in userPraise makes
     * the next item_like tap call delLike with that uuid.
     */
    override fun addLikeSuccess(uuid: String) {
        isChangeData = true
        photos[pressPosition].praiseNums = photos[pressPosition].praiseNums + 1
        val  userPraise = UserPraise()
        userPraise.uuid = uuid
        photos[pressPosition].userPraise = userPraise
        photos[pressPosition].uuid = uuid
        val praises = Praises()
        val userId = BaseApplication.sp.getString(Constans.USERID, "")!!
        praises.userId = userId
        // Teachers, or users with no chosen child, are shown as nickname plus Constans.JOB; others
        // as the child's name plus the family relation. The same rule builds the names sent in
        // addLike and addTalk.
        praises.userName = if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) ExtUtils.queryNickName() + Constans.JOB else Constans.CHOOSEBB!!.name +  Constans.CHOOSEBB!!.familyRels.describe
        if (photos[pressPosition].praises == null) photos[pressPosition].praises = ArrayList()
        photos[pressPosition].praises!!.add(praises)
        adapter.notifyItemChanged(pressPosition)
    }

    override fun delLikeSuccess() {
        isChangeData = true
        photos[pressPosition].userPraise = null
        photos[pressPosition].praiseNums = photos[pressPosition].praiseNums - 1
        // Removes only the first praise whose userId passes CommonUtil.Check, and needs the
        // praises list to be non-null.
        for (i in 0 until photos[pressPosition].praises!!.size) {
            if (CommonUtil.Check(photos[pressPosition].praises!![i].userId)) {
                photos[pressPosition].praises!!.removeAt(i)
                break
            }
        }
        adapter.notifyItemChanged(pressPosition)
    }

    override fun addTalkSuccess() {
        isChangeData = true
        photos[pressPosition].commentNums = photos[pressPosition].commentNums + 1
        if (photos[pressPosition].comments  == null) photos[pressPosition].comments = ArrayList()
        val comment = Comments()
        comment.userName = if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) ExtUtils.queryNickName() + Constans.JOB else Constans.CHOOSEBB!!.name +  Constans.CHOOSEBB!!.familyRels.describe
        val userId = BaseApplication.sp.getString(Constans.USERID, "")!!
        comment.userId = userId
        comment.comment = sendMessage
        // Inserted at index 0 so the new comment appears at the top of the row.
        photos[pressPosition].comments!!.add(0, comment)
        adapter.notifyItemChanged(pressPosition)
        // Cleared only after success, so a failed send keeps the draft for the next attempt.
        sendMessage = ""
    }

    override fun delSuccess() {
        // A deletion is not patched locally; the list is reloaded from page 1.
        if (s_refreshLayout != null) s_refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        // Clears the check flag on every entry of the shared Constans.CLASSS list before the
        // screen goes away.
        if (EmptyUtils.isNotEmpty(Constans.CLASSS)) {
            for (i in 0 until Constans.CLASSS!!.size) Constans.CLASSS!![i].check = false
        }
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Both detail handlers ignore pressType; request code 200 makes onActivityResult swap the
     * returned item into the stored row.
     */
    override fun expanPersonClick(position: Int, pressType: Int) {
        pressPosition= position
        val intent = Intent(this, DynamicDetailActivity::class.java)
        intent.putExtra("mainItem", photos[position])
        startActivityForResult(intent, 200)
    }

    override fun expanContentClick(position: Int, pressType: Int) {
        pressPosition= position
        val intent = Intent(this, DynamicDetailActivity::class.java)
        intent.putExtra("mainItem", photos[position])
        startActivityForResult(intent, 200)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        pressPosition = position
        when (view.id) {
            R.id.item_like -> {
                if (photos[position].userPraise != null) {
                    // A non-null userPraise marks the row as already liked, so the tap toggles by
                    // deleting that praise.
                    mPresenter.delLike(photos[position].userPraise!!.uuid)
                }else{
                    // The map is cast to Map<String, String>, though the values come from nullable
                    // fields and preferences.
                    mPresenter.addLike(mutableMapOf( "relatedUser" to photos[pressPosition].createUser, "praiseType" to Constans.ALBUM, "relatedId" to photos[position].id, "sysUserId" to BaseApplication.sp.getString(Constans.USERID, ""), "sysUserName" to if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) ExtUtils.queryNickName() + Constans.JOB else Constans.CHOOSEBB!!.name +  Constans.CHOOSEBB!!.familyRels.describe) as Map<String, String>)
                }
            }
            R.id.item_talk -> {
                editPop!!.setContentText(sendMessage)
                editPop!!.show()
            }
            R.id.item_image -> {
                val intent = Intent(this, VideoDetailActivity::class.java)
                // Opens the media viewer with the adapter's own item, flagged as coming from the
                // school feed.
                intent.putExtra("mainItem", adapter.data[position] as Serializable)
                intent.putExtra("schoolDynamic", true)
                startActivityForResult(intent, 200)
            }
            R.id.detail_more -> {
                // A new report dialog is built on every tap, replacing the earlier weak reference.
                informDialog = WeakReference(InformDialog(this@ClassPhotoActivity, this@ClassPhotoActivity))
                informDialog?.get()?.showNow(supportFragmentManager, "InformDialog")
            }
            R.id.item_shared -> {
                val mMainItemBean = photos[position]
                val schoolName = if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) Constans.TEACHERSCHOOLNAME else Constans.CHOOSEBB?.schoolName
                if (sharePop != null) {
                    // An empty school name falls back to the fixed name in the share title.
                    val title = (if (EmptyUtils.isEmpty(schoolName)) "示例学园" else schoolName) + "邀您关注动态"
                    val linkUrl = mMainItemBean.shareUrl
                    // Picks the share icon from the first non-empty source in order: coverUrl,
                    // coverUrls, resourceURLs, imageUrls, then the first of images.
                    val icon = if (EmptyUtils.isNotEmpty(mMainItemBean.coverUrl)) mMainItemBean.coverUrl!! else if (EmptyUtils.isNotEmpty(mMainItemBean.coverUrls)) mMainItemBean.coverUrls?.firstOrNull() else if (EmptyUtils.isNotEmpty(mMainItemBean.resourceURLs)) mMainItemBean.resourceURLs?.firstOrNull() else if (EmptyUtils.isNotEmpty(mMainItemBean.imageUrls)) mMainItemBean.imageUrls?.firstOrNull() else mMainItemBean.images?.firstOrNull()
                    sharePop?.setShareInfo(schoolName, title, linkUrl, icon, mMainItemBean.id, if (mMainItemBean.dynamicType == 1)  Constans.ALBUM else Constans.VIDEO)
                }
                sharePop!!.showAtLocation(s_refreshLayout, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    /**
     * Stores the message so addTalkSuccess can build the local comment from it; the target row is
     * the one stored by the item_talk tap.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        mPresenter.addTalk(mutableMapOf("fromOperator" to 0,"comment" to msg, "relatedUser" to photos[pressPosition].createUser!!, "commentType" to Constans.ALBUM, "relatedId" to photos[pressPosition].id!!, "sysUserId" to BaseApplication.sp.getString(Constans.USERID, "")!!, "sysUserName" to if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) ExtUtils.queryNickName() + Constans.JOB else Constans.CHOOSEBB!!.name +  Constans.CHOOSEBB!!.familyRels.describe))
    }

    override fun onTextChange(msg: String) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 100 after a detail screen (request 200) replaces only the stored row with
        // backItem; result 100 after request 100 reloads the whole list.
        if (requestCode == 200 && resultCode == 100) {
            isChangeData = true
            val mainItemBean = data!!.getSerializableExtra("backItem") as MainItemBean
            photos[pressPosition] = mainItemBean
            adapter.setList(photos)
        }else if (requestCode == 100 && resultCode == 100) {
            isChangeData = true
            if (s_refreshLayout != null) s_refreshLayout.autoRefresh()
        }
    }

    private var editPop : InputTextMsgDialog? = null

    /**
     * Back chooses between closeActivity(100) and finish, then still passes the key on to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChangeData) {
                closeActivity(100)
            } else {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
