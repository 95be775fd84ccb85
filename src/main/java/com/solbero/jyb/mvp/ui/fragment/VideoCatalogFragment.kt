/*
 * Shows a pull-to-refresh list of SubBean items, marks one as selected and reports taps to a
 * registered VideoPlayListener. The first list comes from the fragment arguments, and a pull
 * reloads it through HttpMethod.queryVideoSubList using mainItem's relDataId. When mainItem has an
 * albumChildId, a reload keeps the selection by flagging the row at adapter.index as playing.
 * Scrolling to a row below the visible area takes two steps, linked by mToPosition, mShouldScroll
 * and the scroll listener.
 */
package com.solbero.jyb.mvp.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.mvp.ui.adapter.VideoSubDetailAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler.*

class VideoCatalogFragment : BaseFragment(), OnRefreshListener {
    // Holds the rows shown by the adapter; a successful reload replaces it.
    private var subList: ArrayList<SubBean>? = null
    var mainItem: MainItemBean? = null
    private var itemViedeoPaly: VideoPlayListener? = null
    // Holds the row still waiting for its second scroll step while mShouldScroll is true.
    private var mToPosition = 0
    private var mShouldScroll = false
    private val adapter: VideoSubDetailAdapter by lazy { VideoSubDetailAdapter() }

    override fun getData() {}
    override fun setLayoutId() = R.layout.act_recycler

    override fun initView() {
        s_refreshLayout.setOnRefreshListener(this)
        //设置 Header 为 Material风格
        s_refreshLayout.setRefreshHeader(
            MaterialHeader(mContext).setColorSchemeColors(
                resources.getColor(
                    R.color.common_yellow
                )
            )
        )
        s_refreshLayout.setHeaderHeight(85f)

        // The fragment must be created with arguments; the list and mainItem are read from the
        // "listVideo" and "mainItem" keys.
        val arguments = arguments!!
        subList = arguments.getSerializable("listVideo") as ArrayList<SubBean>?
        mainItem = arguments.getSerializable("mainItem") as MainItemBean?
        act_recycler.layoutManager = LinearLayoutManager(mContext)
        act_recycler.adapter = adapter
        act_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The flag is cleared before scrolling again, so later idle events do not repeat
                // the move.
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false
                    smoothMoveToPosition(mToPosition)
                }
            }
        })
        adapter.setList(this.subList)
        // The tapped row is marked selected without scrolling, because it is already on screen,
        // and then the listener gets its position and the whole list.
        adapter.setOnItemClickListener { _, _, position ->
            notifyList(position, false)
            itemViedeoPaly?.itemViedeoPaly(position, subList!!)
        }
    }

    override fun setUpData() {

    }

    fun notifyList(position: Int, scoolPosition: Boolean) {
        // The whole list is redrawn because both the old and new selected rows change.
        adapter.index = position
        adapter.notifyDataSetChanged()
        if (scoolPosition) {
            smoothMoveToPosition(position)
        }
    }

    // Brings row n to the top of the list. Example: rows 3 to 8 are visible and n is 5, so i is 2
    // and the list scrolls by that child's top. If n is 12, it first scrolls until row 12 shows at
    // the bottom, then the idle callback calls this again.
    private fun smoothMoveToPosition(n: Int) {
        val firstItem = act_recycler.getChildLayoutPosition(act_recycler.getChildAt(0))
        val lastItem =
            act_recycler.getChildLayoutPosition(act_recycler.getChildAt(act_recycler.childCount - 1))
        if (n < firstItem) {
            act_recycler.smoothScrollToPosition(n)
        } else if (n <= lastItem) {
            val i = n - firstItem
            if (i >= 0 && i < act_recycler.childCount) {
                val top = act_recycler.getChildAt(i).top
                act_recycler.smoothScrollBy(0, top)
            }
        } else {
            act_recycler.smoothScrollToPosition(n)
            mToPosition = n
            mShouldScroll = true
        }
    }

    fun addVieoPlayListener(itemPlay: VideoPlayListener) {
        itemViedeoPaly = itemPlay
    }

    interface VideoPlayListener {
        fun itemViedeoPaly(position: Int, subList: ArrayList<SubBean>)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshDataList()
    }

    // Every row depends on isFree, so the whole list is redrawn.
    fun setCatalogAdapterIsFree(isFree: Boolean) {
        adapter.isFree = isFree
        adapter.notifyDataSetChanged()
    }

    fun refreshDataList() {
        // mainItem and its relDataId must be set, or the !! throws before the request is sent.
        HttpMethod.getInstance().queryVideoSubList(mainItem?.relDataId!!,
            ProgressSubscriber(activity, false, object : SubscriberOnNextListenter<ArrayList<SubBean>> {
                override fun getErr(code: Int) {
                    // The refresh indicator stops on both error and success.
                    s_refreshLayout?.finishRefresh()
                }
                override fun next(dataBean: ArrayList<SubBean>) {
                    s_refreshLayout?.finishRefresh()
                    subList = dataBean
                    if (EmptyUtils.isNotEmpty(mainItem?.albumChildId)) {
                        // Example: if adapter.index is 2, only element 2 gets isPlaying true.
                        subList?.forEachIndexed { index, subBean -> subBean.isPlaying = adapter.index == index }
                        if (EmptyUtils.isNotEmpty(mainItem?.mediaPath)){
                            // This needs adapter.index to be inside the new list.
                            subList!![adapter.index].mediaPath = mainItem?.mediaPath!!
                        }
                    }
                    adapter.setList(subList)
                }
            }))

    }

}
