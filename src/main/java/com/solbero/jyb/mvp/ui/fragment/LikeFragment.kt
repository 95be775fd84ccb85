/*
 * Shows a paged list of likes for relDataId, using offsetId as a cursor that the presenter's
 * queryList receives. Pull-to-refresh clears the cursor, and load-more reuses the uuid of the last
 * loaded item. queryListSuccess appends each page to listLikes. On the first page it also clears
 * the list, records totalNum and forwards the result to viewListener. relDataId and viewListener
 * must both be set before data is requested.
 */
package com.solbero.jyb.mvp.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.model.bean.ItemLike
import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.mvp.contract.LikeContract
import com.solbero.jyb.mvp.presenterImpl.LikePresenterImpl
import com.solbero.jyb.mvp.ui.adapter.LikeAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*

class LikeFragment : BaseFragment(), LikeContract.View, OnLoadMoreListener, OnRefreshListener {

    // While this is empty, getData returns without querying, so refresh and load-more do nothing.
    var relDataId: String = ""

    private val mPresenter: LikePresenterImpl by lazy {
        LikePresenterImpl(mContext!!)
    }
    // Taken only from the first page's page.totalNum and compared against the loaded count to
    // detect the end.
    private var totalNum = 0
    private var pageSize = 10
    private var hasNextPage = true
    private val listLikes = mutableListOf<ItemLike>()
    private val adapter by lazy { LikeAdapter() }
    // Empty means "first page"; otherwise it holds the uuid of the last item loaded.
    private var offsetId = ""


    override fun requestPermissionsSuccess() {
    }

    override fun setLayoutId(): Int {
        return R.layout.act_recycler_match
    }

    override fun initView() {

        mPresenter.attachView(this)
        act_recycler.layoutManager = LinearLayoutManager(mContext)
        act_recycler.adapter = adapter

        s_refreshLayout.setRefreshHeader(
            MaterialHeader(mContext).setColorSchemeColors(resources.getColor(R.color.common_yellow))
        )

        s_refreshLayout.setRefreshFooter(ClassicsFooter(mContext))
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
    }

    override fun setUpData() {
    }

    override fun getData() {
        if (EmptyUtils.isEmpty(relDataId)) {
            return
        }
        mPresenter.queryList(offsetId, pageSize.toString(), relDataId)
    }

    override fun queryListSuccess(like: LikeBean) {
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
        // An empty cursor marks a first page, so the old list is replaced and viewListener, which
        // is lateinit and throws if unset, is notified.
        if (offsetId.isEmpty()) {
            listLikes.clear()
           viewListener.queryListSuccess(like)   //更新喜欢数量
            totalNum = like.page.totalNum
        }

        listLikes.addAll(like.list)
        adapter.setList(listLikes)

        // With totalNum 25 and pageSize 10, the counts go 10 and 20, both below 25, so the cursor
        // advances. At 25 the list is complete, the cursor resets and the footer shows no more
        // data.
        hasNextPage = listLikes.size < totalNum
        if (hasNextPage) {
            offsetId = listLikes[listLikes.size - 1].uuid
        } else {
            offsetId = ""
        }
        s_refreshLayout?.setNoMoreData(!hasNextPage)
    }

    // Only stops the header and footer animations, leaving the list and cursor unchanged so the
    // same page can be retried.
    override fun queryError() {
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }

    // Receives the first-page result; it must be assigned before the first successful query
    // arrives.
    lateinit var viewListener: LikeContract.View
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getData()
    }

    // Clearing the cursor makes the next success replace the list instead of appending to it.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        offsetId = ""
        getData()
    }

// Starts the header animation, which invokes onRefresh and reloads from the first page.
fun refresh(){
    s_refreshLayout?.autoRefresh()
}

}
