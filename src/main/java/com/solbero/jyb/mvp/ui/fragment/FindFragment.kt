/*
 * Shows a paged, pull-to-refresh feed: three fixed section slots followed by article rows, all
 * held in findItems and shown by FindMainAdapter. A refresh resets page to 0 and asks the
 * presenter for the menu list. queryMenuListSuccess gives the menu to the adapter and only then
 * requests the index. queryFindIndexSuccess rebuilds findItems with the slots and the first
 * articles. Load-more raises page and appends the returned articles, and a failed article load
 * steps page back. Child clicks open the sub-list screens or, for the VIP button, check login and
 * query goods before opening the VIP center.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.FindMainBean
import com.solbero.jyb.model.bean.FindMenu
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.contract.FindContract
import com.solbero.jyb.mvp.presenterImpl.FindPresenterImpl
import com.solbero.jyb.mvp.ui.activity.AudioSubListActivity
import com.solbero.jyb.mvp.ui.activity.SearchActivity
import com.solbero.jyb.mvp.ui.activity.VIPCenterActivity
import com.solbero.jyb.mvp.ui.activity.VideoSubListActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.adapter.FindMainAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.f_find.*

/**
 * Description: 发现页
 */
class FindFragment : BaseFragment(), OnItemChildClickListener, FindContract.View,
    OnRefreshListener,
    OnLoadMoreListener {

    private val mPresenter by lazy { FindPresenterImpl(mContext!!) }
    private val adapter by lazy { FindMainAdapter() }
    // Page index sent with each article request: refresh sets it to 0, load-more raises it, and a
    // failed article load lowers it.
    private var page = 0

    // The first three entries, MainItemBean(0), (1) and (2), are the fixed section rows that come
    // before any article.
    private var findItems: ArrayList<MainItemBean> =
        arrayListOf(MainItemBean(0), MainItemBean(1), MainItemBean(2))

    private var pagesize = 10
    private var hasNextPage = true

    override fun setLayoutId(): Int = R.layout.f_find

    override fun initView() {
        mPresenter.attachView(this)
        setImmerseTitle(find_search_L)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        //刷新动画颜色
        s_refreshLayout.setRefreshHeader(
            MaterialHeader(mContext)
                .setColorSchemeColors(
                    resources.getColor(R.color.common_yellow)
                )
        )
        s_refreshLayout.setRefreshFooter(ClassicsFooter(mContext))
        s_refreshLayout.setHeaderHeight(85f)
        act_recycler.layoutManager = LinearLayoutManager(mContext)
        act_recycler.adapter = adapter
        // Only these child views send their clicks to onItemChildClick.
        adapter.addChildClickViewIds(
            R.id.vip_ig,
            R.id.child_video_sub_more,
            R.id.child_audio_sub_more
        )
        adapter.setOnItemChildClickListener(this)
        find_search.setOnClickListener(this)

        // The first load starts here, because getData is empty; autoRefresh calls onRefresh, which
        // begins the menu-then-index chain.
        s_refreshLayout?.autoRefresh()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            //搜索
            R.id.find_search -> {
                startActivity(Intent(mContext, SearchActivity::class.java))
            }

        }
    }

    override fun getData() {
    }

    override fun setUpData() {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.child_video_sub_more -> startActivity(
                Intent(
                    mContext,
                    VideoSubListActivity::class.java
                )
            )
            R.id.child_audio_sub_more -> startActivity(
                Intent(
                    mContext,
                    AudioSubListActivity::class.java
                )
            )
            R.id.vip_ig -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                // For a user whose identity matches PATRIARCH, the school comes from the child
                // chosen in Constans.CHOOSEBB, or null if none is chosen; any other identity uses
                // TEACHERSCHOOLID.
                val schoolId =
                    if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity)
                        Constans.CHOOSEBB?.schoolId
                    else Constans.TEACHERSCHOOLID
                // The result comes back through queryGoodsSuccess, which opens the VIP center.
                mPresenter.queryGoods("Camera", schoolId)
            }
        }
    }

    override fun queryArticleSuccess(mainBean: MainBean) {
        finishQuery()
        if (EmptyUtils.isNotEmpty(mainBean.list)) {
            // The first article is flagged only when findItems has no flagged item yet, so pages
            // added after the index load do not set a second flag.
            mainBean.list.forEachIndexed { index, t ->
                // -1 when no item is marked as the first article yet
                val isFristId = findItems.indexOfFirst { it.isFirstArticle }
                if (isFristId == -1 && index == 0) {
                    t.isFirstArticle = true
                }
                // No resourceURLs and no covers gives 3, one or two covers also gives 3, three or
                // more gives 4, and any resourceURLs gives 5; for example, no resources with 3
                // coverUrls gives 4.
                t.type = if (EmptyUtils.isEmpty(t.resourceURLs))
                    if (EmptyUtils.isEmpty(t.coverUrls))
                        3
                    else if (t.coverUrls?.size!! >= 3)
                        4
                    else 3
                else 5
            }
            findItems.addAll(mainBean.list)
            adapter.setList(findItems)
            // For example, pageNo 2 with totalNum 5 leaves hasNextPage true; an empty list clears
            // it below.
            hasNextPage = mainBean.page.pageNo < mainBean.page.totalNum
        } else {
            hasNextPage = false
        }
        // Turns the footer's no-more-data state on or off, so load-more stops once hasNextPage is
        // false.
        s_refreshLayout?.setNoMoreData(!hasNextPage)

    }

    private fun toLogin() {
        startActivity(Intent(mContext, WechatLoginActivity::class.java))
    }

    override fun requestPermissionsSuccess() {
    }

    /**
     * 菜单加载完毕后加载 首页信息
     */
    override fun queryMenuListSuccess(menu: FindMenu) {
        adapter.setListMenu(menu.list)
        // The index is requested only after the menu has arrived, so the adapter already holds the
        // menu when the index rows are set.
        mPresenter.queryFindIndex()
    }

    override fun queryFindIndexSuccess(findMain: FindMainBean) {
        finishQuery()
        findItems.clear()
        // Starting again from the three slots keeps repeated refreshes from stacking old articles.
        findItems = arrayListOf(MainItemBean(0), MainItemBean(1), MainItemBean(2))
        findMain.articleList.forEachIndexed { index, t ->
            if (index == 0) {
                t.isFirstArticle = true
            }
            t.type =
                if (EmptyUtils.isEmpty(t.resourceURLs))
                    if (EmptyUtils.isEmpty(t.coverUrls))
                        3
                    else if (t.coverUrls?.size!! >= 3)
                        4
                    else 3
                else 5
        }
        // The album lists go straight to the adapter and are not kept in findItems.
        adapter.setVideoAlbumList(findMain.videoAlbumList)
        adapter.setAudioAlbumList(findMain.audioAlbumList)
        findItems.addAll(findMain.articleList)
        adapter.setList(findItems)
    }

    override fun queryIndexError() {
        finishQuery()
    }

    override fun queryArticleError() {
        finishQuery()
        // Step back so the failed page is not counted as loaded, never below 0.
        page--
        if (page < 0) {
            page = 0
        }
    }

    // Ends whichever animation is running, refresh or load-more, so both success and error paths
    // call it.
    private fun finishQuery() {
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
    }

    override fun queryGoodsSuccess(goods: List<Goods>) {
        val intent = Intent(mContext, VIPCenterActivity::class.java)
        // The list is cast to ArrayList so it can be put into the intent as a serializable extra
        // under "goods".
        intent.putExtra("goods", goods as ArrayList<Goods>)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh does not load articles on its own; the first articles come from the index, so
        // the next load-more asks for page 1.
        page = 0
        mPresenter.queryMenuList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        queryArticle()
    }

    private fun queryArticle() {
        mPresenter.queryArticle(page, pagesize)
    }

    // Scrolls to the top and then starts a refresh with its animation.
    fun refresh() {
        act_recycler?.scrollToPosition(0)
        s_refreshLayout?.autoRefresh()
    }
}
