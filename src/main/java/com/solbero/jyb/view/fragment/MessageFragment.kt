package com.solbero.jyb.view.fragment

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.databinding.FMessageBinding
import com.solbero.jyb.model.bean.LeaveMSG
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.mvp.ui.activity.InviteMessageActivity
import com.solbero.jyb.mvp.ui.activity.NoticeActivity
import com.solbero.jyb.mvp.ui.activity.message.CommentDetailActivity
import com.solbero.jyb.mvp.ui.activity.message.InviteDetailActivity
import com.solbero.jyb.mvp.ui.activity.message.LikeListActivity
import com.solbero.jyb.mvp.ui.adapter.MessageAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.fragment.viewModel.MessageVM
import com.solbero.jyb.view.pop.CommonPop
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * feature: 消息页面 — my messages, 10 a page; a tap opens the message in the screen made for its kind
 * and marks it read, a long press offers to delete it, 全部已读 marks them all read, and the unread
 * count goes to the tab badge.
 */
class MessageFragment : BaseFragment2<FMessageBinding>(), OnRefreshListener, OnLoadMoreListener,
    OnItemClickListener, OnItemLongClickListener {

    private val messageVM: MessageVM by lazy { ViewModelProvider(this).get(MessageVM::class.java) }
    private val adapter: MessageAdapter by lazy { MessageAdapter() }
    private val pop: CommonPop by lazy { CommonPop(requireContext(), this) }
    private val pageSize = 10
    private var page = 1
    private var position = 0
    private var noReadNum = 0

    override fun setLayoutId(): Int = R.layout.f_message

    override fun getData() {}

    override fun initView() {
        setImmerseTitle(bd.titleL)
        bd.sRefreshLayout.setOnRefreshListener(this)
        bd.sRefreshLayout.setOnLoadMoreListener(this)
        bd.sRefreshLayout.setRefreshHeader(MaterialHeader(requireContext()).setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.common_yellow)))
        bd.sRefreshLayout.setRefreshFooter(ClassicsFooter(requireContext()))
        bd.sRefreshLayout.setHeaderHeight(85f)
        bd.messageRecycler.layoutManager = LinearLayoutManager(requireContext())
        bd.messageRecycler.adapter = adapter
        adapter.setOnItemClickListener(this)
        adapter.setOnItemLongClickListener(this)
        bd.root.findViewById<View>(R.id.message_read_all).setOnClickListener(this)
        bd.sRefreshLayout.autoRefresh()
    }

    override fun setUpData() {}

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getMessageList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getMessageList(page + 1)
    }

    /**
     * Loads page pageNo (1 rebuilds the list); a short page means nothing follows. The unread count
     * of the answer goes to the tab badge.
     */
    fun getMessageList(pageNo: Int = 1) {
        val act = activity ?: return
        messageVM.getMessageList(act, pageNo, pageSize) { msg ->
            if (view == null) return@getMessageList
            bd.sRefreshLayout.finishRefresh()
            bd.sRefreshLayout.finishLoadMore()
            if (msg != null) page = pageNo
            adapter.setList(messageVM.itemList)
            bd.sRefreshLayout.setNoMoreData(msg == null || msg.data.size < pageSize)
            msg?.let { noReadNum = it.noReadNum; (activity as? MainActivity)?.setMessageNum(it.noReadNum) }
        }
    }

    /** Scrolls to the top and reloads, as a tap on the tab again does; before the view exists it loads when created. */
    fun refresh() {
        if (view == null) return
        bd.messageRecycler.scrollToPosition(0)
        bd.sRefreshLayout.autoRefresh()
    }

    /** The unread count shown on the tab; a new count reloads the list. */
    fun setNoticeNum(num: Int) {
        if (num != noReadNum && view != null) getMessageList()
        noReadNum = num
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = messageVM.itemList!![position]
        this.position = position
        // The invite, comment, like and detail screens mark the message read themselves and answer
        // 100, which marks the row read; a leave, notice or payment message is marked read here.
        when (item.messageType.name) {
            "INVITE" -> InviteMessageActivity.intentAction(this, item)
            "LEAVE" -> {
                markOpened(item)
                messageVM.queryLeave(requireActivity(), item) { _, leave -> showLeave(leave) }
            }
            // Notices and payment notices open the notice list of their type.
            "NOTICE", "PAY" -> {
                markOpened(item)
                launchActivity(Intent(requireContext(), NoticeActivity::class.java).putExtra("type", if (item.messageType.name == "NOTICE") 1 else 2))
            }
            "COMMENT" -> launchActivity(Intent(requireContext(), CommentDetailActivity::class.java).putExtra(CommentDetailActivity.ITEM, item), 100)
            "PRAISE" -> launchActivity(Intent(requireContext(), LikeListActivity::class.java).putExtra(LikeListActivity.ITEM, item), 100)
            // Any other message (a class post, a system notice...) shows its text and time.
            else -> launchActivity(Intent(requireContext(), InviteDetailActivity::class.java).putExtra("item", item), 100)
        }
    }

    /** Marks the message read on the server, and its row once the server has. */
    private fun markOpened(item: MessageBean) {
        if (item.messageStatus != 1) return
        HttpMethod.getInstance().clearReadMSG(item.id, ProgressSubscriber(requireActivity(), false, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any?) {
                if (view == null) return
                item.messageStatus = 2
                adapter.notifyDataSetChanged()
            }

            override fun getErr(code: Int) {}
        }))
    }

    private fun showLeave(leave: LeaveMSG) {
        pop.setBtnOnlyOne("确定", "请假详情",
            "${leave.leaveType.describe}\n${leave.beginTime} 至 ${leave.endTime}\n${leave.reason}")
        pop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        this.position = position
        pop.setPopMSG("删除这条消息？", "")
        pop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
        return true
    }

    override fun onClick(v: View) {
        // The popup's buttons: pop_btn2 confirms a delete, pop_btn1 closes it.
        if (pop.isShowing && (v.id == R.id.pop_btn1 || v.id == R.id.pop_btn2)) {
            pop.dismiss()
            if (v.id == R.id.pop_btn2) messageVM.delMSG(requireActivity(), position) { adapter.setList(messageVM.itemList) }
            return
        }
        if (v.id == R.id.message_read_all) {
            messageVM.clearAll(requireActivity()) {
                if (view == null) return@clearAll
                adapter.notifyDataSetChanged()
                noReadNum = 0
                (activity as? MainActivity)?.setMessageNum(0)
            }
            return
        }
        super.onClick(v)
    }

    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        if (requestCode == 100 && result.resultCode == 100) markRead()
        // Back from the notice list: its reads change the unread count.
        else if (requestCode == 0) getMessageList()
    }

    private fun markRead() {
        val item: MessageBean = messageVM.itemList?.getOrNull(position) ?: return
        item.messageStatus = 2
        adapter.notifyItemChanged(position)
    }
}
