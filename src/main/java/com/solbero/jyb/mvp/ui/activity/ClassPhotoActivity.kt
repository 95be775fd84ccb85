/*
 * Shows a paged, pull-to-refresh feed of either campus posts (stateType 0) or ingredient posts
 * (any other stateType), and lets the user like, comment on, open, add and delete them. Requests
 * go through PhotoPresenterImpl, whose success and error callbacks edit the shared photos list in
 * place and then notify the MainAdapter that displays it. Each per-item action first stores the
 * tapped index in pressPosition, and the later callbacks and onActivityResult read that index, so
 * it must be set before any request or detail screen starts. Any edit sets isChangeData, so that
 * leaving the screen closes it with result code 100.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication.Companion.sp
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans.Companion.CHOOSEBB
import com.solbero.jyb.common.Constans.Companion.CLASSS
import com.solbero.jyb.common.Constans.Companion.TEACHERSCHOOLID
import com.solbero.jyb.common.Constans.Companion.USERID
import com.solbero.jyb.common.Constans.Companion.USERNAME
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.model.bean.ExtUtils.queryUserIdentity
import com.solbero.jyb.mvp.contract.PhotoContract
import com.solbero.jyb.mvp.presenterImpl.PhotoPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.MainAdapter
import com.solbero.jyb.mvp.ui.other.PhotoMorePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*

/**
 * des:相册界面以及食材
 */
class ClassPhotoActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener,
        PhotoContract.View, MainAdapter.ExpanListener, OnItemChildClickListener, InputTextMsgDialog.OnTextSendListener {
    override fun getData() {

    }

    private var isChangeData = false//是否发生数据改变,否：不返回上一个界面刷新  是：返回上一个界面刷新

    private var pressPosition: Int = 0//当前点击条目

    private var stateType = 0//页面

    // One-based page number sent to queryPhoto; onRefresh resets it to 1, and queryPhotoSuccess
    // clears photos only while it is 1.
    private var page = 1
    private var pageSize = 10
    // Recomputed after every successful query and passed to the refresh layout as its no-more-data
    // flag.
    private var hasNextPage = true
    // The single list behind the adapter; positions from adapter callbacks index straight into it,
    // so it must stay in the same order as the rows on screen.
    private var photos = ArrayList<MainItemBean>()
    private val mPresenter: PhotoPresenterImpl by lazy { PhotoPresenterImpl(this) }
    private val adapter: MainAdapter by lazy { MainAdapter() }
    // Rebuilt on every queryList call from either the chosen child's class or all of the teacher's
    // classes.
    private var clazzs: Array<String?>? = null
    private val morePop: PhotoMorePop by lazy { PhotoMorePop(this, this) }
    override fun getRetunData(savedInstanceState: Bundle?) = true

    override fun setLayoutID() = R.layout.act_recycler_match

    override fun initTitle() {
        // A missing extra gives 0, the campus feed, and the same value later picks the adapter
        // mode, request keys and empty-view text.
        stateType = intent.getIntExtra("stateType", 0)
        setTitle(if (stateType == 0) "校园动态" else "食材动态")
        if (stateType == 0) {
            //首先判断是否为 老师身份 老师显示发布动态按钮  家长不显示
            if (queryUserIdentity() == UserIdentity.TEACHER.identity) {
                btnRight.text = "发布动态"
            } else hideBtnRight()
        } else {
            btnRight.text = "添加"
        }
    }

    // Runs during construction, so the lazy presenter is created and bound to this view before any
    // lifecycle callback.
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(
                MaterialHeader(this)
                        .setColorSchemeColors(resources.getColor(R.color.common_yellow))
        )
        s_refreshLayout.setRefreshFooter(
                ClassicsFooter(this)
        )
        s_refreshLayout.setHeaderHeight(85f)
        act_recycler.layoutManager = LinearLayoutManager(this)
        // The adapter renders rows differently per feed, so it needs the stateType already read
        // from the intent.
        adapter.stateType = stateType
        act_recycler.adapter = adapter
        val header = LayoutInflater.from(this).inflate(R.layout.act_empty_room,null)
        val emptyTips=header.findViewById<TextView>(R.id.tv_empty_tip)
        val notDataImg=header.findViewById<ImageView>(R.id.not_data)
        notDataImg.setImageResource(if(stateType==0) R.mipmap.ic_no_photo else R.mipmap.ic_nodata)
        emptyTips.text =if(stateType==0) "暂无相册" else "暂无食材动态"
        // The inflated layout is shown only while the adapter has no rows, with icon and text
        // chosen by feed type.
        adapter.setEmptyView(header)
        adapter.expanListener = this
        // Only these four child ids are forwarded to onItemChildClick; a new clickable view must
        // be added here too.
        adapter.addChildClickViewIds(R.id.item_like, R.id.item_talk, R.id.all_pl, R.id.item_go)
        adapter.setOnItemChildClickListener(this)
        // Created before the first load, because the item_talk branch dereferences it with !!.
        editPop = InputTextMsgDialog(this, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this)
        if (s_refreshLayout != null) {
            // Triggers onRefresh, which performs the first query with page 1.
            s_refreshLayout.autoRefresh()
        }
    }

    // Builds the class id array and school id for the current user and requests the current page.
    // For example, a teacher with three entries in CLASSS sends an array of three clazzIds with
    // TEACHERSCHOOLID, while a parent sends one id.
    private fun queryList() {
        //如果是家长身份，每次去刷新列表的时候，查询当前所选择的宝宝，不是家长则直接查询当前所有的班级
        val isParent = queryUserIdentity() == UserIdentity.PATRIARCH.identity
        if (isParent) {
            // Parents query only the currently chosen child's class and that child's school;
            // CHOOSEBB must be non-null here.
            clazzs = arrayOf(CHOOSEBB!!.clazzId)
            mPresenter.queryPhoto(stateType, clazzs!!, page, pageSize, CHOOSEBB!!.schoolId)
        } else {
            clazzs = arrayOfNulls(CLASSS!!.size)
            for (i in 0 until CLASSS!!.size) {
                clazzs!![i] = CLASSS!![i].clazzId
            }
            mPresenter.queryPhoto(stateType, clazzs!!, page, pageSize, TEACHERSCHOOLID)
        }

    }

    // Used both by pull-down and by every autoRefresh call after a delete, an add or the first
    // load.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        queryList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getData()
    }

    override fun queryPhotoSuccess(photo: MainBean) {
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
        if (page == 1) {
            photos.clear()
        }
        photos.addAll(photo.list)
        adapter.setList(photos)
        // More pages exist while fewer items are loaded than the server total; with totalNum 25
        // and 10 items loaded, loading more stays enabled, and once 25 are held it is turned off.
        hasNextPage = photos.size < photo.page.totalNum
        s_refreshLayout.setNoMoreData(!hasNextPage)
    }

    // Moves page back by one and resets it to 1 only if it drops below zero, then stops both
    // refresh animations.
    override fun queryError() {
        if (--page < 0) {
            page = 1
        }
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }

    override fun addLikeSuccess(uuid: String) {
        isChangeData = true
        // Updates the item locally instead of reloading, so the list position and scroll are kept.
        photos[pressPosition].praiseNums = photos[pressPosition].praiseNums + 1
        val praise = UserPraise()
        praise.uuid = uuid
        // Storing the returned uuid makes the next tap on item_like take the delete branch with
        // this same uuid.
        photos[pressPosition].userPraise = praise
        photos[pressPosition].uuid = uuid
        val praises = Praises()
        praises.userId = sp.getString(USERID, "")!!
        // Teachers, or users with no chosen child, show their stored user name; parents show the
        // child's name followed by the family relation description.
        praises.userName =
                if (CHOOSEBB == null || queryUserIdentity() == UserIdentity.TEACHER.identity) sp.getString(USERNAME, "")!!
                else CHOOSEBB!!.name + CHOOSEBB!!.familyRels.describe
        if (photos[pressPosition].praises == null) {
            photos[pressPosition].praises = ArrayList()
        }
        photos[pressPosition].praises!!.add(praises)
        adapter.notifyItemChanged(pressPosition)
    }

    override fun delLikeSuccess() {
        isChangeData = true
        photos[pressPosition].userPraise = null
        photos[pressPosition].praiseNums = photos[pressPosition].praiseNums - 1
        // Removes only the first praise for which CommonUtil.Check returns true, then stops; the
        // praises list must be non-null here.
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
        if (photos[pressPosition].comments == null) {
            photos[pressPosition].comments = ArrayList()
        }
        val comments = Comments()
        comments.userName =
                if (CHOOSEBB == null || queryUserIdentity() == UserIdentity.TEACHER.identity) sp.getString(USERNAME, "")!!
                else CHOOSEBB!!.name + CHOOSEBB!!.familyRels.describe
        comments.userId = sp.getString(USERID, "")!!
        comments.comment = sendMessage
        // New comments are inserted at index 0 so they appear first in the item's comment list.
        photos[pressPosition].comments!!.add(0, comments)
        adapter.notifyItemChanged(pressPosition)
        // Cleared only after success; if sending fails, the text stays and the next item_talk tap
        // refills the dialog with it.
        sendMessage=""
    }

    override fun delSuccess() {
        if (s_refreshLayout != null) {
            s_refreshLayout.autoRefresh()
        }
    }

    override fun onDestroy() {
        // Resets the check flag on every shared class entry before the activity is torn down;
        // CLASSS must be non-null.
        for (i in 0 until CLASSS!!.size) {
            CLASSS!![i].check = false
        }
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun expanPersonClick(position: Int, pressType: Int) {
        pressPosition = position
        val intent = Intent(this@ClassPhotoActivity, MainItemDetailActivity::class.java)
        // The whole item is passed serialized, and request code 200 lets onActivityResult swap in
        // the edited copy at pressPosition.
        intent.putExtra("mainItem", photos[position])
        intent.putExtra("scrollType", pressType)
        intent.putExtra("stateType", stateType)
        startActivityForResult(intent, 200)
    }

    override fun expanContentClick(position: Int, pressType: Int) {
        pressPosition = position
        val intent = Intent(this@ClassPhotoActivity, MainItemDetailActivity::class.java)
        intent.putExtra("mainItem", photos[position])
        intent.putExtra("stateType", stateType)
        startActivityForResult(intent, 200)
    }

    //判断是否已经赞过，如果赞过，取消赞
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        pressPosition = position
        when (view.id) {
            R.id.item_like -> {
                // A non-null userPraise means the current user already liked the item, so the tap
                // removes that like.
                if (photos[position].userPraise != null) {
                    //删除赞
                    mPresenter.delLike(photos[position].userPraise!!.uuid)
                } else {
                    //点赞事件
                    val praiseType = if (stateType == 0) "ablum" else "Recipes"
                    val uuid = if (stateType == 0) photos[position].uuid else photos[position].id
                    val sysUserId = sp.getString(USERID, "")
                    val sysUserName =
                            if (CHOOSEBB == null || queryUserIdentity() == UserIdentity.TEACHER.identity) sp.getString(USERNAME, "")
                            else CHOOSEBB!!.name + CHOOSEBB!!.familyRels.describe
                    val map = mutableMapOf<String, Any?>(
                            "praiseType" to praiseType,
                            "relatedId" to uuid!!,
                            "sysUserId" to sysUserId,
                            "sysUserName" to sysUserName
                    )
                    mPresenter.addLike(map as Map<String, String>)
                }
            }
            R.id.item_talk -> {
                // Opens the shared input dialog; the comment is sent later through onTextSend for
                // the item at pressPosition.
                editPop!!.setContentText(sendMessage)
                editPop!!.show()
            }
            R.id.all_pl -> {
                //查看全部评论
                val intent = Intent(this@ClassPhotoActivity, MainItemDetailActivity::class.java)
                intent.putExtra("mainItem", photos[position])
                intent.putExtra("scrollType", 1)
                intent.putExtra("stateType", stateType)
                startActivityForResult(intent, 200)
            }
            R.id.item_go -> {
                //弹出更多选择列表
                pressPosition = position
                morePop.bgAlpha(0.5f)
                morePop.showAsDropDown(view)
            }
        }
    }

    private var sendMessage = ""
    override fun onTextSend(msg: String) {
        // Kept so addTalkSuccess can build the local comment from the same text after the server
        // confirms.
        sendMessage = msg
        val commentType = if (stateType == 0) "ablum" else "Recipes"
        // Uses the same uuid-or-id choice as liking, so comments attach to the same post
        // identifier.
        val relatedId = if (stateType == 0) photos[pressPosition].uuid else photos[pressPosition].id
        val sysUserId = sp.getString(USERID, "")
        val sysUserName = if (CHOOSEBB == null || queryUserIdentity() == UserIdentity.TEACHER.identity) sp.getString(USERNAME, "")
        else CHOOSEBB!!.name + CHOOSEBB!!.familyRels.describe
        val map = mutableMapOf<String, Any?>(
                "comment" to msg,
                "commentType" to commentType,
                "relatedId" to relatedId!!,
                "sysUserId" to sysUserId,
                "sysUserName" to sysUserName
        )
        mPresenter.addTalk(map as Map<String, Any>)
    }
    //文本框内改变监听
    override fun onTextChange(msg: String?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Detail screens opened with 200 return 100 with the edited item under backItem, which
        // replaces the row without a reload.
        if (requestCode == 200 && resultCode == 100) {
            isChangeData = true
            //查看大图或者说评论全部返回时刷新当前条目
            photos[pressPosition] = data!!.getSerializableExtra("backItem") as MainItemBean
            adapter.setList(photos)
        }else if(requestCode==100&&resultCode==100){
            //相册添加后，刷新第一页数据
            isChangeData = true
            // After an add through NewPhotoActivity (request 100), reloading from page 1 brings in
            // the new post.
            if (s_refreshLayout != null) {
                s_refreshLayout.autoRefresh()
            }
        }
    }

    private var editPop: InputTextMsgDialog? = null
    override fun refreshData() {

    }

    override fun requestPermissionsSuccess() {

    }

    override fun setUpData() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChangeData) {
                // Passes 100 only when something changed, so the caller can tell whether it needs
                // to refresh.
                closeActivity(100)
            } else {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_act_title_main_left -> {
                if (isChangeData) {
                    closeActivity(100)
                } else {
                    finish()
                }
            }

            R.id.common_act_title_main_right->{
                //校园动态---->校园相册
                //食材动态---->食材添加
                val intent = Intent(this, NewPhotoActivity::class.java)
                intent.putExtra("stateType", stateType)
                // Request code 100 makes onActivityResult reload the feed when this screen returns
                // 100.
                startActivityForResult(intent, 100)
            }
            //删除动态
            R.id.del_L -> {
                morePop.dismiss()
                // Deletes by the same uuid-or-id rule as likes; delSuccess then reloads the list
                // from page 1.
                val uuid= if(stateType==0) photos[pressPosition].uuid else photos[pressPosition].id
                mPresenter.delPhoto(stateType,uuid!!)
            }

        }
    }

}
