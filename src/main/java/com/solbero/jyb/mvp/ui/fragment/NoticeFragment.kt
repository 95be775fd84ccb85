/*
 * Shows one list of notices, either common or payment, with pull-to-refresh and paging. Loading
 * starts once, the first time the fragment both has its view and is visible to the user. Each
 * refresh or load-more sets page and calls getList. getList either queries HttpMethod directly or
 * goes through the presenter, which reports back through queryNoticeSuccess or queryErr.
 * setDataList merges each page into listNotice, which the adapter displays and every click handler
 * indexes. The position field carries the chosen row from a click to the delete confirmation or to
 * the detail screen's result.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.model.bean.NoticeBean
import com.solbero.jyb.mvp.contract.NoticeContract
import com.solbero.jyb.mvp.presenterImpl.NoticePresenterImpl
import com.solbero.jyb.mvp.ui.activity.NoticeDetailActivity
import com.solbero.jyb.mvp.ui.activity.PayDetailActivity
import com.solbero.jyb.mvp.ui.activity.ReadStatusActivity
import com.solbero.jyb.mvp.ui.adapter.NoticeAdapter
import com.solbero.jyb.mvp.ui.other.HintPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.act_recycler.*

class NoticeFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener, OnItemClickListener,
    OnItemChildClickListener, NoticeContract.View {
    // Comes from the "index" argument. 0 makes getList query HttpMethod directly and any other
    // value uses the presenter. It is also handed to the adapter and to the detail screen as
    // pageType.
    private var cPage = 0
    private var delPop : HintPop? = null
    private var isPrepared = false
    private var isVisibility = false
    // Row index shared by the click handlers, the delete confirmation and onActivityResult, so it
    // must be set before any of those reads it.
    private var position = 0
    // Comes from the "type" argument. 1 queries COMMON and opens the notice detail screen, 2
    // queries PAY and opens the payment screen; any other value queries PAY but item clicks do
    // nothing.
    private var type = 0
    private val mPresenter by lazy { NoticePresenterImpl(mContext!!) }
    private val adapter: NoticeAdapter by lazy { NoticeAdapter() }
    private var isFirstLoad = true
    // One-based page number sent to the server; load-more increments it before the request.
    private var page = 1
    private var pageSize = 10
    private var hasNextPage = true
    // Holds every loaded page; the adapter is given this same list.
    private var listNotice = mutableListOf<ItemNotice>()

    // Child view ids must be registered with the adapter, or onItemChildClick never receives taps
    // on delete, read count or confirm.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        s_refreshLayout.apply {
            setOnRefreshListener(this@NoticeFragment)
            setOnLoadMoreListener(this@NoticeFragment)
            setRefreshHeader(MaterialHeader(mContext).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
            setRefreshFooter(ClassicsFooter(mContext))
            setHeaderHeight(85f)
        }
        act_recycler.layoutManager = LinearLayoutManager(mContext)
        act_recycler.adapter = adapter
        adapter.addChildClickViewIds(R.id.item_del,R.id.read_num,R.id.notice_btn_sure)
        adapter.setOnItemClickListener(this@NoticeFragment)
        adapter.setOnItemChildClickListener(this@NoticeFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isPrepared = true
        lazyLoad()
    }

    // This hint can arrive before the view exists. lazyLoad then does nothing until onViewCreated
    // sets isPrepared and calls it again.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisibility = true
            onVisible()
        } else {
            isVisibility = false
        }
    }

    private fun onVisible() {
        lazyLoad()
    }

    private fun lazyLoad() {
        // arguments must be set, or the !! throws; missing keys read as 0.
        cPage = arguments!!.getInt("index")
        type = arguments!!.getInt("type")
        if (isPrepared && isVisibility && isFirstLoad) {
            // The flag is cleared first so later visibility changes do not reload. autoRefresh
            // triggers onRefresh, which loads page 1.
            isFirstLoad = false
            if (s_refreshLayout != null){
                s_refreshLayout.autoRefresh()
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.act_recycler
    }

    override fun setUpData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        delPop = HintPop(mContext!!,"确定要删除吗？","删除后将不可恢复。确定要删除此条通知吗？",this,0)
    }

    override fun getData() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    private fun getList() {
        if (cPage == 0) {
            // The API has no query of one sender's notices: this lists the teacher school's.
            HttpMethod.getInstance().queryNotice(
                null,
                if (type==1) "COMMON" else "PAY",
                page.toString(),
                pageSize.toString(),
                arrayOf(Constans.TEACHERSCHOOLID!!),
                ProgressSubscriber(mContext as Activity,false,object : SubscriberOnNextListenter<NoticeBean>{
                    override fun next(t: NoticeBean) {
                        setDataList(t)
                    }

                    override fun getErr(e: Int) {
                        queryErr()
                    }
                })
            )
        } else {
            // Results come back asynchronously through queryNoticeSuccess or queryErr.
            mPresenter.queryNotice(
                arrayOf(), if (type==1) "COMMON" else "PAY",
                page.toString(),
                pageSize.toString(), arrayOf()
            )
        }
    }

    private fun setDataList(t: NoticeBean?) {
        // Both spinners are stopped before the null check, so they stop even when no data arrives.
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
        if (t == null) return
        // Page 1 replaces the list and later pages append to it.
        if (page == 1) {
            listNotice.clear()
        }
        listNotice.addAll(t.list)
        adapter.pageType = cPage
        adapter.setList(listNotice)
        // With 20 rows loaded and totalNum 23, more pages remain; at 23 of 23 the footer shows no
        // more data.
        hasNextPage = listNotice.size < t.page.totalNum
        s_refreshLayout?.setNoMoreData(!hasNextPage)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 comes from the detail screens, and result code 100 marks the notice as
        // read. Only rows that have a readStatus get the read label and a redraw.
        if (requestCode==100 && resultCode==100){
            if (listNotice[position].readStatus !=null){
                listNotice[position].readStatus?.describe = "已读"
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.position = position
        when (type) {
            1 -> {
                val intent = Intent(mContext, NoticeDetailActivity::class.java)
                intent.putExtra("noticeDetail", listNotice[position])
                intent.putExtra("pageType", cPage)
                // Only page index 1 expects a result back from the detail screen.
                if (cPage == 1) {
                    startActivityForResult(intent, 100)
                } else {
                    startActivity(intent)
                }
            }
            2 -> {
                val intent = Intent(mContext, PayDetailActivity::class.java)
                intent.putExtra("noticeDetail", listNotice[position])
                startActivityForResult(intent, 100)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            R.id.item_del -> {
                this.position = position
                // The row is saved so that the confirm button handled in onClick deletes this
                // item.
                delPop!!.showAtLocation(s_refreshLayout, Gravity.CENTER,0,0)
            }
            R.id.notice_btn_sure -> {
                this.position = position
                val intent = Intent(mContext, NoticeDetailActivity::class.java)
                intent.putExtra("noticeDetail", listNotice[position])
                intent.putExtra("pageType", cPage)
                startActivityForResult(intent, 100)
            }
            R.id.read_num -> {
                val intent = Intent(mContext,ReadStatusActivity::class.java)
                intent.putExtra("noticeId",listNotice[position].id)
                startActivity(intent)
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.common_pop_hint_btn_left -> delPop!!.dismiss()
            R.id.common_pop_hint_btn_right -> {
                // Deletes the row saved by the item_del click; the dialog closes without waiting
                // for the request.
                mPresenter.delNotice(listNotice[position].id!!)
                delPop!!.dismiss()
            }
        }
    }

    override fun queryNoticeSuccess(notice: NoticeBean) {
        setDataList(notice)
    }

    // Reloads from page 1 so the deleted row disappears and paging restarts.
    override fun delNoticeSuccess() {
        if (s_refreshLayout != null) {
            s_refreshLayout.autoRefresh()
        }
    }

    override fun queryErr() {
        // Undoes the increment from load-more. If a page-1 refresh fails, page drops to 0 and is
        // rebuilt from the loaded rows: 23 rows with pageSize 10 give (23+9)/10 = 3.
        page--
        if (page < 1) {
            page = (listNotice.size + pageSize - 1) / pageSize
        }
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }

    override fun requestPermissionsSuccess() {

    }

    // Detaching stops the presenter from calling back into a destroyed view.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Lets outside code reload the list from page 1, if the view exists.
    fun refresh() {
        if (s_refreshLayout != null) {
            s_refreshLayout.autoRefresh()
        }
    }
}
