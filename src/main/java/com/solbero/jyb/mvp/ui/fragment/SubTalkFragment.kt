/*
 * Shows a pageable list of comments for one related item, with replies nested as child nodes, and
 * lets the user reply to a comment. Pull-to-refresh and load-more call getData, which asks the
 * presenter for the comments after a cursor. queryListSuccess then rebuilds or extends listComment
 * and gives the whole list back to the adapter. Reply expansion uses the same query path, told
 * apart only by the isChild flag. Replying runs through replyClick, the input dialog, onTextSend
 * and addTalk, which places the confirmed reply under the comment at gPsition.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.PageBean
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.mvp.contract.TalkContract
import com.solbero.jyb.mvp.presenterImpl.TalkPresenterImpl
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
import kotlinx.android.synthetic.main.f_sub_talk.*
import org.greenrobot.eventbus.EventBus

/**
 * Serves as presenter view, refresh listener, adapter click target and dialog send target, so all
 * callbacks share these fields.
 */
class SubTalkFragment : BaseFragment(), TalkContract.View, OnLoadMoreListener, OnRefreshListener,
    ChatOneNodeAdapter.ReplyClickListener, ChatSecondNodeAdapter.MoreChildListener,
    InputTextMsgDialog.OnTextSendListener {
    private var pageSize = 10
    /**
     * Created on first use in initView through attachView, and detached in onDestroy.
     */
    private val mPresenter: TalkPresenterImpl by lazy { TalkPresenterImpl(getMContext()!!) }
    private var thisPageNo = 1
    private var totalPageNo = 0
    private var totalNum = 0
    /**
     * Cursor for top-level paging: empty means the first page, otherwise the uuid of the last
     * comment loaded.
     */
    private var offsetId = ""
    private var hasNextPage = true
    /**
     * Set by queryTalkList before each query, because the response callbacks carry no flag of
     * their own to say whether the result holds replies or top-level comments.
     */
    private var isChild = false
    private var editPopChild: InputTextMsgDialog? = null
    val listComment = mutableListOf<ItemTalk>()
    val adapter: TalkDetailAdapter by lazy { TalkDetailAdapter(this,this) }
    /**
     * Index in listComment of the comment being expanded or answered, set by replyClick and
     * onMoreClick and read when responses arrive.
     */
    var gPsition = 0
    private var replyUuid = ""
    private var activityStr: String? = ""
    private var relDataId = ""
    private var relatedUser = ""
    private var commentType = ""
    private var sendMessage = ""

    /**
     * Reads the related id, user and comment type only when an "activity" argument is present.
     * Without it the fields keep their empty defaults and the query still goes out.
     */
    override fun getData() {
        activityStr = arguments?.getString("activity")
        if (EmptyUtils.isNotEmpty(activityStr)) {
            relDataId = arguments!!.getString("relDataId")!!
            relatedUser = arguments!!.getString("relatedUser")!!
            commentType = arguments!!.getString("commentType")!!
        }
        queryTalkList(offsetId, pageSize.toString(), relDataId,false)
    }

    override fun initView() {
        mPresenter.attachView(this)
        act_recycler.layoutManager = LinearLayoutManager(getMContext())
        act_recycler.adapter = adapter
        s_refreshLayout.setRefreshHeader(
            MaterialHeader(
                getMContext()
            ).setColorSchemeColors(
                resources
                    .getColor(R.color.common_yellow)
            )
        )
        s_refreshLayout.setRefreshFooter(ClassicsFooter(getMContext()))
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setOnRefreshListener(this)
        editPopChild = InputTextMsgDialog(getMContext()!!, R.style.dialog_center)
        editPopChild!!.apply {
            setmOnTextSendListener(this@SubTalkFragment)
        }
    }


    private fun queryTalkList(
        offsetId: String,
        pageSize: String,
        relatedId: String,
        isChild: Boolean = false
    ) {
        this.isChild = isChild
        mPresenter.queryList(offsetId, pageSize, relatedId, isChild)
    }

    /**
     * Reply results are marked type 1 and replace or extend the children of the comment at
     * gPsition. For top-level results, the first page (empty offsetId) clears the list, stores the
     * totals and posts the total count with activityStr on EventBus. Every item is then expanded,
     * and items with a positive reply count get their embedded replies as type-1 children.
     */
    override fun queryListSuccess(t: TalkBean) {
        if (isChild) {
            t.list.indices.forEach {
                t.list[it].type = 1
            }
            val list = mutableListOf<BaseNode>()
            list.addAll(t.list)
            // onMoreClick sets offsetId before it queries, so the children are replaced only when
            // that uuid was empty.
            if (EmptyUtils.isEmpty(listComment[gPsition].offsetId)) {
                listComment[gPsition].cNode = list
            } else {
                listComment[gPsition].cNode!!.addAll(list)
            }
            adapter?.setList(listComment)
        } else {
            s_refreshLayout?.finishRefresh()
            s_refreshLayout?.finishLoadMore()
            if (offsetId.isEmpty()) {
                thisPageNo = 1
                listComment.clear()
                totalNum = t.page.totalNum
                totalPageNo = t.page.totalPage
                val event = MessageEvent()
                event.obj = t.page.totalNum
                event.msg = activityStr
                EventBus.getDefault().post(event)
            }
            for (i in t.list.indices) {
                t.list[i].isExpanded = true
                if (t.list[i].recPage!!.totalNum > 0) {
                    for (j in t.list[i].recComments!!.indices) {
                        t.list[i].recComments!![j].type = 1
                    }
                    val list = mutableListOf<BaseNode>()
                    list.addAll(t.list[i].recComments!!)
                    t.list[i].cNode = list
                }
            }
            listComment.addAll(t.list)
            adapter?.setList(listComment)
            // Example: with totalPage 3, pages 1 and 2 keep hasNextPage true and move the cursor
            // to the last uuid. On page 3, 3 < 3 is false, the footer shows no more data and the
            // cursor goes back to empty.
            hasNextPage = thisPageNo < totalPageNo
            s_refreshLayout?.setNoMoreData(!hasNextPage)
            if (hasNextPage) {
                offsetId = listComment[listComment.size - 1].uuid!!
            } else {
                offsetId = ""
            }
        }
    }

    /**
     * Undoes the page increment from onLoadMore, never going below 1, and stops both animations. A
     * failed reply query changes nothing.
     */
    override fun queryError() {
        if (!isChild) {
            thisPageNo--
            if (thisPageNo < 1) thisPageNo = 1
            s_refreshLayout?.finishRefresh()
            s_refreshLayout?.finishLoadMore()
        }

    }

    override fun requestPermissionsSuccess() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * offsetId already points past the last comment loaded, so getData fetches the next page;
     * thisPageNo feeds only the hasNextPage check.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        thisPageNo++
        getData()
    }

    /**
     * Clearing the cursor makes queryListSuccess treat the response as a first page and replace
     * the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        thisPageNo = 1
        offsetId = ""
        getData()
    }

    /**
     * Given a comment, puts it on top with no network call; given nothing, starts the refresh
     * animation, which calls onRefresh.
     */
    fun refresh(mItemTalk: ItemTalk?) {
        if (EmptyUtils.isNotEmpty(mItemTalk)) {
            listComment.add(0, mItemTalk!!)
            adapter.setList(listComment)
        } else {
            s_refreshLayout?.autoRefresh()
        }
    }

    override fun setLayoutId(): Int = R.layout.f_sub_talk

    override fun setUpData() {
    }

    override fun callBackTalkNum(num: Int) {
    }

    override fun replyClick(userId: String, uuid: String) {
        gPsition = listComment.indexOfFirst { it.uuid == uuid }
        replyUuid = uuid
        editPopChild!!.show()
    }

    override fun onMoreClick(uuid: String) {
        // A pending top-level page shares the isChild flag, so replies wait until it arrives.
        if (s_refreshLayout.isRefreshing || s_refreshLayout.isLoading) return
        gPsition = listComment.indexOfFirst { it.uuid == uuid }
        // The last visible reply's uuid becomes the cursor for more replies, and the parent's uuid
        // is sent as the related id.
        listComment[gPsition].offsetId =
            (listComment[gPsition].cNode!!.last() as ItemTalk).uuid
        queryTalkList(
            listComment[gPsition].offsetId,
            pageSize.toString(),
            listComment[gPsition].uuid!!,
            true
        )
    }


    /**
     * recCommentId carries the uuid chosen in replyClick, so the text is posted as a reply to that
     * comment.
     */
    override fun onTextSend(msg: String) {
        addTalk(
            mutableMapOf(
                "comment" to msg,
                "relatedUser" to relatedUser, "commentType" to commentType,
                "recCommentId" to replyUuid,
                "relatedId" to relDataId,
                "sysUserId" to ExtUtils.queryUserId(), "sysUserName" to ExtUtils.queryNickName()
            )
        )
    }

    override fun onTextChange(msg: String) {
    }

    /**
     * On success, builds the reply locally from the same map, using the returned string as its
     * uuid, instead of reloading the list.
     */
    fun addTalk(map: MutableMap<String, Any>) {
        HttpMethod.getInstance().addTalk(
            map,
            ProgressSubscriber(context as Activity?, true, object :
                SubscriberOnNextListenter<String> {
                override fun next(t: String) {
                    // Insert the posted reply locally under the comment being answered
                    val mItemTalk = ItemTalk()
                    mItemTalk.type = 1
                    mItemTalk.uuid = t
                    mItemTalk.sysUserId = ExtUtils.queryUserId()
                    mItemTalk.sysUserName = map["sysUserName"]!!.toString()
                    mItemTalk.createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
                    mItemTalk.userPortait = ExtUtils.queryUserHead()
                    mItemTalk.comment = map["comment"]!!.toString()
                    val bean: BaseNode = mItemTalk
                    // The new reply always goes first among the children. A new child list is made
                    // only when no further replies were paged in and the comment has no children
                    // yet.
                    if (EmptyUtils.isEmpty(listComment[gPsition].offsetId)) {
                        if (listComment[gPsition].childNode == null || listComment[gPsition].childNode!!.size == 0){
                            val list = mutableListOf<BaseNode>()
                            list.add(bean)
                            listComment[gPsition].cNode = list
                        }else{
                            listComment[gPsition].cNode!!.add(0, bean)
                        }

                    } else {
                        listComment[gPsition].cNode!!.add(0,bean)
                    }
                    // A missing page object is created with zeros so the count can grow: null
                    // becomes totalNum 0, then 1.
                    if (listComment[gPsition].recPage == null) {
                        listComment[gPsition].recPage = PageBean(0, 0, 0, 0)
                    }
                    listComment[gPsition].recPage!!.totalNum += 1
                    adapter?.setList(listComment)
                }

                override fun getErr(i: Int) {

                }
            })
        )
    }


}
