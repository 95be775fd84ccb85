/*
 * Shows a pull-to-refresh list whose content comes from FindVM. Pulling down, or autoRefresh,
 * resets the page and queries the menu; pulling up advances the page and queries articles. The
 * fragment only sends the requests. Results come back through LiveData observed in setUpData,
 * which pushes menu and album lists into FindMainAdapter and replaces its items when
 * adapterRefresh fires. Child-view clicks in rows and the search bar open other screens, and the
 * VIP image checks login first.
 */
package com.solbero.jyb.view.fragment

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.FFindBinding
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.mvp.ui.activity.AudioSubListActivity
import com.solbero.jyb.mvp.ui.activity.SearchActivity
import com.solbero.jyb.mvp.ui.activity.VideoSubListActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.adapter.FindMainAdapter
import com.solbero.jyb.view.fragment.viewModel.FindVM
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * feature: 发现页面
 */
class FindFragment : BaseFragment2<FFindBinding>(), OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener {
    /**
     * One adapter instance is shared by initView and the LiveData observers, so lists pushed
     * before or after it is attached land in the same adapter.
     */
    private val adapter : FindMainAdapter by lazy { FindMainAdapter() }

    /**
     * Scoped to this fragment, so the page counter and query results are held by the fragment's
     * ViewModel store rather than by the view.
     */
    private val findVM :FindVM by lazy { ViewModelProvider(this).get( FindVM::class.java ) }

    override fun initView() {
        setImmerseTitle(bd.findSearchL)


        bd.recycler.sRefreshLayout.setOnRefreshListener( this )
        bd.recycler.sRefreshLayout.setOnLoadMoreListener( this )
        bd.recycler.sRefreshLayout.setRefreshHeader( MaterialHeader(requireContext()).setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.common_yellow)) )
        bd.recycler.sRefreshLayout.setRefreshFooter( ClassicsFooter(requireContext()) )
        bd.recycler.sRefreshLayout.setHeaderHeight(85f)

        bd.recycler.actRecycler.layoutManager = LinearLayoutManager(requireContext())
        bd.recycler.actRecycler.adapter = adapter
        // Only these child view ids reach onItemChildClick; any other view in a row produces no
        // callback.
        adapter.addChildClickViewIds(  R.id.vip_ig,
            R.id.child_video_sub_more ,R.id.child_audio_sub_more )

        adapter.setOnItemChildClickListener( this )
        bd.findSearch.setOnClickListener( this )
        // Fires onRefresh through the listener set above, so the first load happens without user
        // action.
        bd.recycler.sRefreshLayout.autoRefresh()
    }

    override fun getData() {

    }

    override fun setUpData() {
        // One signal stops both the header and the footer animation, because either a refresh or a
        // load-more may be in progress.
        findVM.finishRefresh.observe(this, Observer {
            if (it) {
                bd.recycler.sRefreshLayout.finishRefresh()
                bd.recycler.sRefreshLayout.finishLoadMore()
            }
        })

        findVM.listMenu.observe(this, Observer { adapter.listMenu = it } )

        findVM.audioAlbumList.observe(this, Observer { adapter.audioAlbumList = it } )

        findVM.videoAlbumList.observe(this, Observer { adapter.videoAlbumList = it  } )

        findVM.adapterRefresh.observe(this, Observer {
            // Replaces the whole list with findVM.findItems rather than appending to it.
            if (it) adapter.setList( findVM.findItems )
        })
    }

    override fun setLayoutId(): Int = R.layout.f_find

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 0 is the first page, so a refresh starts over. For example, after loads of pages 1
        // and 2, the next load-more requests page 1 again.
        findVM.page = 0
        findVM.queryMenu( requireActivity() )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        findVM.page += 1
        // The page is incremented before the request, and the callback turns off further load-more
        // once hasNextPage is false.
        findVM.queryArticle(requireActivity()){ bd.recycler.sRefreshLayout.setNoMoreData( !findVM.hasNextPage )}
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            R.id.child_video_sub_more -> { startActivity( Intent(requireContext(),VideoSubListActivity::class.java) )  }
            R.id.child_audio_sub_more -> { startActivity( Intent(requireContext(),AudioSubListActivity::class.java) ) }
            R.id.vip_ig ->{
                if (!ExtUtils.isLogin()){
                    toLogin()
                    return
                }
                // Null when no child is chosen, and passed on to the query as null.
                val schoolId = Constans.CHOOSEBB?.schoolId
                findVM.querySchoolVideoProtocol( requireActivity() ,schoolId)
            }
        }
    }

    private fun toLogin() {
        startActivity( Intent(requireContext(),WechatLoginActivity::class.java) )
    }

    override fun onClick(v: View) {
        // super.onClick runs first, so the base class still handles every view.
        super.onClick(v)
        if (v.id == R.id.find_search){ startActivity( Intent(requireContext(),SearchActivity::class.java) ) }
    }

    fun refresh() {
        // Public entry point for callers outside the fragment: it jumps to the top, then reloads
        // from page 0 through onRefresh.
        bd.recycler.actRecycler.scrollToPosition(0)
        bd.recycler.sRefreshLayout.autoRefresh()
    }
}
