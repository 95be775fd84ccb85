/*
 * Shows a paged, pull-to-refresh list of messages and opens a detail screen for a tapped row.
 * initView attaches the presenter, wires the refresh layout and adapter, then calls autoRefresh,
 * which reaches onRefresh and getMessageList, and so the presenter's queryMSG. The presenter
 * answers through getMessageSuccess or getListError. The fragment keeps pageNo, hasNextPage,
 * itemList and the tapped position between those calls. The presenter is attached before the first
 * request and detached in onDestroy.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils.queryUserIdentity
import com.solbero.jyb.model.bean.Message
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.mvp.contract.MessageFragmentContract
import com.solbero.jyb.mvp.presenterImpl.MessagePresenterImpl
import com.solbero.jyb.mvp.ui.activity.InviteMessageActivity
import com.solbero.jyb.mvp.ui.activity.NoticeActivity
import com.solbero.jyb.mvp.ui.activity.TNoticeActivity
import com.solbero.jyb.mvp.ui.adapter.MessageAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * When listener is given, every successful response is also passed on to it, before the list is
 * updated.
 */
class MessageFragment (val listener: MessageFragmentContract.View? = null) : BaseFragment(), OnRefreshListener, OnLoadMoreListener, OnItemClickListener,
    MessageFragmentContract.View {

    override fun setLayoutId(): Int {
        return R.layout.f_message
    }

    /**
     * Created on first use in initView, so mContext must already be set by then, or the non-null
     * assertion throws.
     */
    private val mPresenter: MessagePresenterImpl by lazy { MessagePresenterImpl(mContext!!) }
    private val adapter: MessageAdapter by lazy { MessageAdapter() }
    /**
     * Passed to adapter.setList and indexed by adapter position in onItemClick and
     * onActivityResult, so it must keep the same order as the rows on screen.
     */
    private var itemList: MutableList<MessageBean> = mutableListOf()
    private var hasNextPage = true
    private var pageNo = 1
    /**
     * Row of the last opened invite, read back when that screen returns.
     */
    private var position: Int = 0

    override fun initView() {
        mPresenter.attachView(this)
        setImmerseTitle(view!!.findViewById(R.id.title_L))
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnLoadMoreListener(this)

        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshHeader(
            MaterialHeader(mContext).setColorSchemeColors(*intArrayOf(mContext!!.resources.getColor(R.color.common_yellow))) as RefreshHeader
        )
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshFooter(ClassicsFooter(mContext) as RefreshFooter)
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setHeaderHeight(85f)

        // The adapter is attached before autoRefresh, so the first response already has a
        // RecyclerView to fill.
        addItem()
        adapter.setOnItemClickListener(this)
        if (view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            // autoRefresh fires onRefresh, which makes the first request.
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).autoRefresh()
        }
    }

    // The message adapter binds server messages only, so the list has no fixed entries.
    private fun addItem(){
        view!!.findViewById<RecyclerView>(R.id.message_recycler).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.message_recycler).adapter = adapter
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 1 makes getMessageSuccess replace the list instead of appending to it.
        pageNo = 1
        getMessageList()
    }

    fun getMessageList(){
        // Requests page pageNo, 10 a page.
        mPresenter.queryMSG(pageNo, 10)
    }
    /**
     * Uses the pageNo already advanced by getMessageSuccess: after a first full page of 10, this
     * asks for page 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getMessageList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Invite messages open the invite screen. Their position is kept so the result can mark
        // that row as read. Other messages open the notice list (type 1).
        if (itemList[position].messageType.name == "INVITE") {
            this.position = position
            val intent = Intent(mContext, InviteMessageActivity::class.java)
            intent.putExtra("inviteItem", itemList[position])
            // Request code 100 is the one onActivityResult checks.
            startActivityForResult(intent, 100)
        } else {
            // A PATRIARCH identity gets NoticeActivity and any other identity gets
            // TNoticeActivity.
            val intent: Intent = if (queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                Intent(mContext, NoticeActivity::class.java)
            }else {
                Intent(mContext, TNoticeActivity::class.java)
            }
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 100 marks the stored row with status 2. Any other result leaves
        // the row unchanged.
        if (requestCode == 100 && resultCode == 100) {
            itemList[position].messageStatus = 2
            adapter.notifyItemChanged(position)
        }
    }

    override fun setUpData() {
    }

    override fun getData() {
    }

    override fun getMessageSuccess(message: Message?) {
        if (view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            // Both are finished because one response may answer either a refresh or a load-more.
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishLoadMore()
        }

        // Page 1 rebuilds the list before the new rows are appended.
        if (pageNo == 1){
            itemList.clear()
        }
        listener?.getMessageSuccess(message)
        // A null message or null data appends nothing. Since null never equals 10, hasNextPage
        // then becomes false. Example: a page of 7 rows leaves pageNo unchanged and calls
        // setNoMoreData(true).
        itemList.addAll(message?.data.orEmpty())
        adapter.setList(itemList)
        // A full page of 10 means more may follow; the next request asks for the page after it.
        hasNextPage = message?.data?.size == 10
        if (hasNextPage) pageNo++
        // With no next page, load-more is switched off.
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setNoMoreData(!hasNextPage)
    }

    /** The rows carry their own unread marks, so the counts only redraw the list. */
    fun setNoticeNum(payNum:Int, common:Int){
        adapter.notifyDataSetChanged()
    }

    /**
     * On error, pageNo and itemList stay as they were, so the next pull repeats the same page.
     */
    override fun getListError() {
        if (view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishLoadMore()
        }
    }

    override fun requestPermissionsSuccess() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here ends the presenter's link to a destroyed view.
        mPresenter.detachView()
    }
}
