/*
 * Shows a paged comment thread for one related item in a bottom sheet, with top-level comments and
 * their replies in a single adapter. loadData records the target id and fetches a page; onLoadMore
 * bumps thisPageNo and fetches again, using offsetId, the uuid of the last loaded comment, as the
 * cursor. Each success callback changes the shared listComment and pushes the whole list to the
 * adapter. gPsition, set by onMoreClick or replyClick, picks which top-level comment a child load
 * or a posted reply updates. onCreateView must run before the other methods, since they
 * dereference its views with !!.
 */
package com.solbero.jyb.mvp.ui.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.base.BaseBottomDialogFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.PageBean
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.mvp.ui.adapter.ChatOneNodeAdapter
import com.solbero.jyb.mvp.ui.adapter.ChatSecondNodeAdapter
import com.solbero.jyb.mvp.ui.adapter.VideoChatAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class VideoBottomDialog(
    val mContext: Context,
    val textInputListener: InputTextMsgDialog.OnTextSendListener,
    var commentType: String = "",
) : BaseBottomDialogFragment(), OnLoadMoreListener, ChatSecondNodeAdapter.MoreChildListener,
    ChatOneNodeAdapter.ReplyClickListener, InputTextMsgDialog.OnTextSendListener {

    private var recyclerView: RecyclerView? = null
    private var close: ImageView? = null
    private var numTextView: TextView? = null
    private val adapter by lazy {
        VideoChatAdapter(this, this)
    }
    private var refreshView : SmartRefreshLayout? = null
    private var inputLayout: LinearLayout? = null
    private var contentTextView: TextView? = null

    private var totalNum = 0
    var totalPageNo = 0
    var thisPageNo = 1
    private var pageSize = 10

    private var uuid = ""
    private var relatedUser = ""

    var hasNextPage = true

    /**
     * Paging cursor for top-level loads: empty means the next response is treated as the first
     * page, otherwise it holds the uuid of the last comment in listComment.
     */
    var offsetId = ""

    /**
     * Top-level comments in display order; each may carry its replies as child nodes in cNode.
     */
    var listComment = arrayListOf<ItemTalk>()

    private var replyUuid = ""
    private var replyUserId = ""

    /**
     * Index into listComment of the comment whose replies are being loaded or replied to; only
     * onMoreClick and replyClick set it.
     */
    var gPsition = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_dialog,container,false)
        recyclerView = view.findViewById(R.id.bottom_recycler)
        numTextView = view.findViewById(R.id.bottom_num)
        close = view.findViewById(R.id.dialog_close)
        refreshView = view.findViewById(R.id.refreshVideoDiaLog)
        inputLayout = view.findViewById(R.id.dialog_input_L)
        contentTextView = view.findViewById(R.id.video_content)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext)
        recyclerView!!.adapter = adapter
        // Pull-to-refresh is off, so only load-more at the bottom triggers requests.
        refreshView!!.setEnableRefresh(false)
        refreshView!!.setOnLoadMoreListener(this)
        // Top-level input reports sent text to the host's listener, not to this dialog; the host
        // then calls addMyTalk.
        editPop = InputTextMsgDialog(mContext, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(textInputListener)

        editPopChild = InputTextMsgDialog(mContext, R.style.dialog_center)
        editPopChild!!.setmOnTextSendListener(textInputListener)
        // The reply input registers this dialog, so sent replies reach onTextSend and are posted
        // through addTalk.
        editPopChild!!.setmOnTextSendListener(this)

        close!!.setOnClickListener {
            dismiss()
        }

        inputLayout!!.setOnClickListener {
            editPop!!.show()
        }

        refreshView!!.isNestedScrollingEnabled = false

        return view
    }

    fun setInputText(content: String){
        contentTextView!!.text = content
    }

    /**
     * Inserts the user's just-posted top-level comment locally at position 0 and scrolls to it.
     * The display name is the stored user name when no CHOOSEBB is selected, otherwise that
     * entry's name followed by its family relation description.
     */
    fun addMyTalk(uuid: String, content: String, num: Int){

        setTotalNum(num)

        //本地评论
        val itemTalk = ItemTalk()
        itemTalk.uuid = uuid
        itemTalk.sysUserId = ExtUtils.queryUserId()
        itemTalk.sysUserName = if (Constans.CHOOSEBB == null) {
            BaseApplication.sp.getString(Constans.USERNAME, "")!!
        } else {
            Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe
        }
        itemTalk.createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
        itemTalk.userPortait = ExtUtils.queryUserHead()
        itemTalk.comment = content

        listComment.add(0,itemTalk)
        adapter.setList(listComment)

        recyclerView!!.scrollToPosition(0)
    }

    /**
     * 设置评论总数
     * @param num Int
     */
    fun setTotalNum(num :Int){
        // For example, num 12 shows "12 条评论".
        numTextView!!.text = "$num 条评论"
    }

    /**
     * 加载评论列表
     * @param id String
     */
    fun loadData(id: String, relatedUser: String = ""){
        this.relatedUser = relatedUser
        uuid = id

        // Passes the current offsetId, so the first page loads only while offsetId is still empty.
        getList(offsetId,pageSize.toString(),id)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter is raised before the request; getErr lowers it again if the top-level
        // load fails.
        thisPageNo++
        loadData(uuid, relatedUser)
    }


    /**
     * With isChild false, relatedId is the item id and results extend the top-level list. With
     * isChild true, relatedId is a parent comment uuid and results become that comment's replies.
     */
    private fun getList(offsetId: String, pageSize: String, relatedId: String, isChild: Boolean = false){

        HttpMethod.getInstance().queryTalkList(offsetId,pageSize,relatedId, true, isChild,
            ProgressSubscriber(mContext as Activity, true,object : SubscriberOnNextListenter<TalkBean> {
                override fun next(t: TalkBean) {
                    if (isChild){

                        // Type 1 marks these items as reply nodes rather than top-level comments.
                        for (i in t.list.indices){
                            t.list[i].type = 1
                        }

                        val list: MutableList<BaseNode> = arrayListOf()
                        list.addAll(t.list)

                        // With no cursor on the parent, the loaded replies replace its children;
                        // otherwise they are appended after the ones already shown.
                        if (EmptyUtils.isEmpty(listComment[gPsition].offsetId)){
                            listComment[gPsition].cNode = list
                        } else {
                            listComment[gPsition].cNode!!.addAll(list)
                        }

                        adapter.setList(listComment)
                    } else {
                        if(refreshView!=null){
                            refreshView!!.finishRefresh()
                            refreshView!!.finishLoadMore()
                        }

                        // An empty cursor means this response is page one: the counter restarts,
                        // old comments are dropped, and the totals are taken from it.
                        if(this@VideoBottomDialog.offsetId.isEmpty()){
                            thisPageNo=1
                            listComment.clear()
                            totalNum = t.page.totalNum
                            totalPageNo = t.page.totalPage
                        }

                        // Each comment is shown expanded, and when recPage.totalNum is above zero
                        // its preview replies in recComments become type 1 child nodes.
                        for (i in t.list.indices){
                            t.list[i].isExpanded = true
                            if (t.list[i].recPage!!.totalNum > 0){
                                for (j in t.list[i].recComments!!.indices){
                                    t.list[i].recComments!![j].type = 1
                                }
                                val list: MutableList<BaseNode> = arrayListOf()
                                list.addAll(t.list[i].recComments!!)
                                t.list[i].cNode = list
                            }

                        }
                        listComment.addAll(t.list)

                        adapter.setList(listComment)

                        // Example: totalPageNo 3 gives hasNextPage true after pages 1 and 2. After
                        // page 3, thisPageNo is 3, so the footer shows no more data and the cursor
                        // is cleared.
                        hasNextPage = thisPageNo < totalPageNo
                        refreshView!!.setNoMoreData(!hasNextPage)

                        //计算偏移量
                        if (hasNextPage) {
                            // The cursor is the uuid of the last comment across all loaded pages,
                            // which is where the next page starts.
                            this@VideoBottomDialog.offsetId = listComment[listComment.size - 1].uuid
                        } else {
                            this@VideoBottomDialog.offsetId = ""
                        }
                    }
                }
                // Only top-level failures undo the counter, never below 1, and stop the loading
                // indicators; failed reply loads are ignored.
                override fun getErr(i: Int) {
                    if(!isChild){
                        thisPageNo--
                        if(thisPageNo<1){
                            thisPageNo=1
                        }
                        if(refreshView!=null){
                            refreshView!!.finishRefresh()
                            refreshView!!.finishLoadMore()
                        }
                    }
                }
            }))
    }

    /**
     * Finds the parent comment and sets its cursor to the uuid of its last loaded reply. Because
     * that cursor is then non-empty, the reply page is appended in getList.
     */
    override fun onMoreClick(uuid: String) {
        gPsition = listComment.indexOfFirst { talk -> talk.uuid == uuid }
        listComment[gPsition].offsetId = (listComment[gPsition].cNode!!.last() as ItemTalk).uuid
        getList(listComment[gPsition].offsetId,pageSize.toString(), listComment[gPsition].uuid,true)
    }

    private var editPop: InputTextMsgDialog? = null
    private var editPopChild: InputTextMsgDialog? = null

    /**
     * Remembers which comment is being answered, so onTextSend sends its uuid as recCommentId and
     * addTalk inserts the result under it.
     */
    override fun replyClick(userId: String, uuid: String) {
        gPsition = listComment.indexOfFirst { talk -> talk.uuid == uuid }
        replyUuid = uuid
        replyUserId = userId
        editPopChild!!.show()
    }

    override fun onTextSend(msg: String) {

        // Teachers, and users with no CHOOSEBB, post under their nickname. Everyone else posts as
        // the selected entry's name plus its relation description.
        val nickName = if (Constans.CHOOSEBB == null || ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
            ExtUtils.queryNickName()
        } else {
            Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe
        }

        // relatedId ties the reply to the current item, and recCommentId to the comment chosen in
        // replyClick.
        addTalk(mutableMapOf(
            "comment" to msg,
            "relatedUser" to relatedUser,
            "commentType" to commentType,
            //二级评论
            "recCommentId" to replyUuid,

            "relatedId" to uuid,
            "sysUserId" to BaseApplication.sp.getString(Constans.USERID, "")!!,
            "sysUserName" to nickName
        ))
    }

    override fun onTextChange(msg: String) {

    }

    /**
     * Posts a reply. On success the returned string is used as the new reply's uuid, and a local
     * type 1 node is built from the posted map and placed first among the parent's replies.
     */
    fun addTalk(map: MutableMap<String, Any>){
        HttpMethod.getInstance().addTalk(map,ProgressSubscriber(context as Activity, true, object :SubscriberOnNextListenter<String>{
            override fun next(t: String) {
                //显示自己的评论
                val itemTalk = ItemTalk()
                itemTalk.type = 1
                itemTalk.uuid = t
                itemTalk.sysUserId = ExtUtils.queryUserId()
                itemTalk.sysUserName = map["sysUserName"]!!.toString()
                itemTalk.createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
                itemTalk.userPortait = ExtUtils.queryUserHead()
                itemTalk.comment = map["comment"]!!.toString()

                val node = itemTalk

                // A fresh child list is created only when the parent has no cursor and no children
                // yet; in every other case the node is prepended to the existing cNode.
                if (EmptyUtils.isEmpty(listComment[gPsition].offsetId)){
                    if (listComment[gPsition].childNode == null || listComment[gPsition].childNode!!.size == 0){
                        val list: MutableList<BaseNode> = arrayListOf()
                        list.add(node)
                        listComment[gPsition].cNode = list
                    } else {
                        listComment[gPsition].cNode!!.add(0, node)
                    }
                } else {
                    listComment[gPsition].cNode!!.add(0, node)
                }

                // The parent gets a zeroed PageBean if it has none, so the reply count can grow,
                // for example from 0 to 1.
                if (listComment[gPsition].recPage == null) {
                    val pageBean = PageBean(0, 0, 0, 0)
                    listComment[gPsition].recPage = pageBean
                }
                listComment[gPsition].recPage!!.totalNum += 1

                adapter.setList(listComment)
            }
            // Failed posts leave the list unchanged.
            override fun getErr(i: Int) {

            }
        }))
    }

}
