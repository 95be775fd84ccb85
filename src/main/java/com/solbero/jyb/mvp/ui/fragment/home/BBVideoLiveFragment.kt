/*
 * Shows one page of live video entries in a pull-to-refresh list hosted by either YSLiveActivity
 * or BBLiveActivity, chosen by the isYS argument. The first load is deferred: lazyLoad only
 * triggers the automatic refresh once the view exists and the page is visible. Each refresh calls
 * queryList, whose subscriber hands the result to queryVideoSuccess. That method rebuilds
 * videoList, copies the server time into the adapter and the host, and on the first response for
 * the host's selected page starts playback. Taps go through setLiveUrl, which picks a stream URL
 * by protocol, hands it to the host and repaints the highlight.
 */
package com.solbero.jyb.mvp.ui.fragment.home

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.CoustomVideoBean
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.mvp.ui.activity.home.BBLiveActivity
import com.solbero.jyb.mvp.ui.activity.home.YSLiveActivity
import com.solbero.jyb.mvp.ui.adapter.home.BBLiveAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*

class BBVideoLiveFragment : BaseFragment(), OnRefreshListener,
    OnItemClickListener {
    // Filled from arguments in lazyLoad and sent with every query.
    private var sceneId: String = ""

    /**
     * 适配器
     */
    private val adapter: BBLiveAdapter by lazy {
        BBLiveAdapter()
    }

    /**
     * 当前页码
     */
    private var page = 1

    /**
     * 一页条数
     */
    private var pageSize = 50
    // Index of this page in the host; compared with the host's pagePosition and passed back
    // through initDataSource and refreshOtherFragment.
    private var cPage: Int = 0
    // Backs the adapter and the position indexing in setLiveUrl; page is never changed here, so
    // each response replaces the list.
    private var videoList = arrayListOf<LiveInfo>()
    // Counts non-null responses; playback is auto-started only when it equals 1, so later pulls do
    // not restart the stream.
    private var refreshNum = 0
    // Class ids sent only for teacher users.
    private var clazzs: Array<String>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the views as ready so lazyLoad can call autoRefresh; visibility may already have
        // been recorded by setUserVisibleHint.
        isPrepared = true
        lazyLoad()
    }

    override fun getData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.act_recycler_match
    }

    override fun initView() {
        act_recycler.layoutManager = LinearLayoutManager(mContext)
        act_recycler.adapter = adapter
        s_refreshLayout.setRefreshHeader(
            MaterialHeader(mContext)
                .setColorSchemeColors(resources.getColor(R.color.common_yellow))
        )
        s_refreshLayout.setOnRefreshListener(this)
        adapter.setOnItemClickListener(this)
    }

    override fun setUpData() {

    }

    private var isPrepared = false
    private var isVisibility = false
    private var isYS = false
    // May run before onViewCreated; isPrepared is then false and lazyLoad only reads arguments.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //fragment加载可见
        if (userVisibleHint) {
            isVisibility = true
            lazyLoad()
        } else {
            //不可见时只记录状态
            isVisibility = false
        }
    }

    // Limits the automatic refresh to once per instance; later loads come from pulls or
    // autoRefresh().
    private var isFirstLoad = true
    private fun lazyLoad() {
        // Arguments are re-read on every call; the "!!" throws if the arguments or sceneId are
        // missing.
        sceneId = arguments?.getString("sceneId")!!
        clazzs = arguments!!.getStringArray("clazzs")
        cPage = arguments!!.getInt("index")
        isYS = arguments!!.getBoolean("isYS")
        if (isPrepared && isVisibility && isFirstLoad) {
            isFirstLoad = false
            adapter.setYS(isYS)
            if (s_refreshLayout != null) {
                s_refreshLayout.autoRefresh()
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryList()
    }

    fun autoRefresh() {
        if (s_refreshLayout != null) {
            s_refreshLayout.autoRefresh()
        }
    }

    private fun queryList() {
        // Teachers query with the teacher school id and the clazzs array and no single class.
        // Other users send Constans.CHOOSEBB's school and class with no array.
        HttpMethod.getInstance().queryVideo(isYS,
            page, pageSize, sceneId, if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) Constans.TEACHERSCHOOLID else Constans.CHOOSEBB!!.schoolId,
            if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) null else Constans.CHOOSEBB!!.clazzId,
            if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) clazzs else null,
            ProgressSubscriber(context as Activity?, false, object : SubscriberOnNextListenter<Any> {
                // On failure only the spinner stops; the list keeps its previous contents.
                override fun getErr(fail: Int) {
                    if (s_refreshLayout != null) {
                        s_refreshLayout.finishRefresh()
                    }
                }

                override fun next(t: Any?) {
                    if (s_refreshLayout != null) {
                        s_refreshLayout.finishRefresh()
                    }
                    // A null result stops the spinner but is not counted in refreshNum.
                    t ?: return
                    refreshNum++
                    if (t is CoustomVideoBean<*>) {
                        queryVideoSuccess(t.t as BBVideo, t.code != 666)
                    } else {
                        queryVideoSuccess(t as BBVideo, true)
                    }
                }

            }))
    }

    /**
     * @params 导入一天中的视频数据
     */
    private fun queryVideoSuccess(video: BBVideo, isVip: Boolean) {
        if (page == 1) {
            videoList.clear()
        }
        if (video?.liveInfos != null) {
            videoList.addAll(video?.liveInfos!!)
        }

        adapter.nowTime = video.currentTime.getTimeInMillis()
        adapter.nowWeekDay = video.currentTime.dayOfWeek
        // Keeps the first 10 characters of dateTime; substring throws if the string is shorter.
        adapter.nowDate = video.currentTime.dateTime.substring(0, 10)

        // Each response pushes the server date and weekday to the host, with the cast matching
        // isYS.
        if (isYS) {
            (activity as YSLiveActivity).setNowDate(video.currentTime.dateTime.substring(0, 10))
            (activity as YSLiveActivity).setNowWeek(video.currentTime.dayOfWeek)
        } else {
            (activity as BBLiveActivity).setNowDate(video.currentTime.dateTime.substring(0, 10))
            (activity as BBLiveActivity).setNowWeek(video.currentTime.dayOfWeek)
        }

        adapter.setList(videoList)
        // Swaps in the hint layout when nothing came back.
        if (EmptyUtils.isEmpty(videoList)) {
            setEmptyView()
        }
        if (isYS) {
            //获取当前时间
            (activity as YSLiveActivity).startTime(video.currentTime.getTimeInMillis())
            // Only the page the host has selected syncs its item. The child index is checked
            // against the new list size before use.
            if ((activity as YSLiveActivity).pagePosition == cPage) {
                if ((activity as YSLiveActivity).pageChildPosition < videoList.size) {
                    (activity as YSLiveActivity).setItemInfo(videoList[(activity as YSLiveActivity).pageChildPosition])
                }
                // Example: on the first response, with the host on this page, pageChildPosition 2
                // and 5 items, setLiveUrl(2) starts that stream. On a second refresh refreshNum is
                // 2, so nothing restarts.
                if (refreshNum == 1 && adapter.data.size > 0 && (activity as YSLiveActivity).pageChildPosition < videoList.size) {
                    setLiveUrl((activity as YSLiveActivity).pageChildPosition)
                }
            }
        } else {
            //获取当前时间
            (activity as BBLiveActivity).startTime(video.currentTime.getTimeInMillis())
            if ((activity as BBLiveActivity).pagePosition == cPage) {
                if ((activity as BBLiveActivity).pageChildPosition < videoList.size) {
                    (activity as BBLiveActivity).setItemInfo(videoList[(activity as BBLiveActivity).pageChildPosition])
                }
                if (refreshNum == 1 && adapter.data.size > 0 && (activity as BBLiveActivity).pageChildPosition < videoList.size) {
                    setLiveUrl((activity as BBLiveActivity).pageChildPosition)

                }
            }
        }
    }

    // The view is inflated without a parent and given to the adapter, which shows it when the list
    // is empty.
    private fun setEmptyView() {
        var little_hint_layout =
            LayoutInflater.from(mContext).inflate(R.layout.empty_video, null)
        var empty_video_text = little_hint_layout.findViewById<TextView>(R.id.empty_video_text)
        var empty_video_image = little_hint_layout.findViewById<TextView>(R.id.empty_video_image)
        // The image is hidden, so only the text is shown.
        empty_video_image.visibility = View.GONE
        empty_video_text.text = "该场景暂未配置阳光课堂"
        adapter.setEmptyView(little_hint_layout)
    }

    // A tap starts playback of that row, then asks the host to refresh its other pages, identified
    // by cPage.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        setLiveUrl(position)
        if (isYS) {
            (activity as YSLiveActivity).refreshOtherFragment(cPage)
        } else {
            (activity as BBLiveActivity).refreshOtherFragment(cPage)
        }
    }

    private fun setLiveUrl(position: Int) {
        var url = ""
        // An empty protocol leaves url empty. "hls" maps to hlsUrl and "flv" to flvUrl, while
        // "rtmp" and any other value use flowUrl.
        if (EmptyUtils.isNotEmpty(videoList[position].flowProtocol)) {
            url = when (videoList[position].flowProtocol) {
                "hls" -> {
                    videoList[position].hlsUrl
                }
                "flv" -> {
                    videoList[position].flvUrl
                }
                "rtmp" -> {
                    videoList[position].flowUrl
                }
                else -> {
                    videoList[position].flowUrl
                }
            }
        }

        // The host receives this page index, the row position, the chosen url and the item itself.
        if (isYS) {
            (activity as YSLiveActivity).initDataSource(
                cPage,
                position,
                url,
                videoList[position]
            )
        } else {
            (activity as BBLiveActivity).initDataSource(
                cPage,
                position,
                url,
                videoList[position]
            )
        }

        refreshAdapter(position)
    }

    // Public so the host can move the highlight. It reads the host's running clock, so time-based
    // row states follow the playback timer.
    fun refreshAdapter(position: Int) {
        if (isYS) {
            adapter.nowTime = (activity as YSLiveActivity).getNowTime()
        } else {
            adapter.nowTime = (activity as BBLiveActivity).getNowTime()
        }
        // indexPres marks the selected row; a full notifyDataSetChanged redraws every row, so the
        // old highlight clears.
        adapter.indexPres = position
        adapter.notifyDataSetChanged()
    }
}
