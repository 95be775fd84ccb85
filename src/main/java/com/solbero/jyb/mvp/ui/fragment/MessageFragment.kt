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
import com.solbero.jyb.model.bean.ItemMessage
import com.solbero.jyb.model.bean.MessageIndex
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

class MessageFragment (val listener: MessageFragmentContract.View) : BaseFragment(), OnRefreshListener, OnLoadMoreListener, OnItemClickListener,
    MessageFragmentContract.View {

    override fun setLayoutId(): Int {
        return R.layout.f_message
    }

    private val mPresenter: MessagePresenterImpl by lazy { MessagePresenterImpl(mContext!!) }
    private val adapter: MessageAdapter by lazy { MessageAdapter() }
    private var itemList: MutableList<ItemMessage> = mutableListOf()
    private var hasNextPage = true
    private var offsetId = ""
    private var totalNum: Int = 2
    private var position: Int = 0

    override fun initView() {
        mPresenter.attachView(this)
        setImmerseTitle(view!!.findViewById(R.id.title_L))
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnLoadMoreListener(this)

        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshHeader(
            MaterialHeader(mContext).setColorSchemeColors(*intArrayOf(mContext!!.resources.getColor(R.color.common_yellow))) as RefreshHeader?
        )
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshFooter(ClassicsFooter(mContext) as RefreshFooter?)
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setHeaderHeight(85f)

        addItem()
        adapter.setOnItemClickListener(this)
        if (view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).autoRefresh()
        }
    }

    // The list always starts with two fixed entries: payment and notice
    private fun addItem(){
        view!!.findViewById<RecyclerView>(R.id.message_recycler).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.message_recycler).adapter = adapter
        val item1 = ItemMessage()
        item1.title = "缴费"
        item1.ic = R.mipmap.ic_send_money
        val item2 = ItemMessage()
        item2.title = "通知"
        item2.ic = R.mipmap.ic_send_message
        itemList.add(item1)
        itemList.add(item2)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing the offset makes getMessageSuccess replace the list instead of appending to it.
        offsetId = ""
        getMessageList()
    }

    fun getMessageList(){
        // Requests pages of 10, starting after offsetId.
        mPresenter.getMessage(10,offsetId)
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getMessageList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position == 0|| position == 1) {
            val intent: Intent = if (queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                Intent(mContext, NoticeActivity::class.java)
            }else {
                Intent(mContext, TNoticeActivity::class.java)
            }
            // Position 0 is the payment entry and sends type 2; position 1 is the notice entry and
            // sends type 1.
            intent.putExtra("type", if (position == 0) 2 else 1)
            startActivity(intent)
        } else {
            // Only invite messages open a screen. Their position is kept so the result can mark
            // that row as read.
            if (itemList[position].msgType!!.name == "INVITE") {
                this.position = position
                val intent = Intent(mContext, InviteMessageActivity::class.java)
                intent.putExtra("item", itemList[position])
                startActivityForResult(intent, 100)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 100 for the row to be shown as read.
        if (requestCode == 100 && resultCode == 100) {
            itemList[position].readStatus!!.describe = "已读"
            adapter.notifyItemChanged(position)
        }
    }

    override fun setUpData() {
    }

    override fun getData() {
    }

    override fun getMessageSuccess(message: MessageIndex) {
        if (view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishLoadMore()
        }

        // An empty offsetId marks a first page, so the list is rebuilt from the two fixed entries
        // before the new rows are appended.
        if (offsetId.isEmpty()){
            itemList.clear()
            addItem()
            // The server total excludes the two fixed entries, so they are added back. With a
            // server total of 25, totalNum is 27, and after the first page of 10 the list holds
            // 12, so more pages remain.
            totalNum = message.attach.totalNum + 2
        }
        listener.getMessageSuccess(message)
        itemList.addAll(message.list)
        adapter.setNoticeNum(message.attach.attach.unreadCommon)
        adapter.setPayNum(message.attach.attach.unreadPay)
        adapter.setList(itemList)
        // Compares against totalNum, which already counts the fixed entries, so they do not make
        // the list look longer than the server's data.
        hasNextPage = itemList.size < totalNum
        // The next page starts after the id of the last row. The offset falls back to "" when
        // nothing is left, or when the page came back empty.
        offsetId = if (hasNextPage && message.list.size != 0){
            itemList[itemList.size - 1].id!!
        } else {
            ""
        }
        // With no next page, load-more is switched off. An empty offsetId would otherwise be sent
        // and treated as a refresh.
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setNoMoreData(!hasNextPage)
    }

    fun setNoticeNum(payNum:Int, common:Int){
        adapter.setNoticeNum(common)
        adapter.setPayNum(payNum)
        // The counts are shown only on the two fixed rows, so only those are redrawn.
        adapter.notifyItemChanged(0)
        adapter.notifyItemChanged(1)
    }

    override fun getListError() {
        if (view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            // Both indicators are stopped, because the failed call may have been a refresh or a
            // load-more.
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishLoadMore()
        }
    }

    override fun requestPermissionsSuccess() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
