/*
 * Shows the paged list of likes on one message, and marks that message read. The refresh layout
 * drives loading. A pull-to-refresh first clears the cursor offsetId, a load-more keeps it, and
 * both then call getData to ask the presenter for the page after that cursor. The presenter
 * answers through queryListSuccess or queryError, and both stop the layout's spinners. On success
 * the pages are merged into listLikes, the list goes to the adapter and the next cursor is set.
 * The presenter is attached when the object is constructed and detached in onDestroy.
 */
package com.solbero.jyb.mvp.ui.activity.message

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ItemLike
import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.mvp.contract.LikeContract
import com.solbero.jyb.mvp.presenterImpl.LikePresenterImpl
import com.solbero.jyb.mvp.ui.adapter.LikeAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*

class LikeListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener,
    LikeContract.View {
    private lateinit var itemDetail: MessageBean
    private val adapter:LikeAdapter  by lazy {
        LikeAdapter()
    }
    private val mPresenter: LikePresenterImpl by lazy {
        LikePresenterImpl(this)
    }
    // Sent to the presenter as a string on each request.
    private var pageSize: Int = 10
    // Total item count, taken only from a reply to a first-page request.
    private var totalNum = 0
    private var hasNextPage: Boolean = true
    private var listLikes: MutableList<ItemLike> = mutableListOf()
    // Paging cursor: empty means "first page", otherwise it holds the uuid of the last loaded
    // item.
    private var offsetId = ""
    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        setTitle("点赞列表")
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initView() {
        //获取传进来的参数
        itemDetail = intent.getSerializableExtra(ITEM) as MessageBean
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                resources.getColor(R.color.common_yellow)
            )
        )
        s_refreshLayout.setRefreshFooter(ClassicsFooter(this))
        s_refreshLayout.setHeaderHeight(85f)
        // The footer stays under the last item once no more data is flagged.
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = adapter
        // Starts the first load through onRefresh, so the list fills without a pull.
        s_refreshLayout?.autoRefresh()
        clearRead()
    }

    //标记为已读
    private fun clearRead() {
        HttpMethod.getInstance().clearReadMSG(
            itemDetail.id,
            ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any> {
                override fun next(t: Any) {

                }

                override fun getErr(code: Int) {

                }
            })
        )
    }

    override fun setUpData() {

    }

    override fun getData() {
        // detailId of the passed message selects whose likes are loaded.
        mPresenter.queryList(offsetId,pageSize.toString(),itemDetail.detailId)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_recycler_match
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // With the cursor empty, queryListSuccess treats the reply as a first page and replaces
        // the list instead of appending to it.
        offsetId = ""
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closeActivity(100)
    }

    override fun refreshData() {
    }

    override fun requestPermissionsSuccess() {
    }

    override fun queryListSuccess(like: LikeBean) {
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
        // First page: old items are dropped and the total is reset. Later pages keep the total
        // from the first reply.
        if (offsetId.isEmpty()){
            listLikes.clear()
            totalNum = like.page.totalNum
        }
        listLikes.addAll(like.list)
        adapter.setList(listLikes)
        // Example: totalNum 25, pageSize 10. After two pages the size is 20 < 25, so there is
        // more. The third page brings 25, and hasNextPage becomes false.
        hasNextPage = listLikes.size < totalNum

        if (hasNextPage) {
            this.offsetId = listLikes[listLikes.size - 1].uuid
        } else {
            // With the cursor empty again, any further getData call is treated as a first page.
            this.offsetId = ""
        }
        // Tells the layout to stop offering load-more once every item is in the list.
        s_refreshLayout.setNoMoreData(!hasNextPage)
    }

    // On error only the spinners stop. The list and the cursor are left as they were, so the next
    // pull asks for the same page again.
    override fun queryError() {
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
    }
    override fun onClick(v: View) {
        if (v.id == R.id.message_btn) {
            closeActivity(100)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching here lets the presenter drop its link to this screen once it is destroyed.
        mPresenter.detachView()
    }

    companion object {
        /**
         * The intent key that initView reads the MessageBean from.
         */
        val ITEM = "item"
        val RESULT_CODE = 200
    }
}
