/*
 * Shows a paged list of live rooms and opens a selected room for watching. The refresh layout
 * drives loading: pull-to-refresh resets to page 1, load-more advances the page, and both go
 * through queryList, which replaces or appends to listLive and hands it to the adapter. A tap is
 * first checked locally against the room's status and scheduled end time; only then is the room's
 * current info fetched, and rooms that are live or not yet started open WatchRoomActivity. When
 * that screen returns result code 100, the list reloads from page 1.
 */
package com.solbero.jyb.mvp.ui.activity.live

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.LiveRoomBean
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.LiveRoomItem
import com.solbero.jyb.mvp.ui.activity.live.adapter.LiveListAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.ViewUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*


class LiveListActivity : BaseActivity(), OnRefreshListener,
    OnLoadMoreListener, OnItemClickListener {
    // Page numbers start at 1. onRefresh resets the page, onLoadMore raises it, and a failed
    // request in getErr steps it back.
    private var page = 1 //第几页
    private var pageSize = 10 //每页显示条数
    private var hasNextPage = true //是否还有下一页

    private val adapter : LiveListAdapter by lazy { LiveListAdapter() }
    // Every loaded page is held here in order, and the adapter is given this same list, so click
    // positions index straight into it.
    private var listLive = mutableListOf<LiveRoomItem>()

    /**************界面ui操作 */
    override fun initTitle() {
        setTitle("直播列表")
    }

    override fun initView() {
        // Only the top margin is set, to 4dp.
        ViewUtils.setMargins(act_recycler,0,SizeUtils.dp2px(4F),0, 0)
        act_recycler.setBackgroundColor(Color.WHITE)

        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setRefreshFooter(ClassicsFooter(this))
        s_refreshLayout.setHeaderHeight(85F)
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)


        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = adapter
        adapter.setOnItemClickListener(this)

        //自动加载刷新
        s_refreshLayout?.autoRefresh()

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        queryList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request is sent.
        page += 1
        queryList()
    }



    //列表方向事件
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        // A status of 4 is rejected with the ended toast, and no request is made.
        if (listLive[position].status==4){
            ToastUtils.showShortToast("直播已结束")
            return
        }
        val startTimeStr: String = listLive[position].liveTime
        val time: Long =
            TimeUtils.string2Millis(startTimeStr, "yyyy-MM-dd HH:mm:ss")
        val startTime = TimeUtils.millis2String(time, "MM月dd日 HH:mm")
        // liveDuration is multiplied by 1000 to add it to a millisecond time. For example, a
        // duration of 5400 adds 5,400,000 ms, giving an end 90 minutes after the start.
        val time2 = time + listLive[position].liveDuration * 1000
        val endTime = TimeUtils.millis2String(time2, "HH:mm")
        // If the scheduled end has already passed, the server is not asked.
        if (TimeUtils.getNowTimeMills() > time2) {
           ToastUtils.showShortToast("直播已结束")
            return
        }



        queryLiveInfo(listLive[position].id)

    }

    private fun queryLiveInfo(liveId: String) {
        // This uses the RETROFIT_LIVE client. The !! throws if Constans.CHOOSEBB is null.
        HttpMethod.getInstance(RetrofitLinkType.RETROFIT_LIVE).queryLiveInfo(liveId, Constans.CHOOSEBB!!.schoolId, ProgressSubscriber<LiveRoomInfo>(this, true, object : SubscriberOnNextListenter<LiveRoomInfo> {
            override fun next(t: LiveRoomInfo?) {
                // Status 1 only shows a toast, and status 2 opens the room. Status 0 shows a toast
                // and still opens the room. A null response or any other status does nothing.
                when (t?.liveStatus) {
                    1 -> ToastUtils.showShortToast("直播已结束" )

                    2 -> joinLiveRoom(t)
                    0 -> {
                        ToastUtils.showShortToast("直播未开始" )
                        joinLiveRoom(t)
                    }
                }
            }

            override fun getErr(code: Int) {

            }

        }))

    }
    private fun joinLiveRoom(liveRoomInfo: LiveRoomInfo?) {//进入直播间（观众）
        val intent = Intent(this, WatchRoomActivity::class.java)
        // putExtra only accepts this object if LiveRoomInfo is Serializable or Parcelable.
        intent.putExtra("roomInfo", liveRoomInfo)
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 100 before the list reloads from page
        // 1.
        if (requestCode == 100 && resultCode == 100){
            s_refreshLayout?.autoRefresh()
        }
    }


    override fun getData() {}

    private fun queryList(){


        // With no class id, the spinners are stopped and no request is sent, so the list stays as
        // it was.
        if (EmptyUtils.isEmpty(Constans.CHOOSEBB?.clazzId)) {
            finishRefresh()
            return
        }
        HttpMethod.getInstance()
            .queryLiveList(
                Constans.CHOOSEBB?.clazzId ?: null, false, page, pageSize,
                ProgressSubscriber<LiveRoomBean>(this, false, object :
                    SubscriberOnNextListenter<LiveRoomBean> {
                    override fun getErr(code: Int) {
                        finishRefresh()
                     // The page number steps back so the next load-more asks for the same page
                     // again. For example, if page 3 fails, page becomes 2 and the retry requests
                     // 3. A failed refresh of page 1 falls back to the pages already held, so
                     // the next load-more asks for the page after them (page 1 when none are held).
                     page -= 1
                        if (page < 1) {
                          page = (listLive.size + pageSize - 1) / pageSize
                        }
                    }

                    override fun next(t: LiveRoomBean) {

                        finishRefresh()

                        // Page 1 replaces the list and later pages are appended.
                        if (page == 1) {
                            listLive.clear()
                        }

                        listLive.addAll(t.list)

                        // For example, with totalNum 23 and pageSize 10, after page 3 the list
                        // holds 23 items, so hasNextPage becomes false.
                        hasNextPage = listLive.size < t.page.totalNum

                        adapter.setList(listLive)
                    }
                }) as io.reactivex.observers.DisposableObserver<Any>
            )

    }


    /** 完成上拉刷新*/
    private fun finishRefresh() {
        // Both the header and the footer are finished, since either one may have started this
        // request.
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
    }


    override fun setLayoutID(): Int =  R.layout.act_recycler_match

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true

    override fun setUpData() {}

    override fun refreshData() {}

}
