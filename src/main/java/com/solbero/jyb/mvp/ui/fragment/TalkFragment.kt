/*
 * Shows the comments for one related record as a two-level list: top-level comments page in
 * through pull-to-refresh and load-more, and each one's replies either load on demand or are added
 * by the user. Requests go through the presenter, and its success or error callback is routed by
 * the isChild flag that queryTalkList sets just before each request, so only one kind of query can
 * be tracked at a time. gPsition links a reply click or more-click to the top-level item that the
 * child result or new reply is attached to. A sent reply is posted through HttpMethod and inserted
 * locally rather than reloaded.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.PageBean
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.mvp.contract.TalkContract
import com.solbero.jyb.mvp.presenterImpl.TalkPresenterImpl
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.adapter.ChatOneNodeAdapter
import com.solbero.jyb.mvp.ui.adapter.ChatSecondNodeAdapter
import com.solbero.jyb.mvp.ui.adapter.TalkDetailAdapter
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*
import org.greenrobot.eventbus.EventBus

/**
 * The constructor values are the defaults; getData replaces relDataId, commentType and relatedUser
 * from the arguments when an "activity" argument is present. viewList receives the top-level
 * total.
 */
class TalkFragment(
    var relDataId: String = "",
    var viewList: TalkContract.View? = null,
    var isArticleType: Boolean = false,
    var commentType: String = "",
    var fromOperator: String? = "0",
    var relatedUser: String = "",
) : BaseFragment(), TalkContract.View,
    OnLoadMoreListener, OnRefreshListener, ChatOneNodeAdapter.ReplyClickListener,
    ChatSecondNodeAdapter.MoreChildListener, InputTextMsgDialog.OnTextSendListener {

    private var isChild = false //是否是二级评论

    private var totalNum = 0 //总数
    private var totalPageNo = 0 //总页数
    /**
     * Lazy, so mContext must be non-null on first use, which is initView's attachView call.
     */
    private val mPresenter: TalkPresenterImpl by lazy {
        TalkPresenterImpl(mContext!!)
    }

    private var offsetId = "" //加载更多查询的uuid
    private var pageSize = 10//每页多少条数据
    private var hasNextPage = true //是否有下一页的数据
    override fun setLayoutId(): Int {
        return R.layout.act_recycler_match
    }

    override fun initView() {
        mPresenter.attachView(this)
        act_recycler.layoutManager = LinearLayoutManager(mContext)
        act_recycler.adapter = adapter

        s_refreshLayout.setRefreshHeader(MaterialHeader(mContext).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setRefreshFooter(ClassicsFooter(mContext))
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        editPopChild = InputTextMsgDialog(mContext!!, R.style.dialog_center)
        editPopChild!!.setmOnTextSendListener(this)
    }

    var listComment: MutableList<ItemTalk> = ArrayList()
    /**
     * Receives this fragment for both arguments; the fragment implements both the reply-click and
     * more-children listener interfaces.
     */
    internal val adapter: TalkDetailAdapter by lazy {
        TalkDetailAdapter(this,this)
    }

    /**
     * Set by replyClick and sent as recCommentId, so a sent message is a reply to that item.
     */
    private var replyUuid = ""
    override fun setUpData() {

    }

    /**
     * Holds the "activity" argument and is posted back as the event msg with the total count.
     */
    var activityStr:String? = ""

    override fun getData() {

        // apply runs even when the argument is null, so activityStr is overwritten on every call.
        // The !! reads throw if the "activity" argument is non-empty but any of the three keys is
        // missing.
        arguments?.getString("activity").apply {
            activityStr = this
         if(EmptyUtils.isNotEmpty(this)){
            relDataId = arguments!!.getString("relDataId")!!
             commentType  = arguments!!.getString("commentType")!!
             relatedUser  = arguments!!.getString("relatedUser")!!
             isArticleType  = true
         }
        }

        queryTalkList(offsetId,pageSize.toString(),relDataId)
    }

    /**
     * isChild must be set before the request because queryListSuccess and queryError read it to
     * decide which list the result belongs to.
     */
    private fun queryTalkList(offsetId: String,pageSize: String,relatedId: String,isChild: Boolean = false){
        this.isChild = isChild
        mPresenter.queryList(offsetId,pageSize,relatedId,isChild)
    }

    override fun requestPermissionsSuccess() {

    }

    /**
     * Index in listComment of the top-level item last targeted by replyClick or onMoreClick. Both
     * the child-query result and addTalk write into that item.
     */
    var gPsition = 0
    override fun queryListSuccess(t: TalkBean) {
        if (isChild) {
            // Type 1 marks an entry as a second-level node for the adapter, as in the top-level
            // branch and addTalk.
            for (i in 0 until t.list.size) t.list[i].type = 1
            var cList: MutableList<BaseNode> = ArrayList()
            cList.addAll(t.list)
            // An empty parent offsetId replaces that item's replies with the result; otherwise the
            // result is appended after those already shown.
            if (EmptyUtils.isEmpty(listComment[gPsition].offsetId)) {
                listComment[gPsition].cNode = cList
            } else {
                listComment[gPsition].cNode!!.addAll(cList)
            }
            adapter!!.setList(listComment)
        } else {
            // One success path serves both refresh and load-more, so both indicators are stopped.
            s_refreshLayout?.finishRefresh()
            s_refreshLayout?.finishLoadMore()
            // An empty cursor means a first page, set initially and by onRefresh. The list is
            // cleared and the totals and event are sent only then.
            if (offsetId.isEmpty()) {
                thisPageNo = 1
                listComment.clear()
                totalNum = t.page.totalNum
                totalPageNo = t.page.totalPage

                viewList?.callBackTalkNum(t.page.totalNum)

                var event = MessageEvent()
                event.obj = t.page.totalNum
                event.msg = activityStr
                EventBus.getDefault().post(event)
            }

            for (i in 0 until t.list.size) {
                t.list[i].isExpanded = true
                // Each item must carry recPage, and recComments must be non-null when its totalNum
                // is above 0, or the !! throws.
                if (t.list[i].recPage!!.totalNum > 0) {
                    for (index in 0 until t.list[i].recComments!!.size) {
                        t.list[i].recComments!![index].type = 1
                    }
                    var cList: MutableList<BaseNode> = ArrayList()
                    cList.addAll(t.list[i].recComments!!)
                    t.list[i].cNode = cList

                }
            }
            listComment.addAll(t.list)
            adapter!!.setList(listComment)
            // Example with totalPage 3: the first page gives 1 < 3, so there is more data. The
            // second load-more gives 3 < 3, which is false, so the footer shows no more data.
            hasNextPage = if(thisPageNo < totalPageNo) {
                true
            } else{
                false
            }
            s_refreshLayout?.setNoMoreData(!hasNextPage)
            // The next page starts after the last loaded top-level uuid. When no page remains, the
            // cursor is reset to empty.
            if (hasNextPage)  offsetId = listComment[listComment.size-1].uuid else offsetId = ""
        }
    }

    override fun queryError() {
        if(!isChild){
            // Undoes the increment made in onLoadMore. A failed refresh would go from 1 to 0, so
            // the value is clamped back to 1. Child-query errors change nothing.
            --thisPageNo
            if (thisPageNo < 1) thisPageNo = 1
            s_refreshLayout?.finishRefresh()
            s_refreshLayout?.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * 1-based count of top-level pages loaded, compared against totalPageNo.
     */
    var thisPageNo = 1
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request; getData pages by offsetId, not by this number.
        thisPageNo++
        getData()
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        thisPageNo = 1
        // Clearing the cursor makes the success handler treat the result as a first page and clear
        // the list.
        offsetId = ""
        getData()
    }

    fun refresh(mItemTalk: ItemTalk?) {
        if (EmptyUtils.isNotEmpty(mItemTalk)) {
            // Adds the item at the top locally, with no request. totalNum and the paging cursor
            // stay unchanged.
            listComment.add(0,mItemTalk!!)
            adapter!!.setList(listComment)
        } else {
            s_refreshLayout?.autoRefresh()
        }
    }


    override fun replyClick(userId: String, uuid: String) {
        if (!ExtUtils.isLogin()) {
            startActivity(Intent(requireContext(), WechatLoginActivity::class.java))
            return
        }
        // indexOfFirst gives -1 when the uuid is not in listComment, and that index is later used
        // by addTalk.
        gPsition = listComment.indexOfFirst { it.uuid == uuid }
        replyUuid = uuid
        // editPopChild is created in initView, so that must have run first.
        editPopChild!!.show()
    }

    override fun onMoreClick(uuid: String) {
        // A pending top-level page shares the isChild flag, so replies wait until it arrives.
        if (s_refreshLayout.isRefreshing || s_refreshLayout.isLoading) return
        gPsition = listComment.indexOfFirst { it.uuid == uuid }
        // 以当前已加载的最后一条二级评论作为下一页的起点
        listComment[gPsition].offsetId = (listComment[gPsition].cNode!!.last() as ItemTalk).uuid
        queryTalkList(listComment[gPsition].offsetId,pageSize.toString(),listComment[gPsition].uuid,true)
    }

    override fun onTextChange(msg: String) {

    }

    /**
     * Sends typed text back through onTextSend, which this fragment registers in initView.
     */
    private var editPopChild: InputTextMsgDialog? = null
    override fun onTextSend(msg: String) {
        // Values are typed Any? so that fromOperator can be null.
        var param = mutableMapOf<String, Any?>()
        param.apply {
            // fromOperator must be null or hold an integer string, or toInt() throws.
            this.put("fromOperator", fromOperator?.toInt())
            this.put("comment", msg)
            this.put("relatedUser", relatedUser)
            this.put("commentType", commentType)
            this.put("recCommentId", replyUuid)
            this.put("relatedId", relDataId)
            this.put("sysUserId", BaseApplication.sp.getString(Constans.USERID,""))

            // In article mode the nickname is used. Otherwise, a non-teacher with CHOOSEBB set
            // uses its name plus the family relation text, and everyone else uses the nickname
            // plus Constans.JOB.
            if(isArticleType){
                this.put("sysUserName", ExtUtils.queryNickName())
            } else {
                if (Constans.CHOOSEBB != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) this.put("sysUserName", "${Constans.CHOOSEBB!!.name}${Constans.CHOOSEBB!!.familyRels.describe}")
                else this.put("sysUserName", "${ExtUtils.queryNickName()}${Constans.JOB}")
            }

        }

        addTalk(param)
    }

    fun addTalk(map: MutableMap<String, Any?>) {
        // The cast is unchecked, so null values such as fromOperator stay in the map.
        HttpMethod.getInstance().addTalk(map as MutableMap<String, Any>
                ,ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
                    override fun next(t: String) {
                        val item = ItemTalk()
                        item.apply {
                            type = 1
                            // The server's response string becomes the new reply's uuid, and the
                            // rest is filled from the local user and the sent map.
                            uuid = t
                            sysUserId = ExtUtils.queryUserId()
                            // Both keys are always put by onTextSend, so the !! holds for maps
                            // built there.
                            map["sysUserName"]!!.let {
                                sysUserName = it.toString()
                            }
                            createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
                            userPortait = ExtUtils.queryUserHead()
                            map["comment"]!!.let {
                                comment = it.toString()
                            }
                        }
                        item as BaseNode
                        if (EmptyUtils.isEmpty(listComment[gPsition].offsetId)) {
                            //如果该一级评论下有二级评论，且是没有默认数据的
                            if (listComment[gPsition].childNode != null && listComment[gPsition].childNode!!.size != 0) {
                                listComment[gPsition].cNode!!.add(0, item)
                            } else {
                                var cList: MutableList<BaseNode> = ArrayList()
                                cList.add(item)
                                listComment[gPsition].cNode = cList
                            }
                        } else {
                            listComment[gPsition].cNode!!.add(0, item)
                        }
                        if (listComment[gPsition].recPage == null) {
                            // A missing recPage starts at zero so the increment below yields a
                            // count of 1.
                            var recPage = PageBean(0, 0, 0, 0)
                            listComment[gPsition].recPage = recPage
                        }
                        // Example: an item showing 3 replies shows 4 after the new one is
                        // inserted.
                        listComment[gPsition].recPage!!.totalNum = listComment[gPsition].recPage!!.totalNum + 1
                        adapter!!.setList(listComment)
                    }

                    // A failed send leaves the list unchanged.
                    override fun getErr(code: Int) {
                    }
                }))
    }

    override fun callBackTalkNum(num: Int) {
    }




}
