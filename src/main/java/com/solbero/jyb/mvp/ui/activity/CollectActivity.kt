/*
 * Shows the user's collected items in a paged, pull-to-refresh list and lets them select and
 * remove entries in bulk. Refresh and load-more set page and call queryData, and the results come
 * back through queryCollectListSuccess or queryCollectError, which rebuild the shared items list
 * and pass it to the adapter. The title button toggles the adapter's edit mode. Child clicks and
 * the select-all checkbox flip isSelect flags on items, and collect_cancel sends the selected ids
 * for deletion; delCollectListSuccess then prunes them locally. Other clicks open detail screens
 * chosen by each item's hotspotDataType describe value.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.contract.CollectContract
import com.solbero.jyb.mvp.presenterImpl.CollectPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.home.MainAdapter
import com.solbero.jyb.mvp.ui.adapter.home.MainAdapter.ExpanListener
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.act_collect.*

import java.lang.ref.WeakReference

@Suppress("UNCHECKED_CAST")
class CollectActivity : BaseActivity(), CollectContract.View, OnRefreshListener, OnLoadMoreListener, ExpanListener, OnItemChildClickListener, OnCheckedChangeListener, OnItemClickListener {

    /**
     * Created lazily, but first read in the init block below, so it exists as soon as the activity
     * is constructed.
     */
    private val mPresenter: CollectPresenterImpl by lazy {
        CollectPresenterImpl(this)
    }


    init {
        // Attached during construction, before onCreate; it is detached again in onDestroy.
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_collect
    }

    override fun setUpData() {

    }


    override fun initTitle() {
        setTitle("收藏")
        btnRight.text = "编辑"
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        btnRight.setTextColor(Color.parseColor("#B0B0B0"))
    }

    override fun initView() {
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setRefreshFooter(ClassicsFooter(this))
        s_refreshLayout.setHeaderHeight(85F)
        act_recycler.layoutManager = LinearLayoutManager(this)
        adapter.stateType = 2
        act_recycler.adapter = adapter
        // The adapter shows this view whenever the list is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.act_empty_room, null)
        val tv_tips: TextView = emptyView.findViewById(R.id.empty_tip)
        val iv_icon: ImageView = emptyView.findViewById(R.id.empty_icon);
        iv_icon.setImageResource(R.mipmap.ic_kq_error)
        tv_tips.text = "暂无收藏"
        adapter.setEmptyView(emptyView)
        adapter.expanListener = this
        // Only ids registered here reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.item_edit, R.id.item_article, R.id.item_article2, R.id.item_article3, R.id.item_sub, R.id.item_share,R.id.found_fl_detai,R.id.item_inform)
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)
        collect_check.setOnCheckedChangeListener(this)
        // The click goes to onClick, which handles collect_cancel together with the title and
        // inform buttons.
        collect_cancel.setOnClickListener(this)
    }

    private val adapter: MainAdapter by lazy {
        MainAdapter()
    }
    /**
     * Page numbers start at 1. onRefresh resets the page, onLoadMore increments it before
     * querying, and queryCollectError rolls it back.
     */
    private var page = 1
    private var pageSize = 10

    override fun getData() {
        queryData()
    }

    private fun queryData() {
        mPresenter.queryCollectList(page, pageSize)
    }


    private var hasNextPage = true
    /**
     * Single backing list for the adapter. Positions from adapter callbacks index into it, and
     * every change is followed by adapter.setList(items).
     */
    private val items: ArrayList<MainItemBean> = ArrayList()
    override fun queryCollectListSuccess(mainInfo: MainBean) {
        // Also unchecks select-all, because the list contents are about to change.
        finishQuery()
        if (!isInitChild) {
            initChild()
        }
        // The first page replaces the list; later pages append to it.
        if (page == 1) {
            items.clear()
        }
        if (EmptyUtils.isNotEmpty(mainInfo.list)) {
            mainInfo.list.forEach {
                // An article with resourceURLs gets type 5. Without them, it gets 4 when it has
                // three or more coverUrls, and 2 when it has fewer or none. Other describe values
                // map to fixed types, and any unmatched value gets 1.
                if (it.hotspotDataType?.describe == "文章") {
                    it.type = if (EmptyUtils.isEmpty(it.resourceURLs))
                        if (EmptyUtils.isEmpty(it.coverUrls)) 2 else if (it.coverUrls!!.size >= 3) 4 else 2 else 5
                } else if (it.hotspotDataType?.describe == "H5页面") {
                    it.type = 3
                } else if (it.hotspotDataType?.describe == "音频专辑") {
                    it.type = 6
                } else if (it.hotspotDataType?.describe == "视频专辑") {
                    it.type = 7
                } else if (it.hotspotDataType?.describe == "直播") {
                    it.type = 8
                } else {
                    it.type = 1
                }

            }
            items.addAll(mainInfo.list)
        }
        adapter.setList(items)
        // With totalNum 25, after page 2 there are 20 items, so 20 < 25 keeps load-more on. After
        // page 3 there are 25 items, and the footer switches to no-more-data.
        hasNextPage = items.size < mainInfo.page.totalNum
        s_refreshLayout.setNoMoreData(!hasNextPage)
        // The footer follows the content only when the list has at least one item.
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(if (adapter.data.size > 0) true else false)
    }

    private fun finishQuery() {
        // Uses ?. on the layout views, so the call does nothing for any view that is null.
        collect_check?.isChecked = false
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
    }

    override fun queryCollectError() {
        finishQuery()
        // The page is restored so the next load-more asks for the same page again; page 1 is never
        // decremented.
        if (page > 1) {
            page--
        }
    }

    override fun delCollectListSuccess() {
        // Walks backwards so that removeAt does not shift the indices still to be visited.
        for (i in items.size - 1 downTo 0) {
            if (items[i].isSelect) {
                items.removeAt(i)
            }
        }
        toastShow("取消收藏成功")
        adapter.setList(items)
        // Remaining items are all unselected, so this yields false, including when the list became
        // empty.
        collect_check.isChecked = checkIsAllChoose()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        queryData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        queryData()
    }


    /**
     * Routes by items[position] rather than the item argument. Recipe items open
     * MainItemDetailActivity, and live or camera items open LiveDetailActivity. Anything else
     * opens MainItemDetailActivity with pressType as scrollType. Every branch uses request code
     * 300, so onActivityResult can react.
     */
    override fun expanPersonClick(position: Int, item: MainItemBean, pressType: Int) {
        when {
            items[position].hotspotDataType!!.describe == "食谱" -> {
                startActivityForResult(Intent(this, MainItemDetailActivity::class.java).apply {
                    putExtra("mainItem", items[position])
                }, 300)
            }
            items[position].hotspotDataType!!.describe == "直播" || items[position].hotspotDataType!!.describe == "摄像头" -> {
                startActivityForResult(Intent(this, LiveDetailActivity::class.java).apply {
                    putExtra("mainItem", items[position])
                }, 300)
            }
            else -> {
                startActivityForResult(Intent(this, MainItemDetailActivity::class.java).apply {
                    putExtra("mainItem", items[position])
                    putExtra("scrollType", pressType)
                }, 300)
            }
        }
    }

    override fun expanContentClick(position: Int, item: MainItemBean, pressType: Int) {
        // A content click uses the same routing as a person click.
        expanPersonClick(position, item, pressType)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_inform -> {
                // pressPosition was stored when item_inform was clicked. If the dialog has already
                // been collected, get() is null and nothing happens.
                informDialog?.get()?.apply {
                    inform(items[pressPosition].hotspotDataType!!.name, items[pressPosition].relDataId!!, items[pressPosition].shareUrl)
                }
            }
            R.id.common_act_title_main_right -> {
                // Entering or leaving edit mode clears all selections and the select-all box.
                adapter.isEiditItem = !adapter.isEiditItem
                btnRight.text = if (adapter.isEiditItem) "完成" else "编辑"
                btn_L.visibility = if (adapter.isEiditItem) View.VISIBLE else View.GONE
                items.forEach {
                    it.isSelect = false
                }
                adapter.setList(items)
                collect_check.isChecked = false
            }
            R.id.collect_cancel -> {
                // Ids are joined with a trailing separator, for example ids a and b give "a|b|".
                // The list only serves the emptiness check, so nothing is sent when nothing is
                // selected.
                val sb = StringBuilder()
                val list = ArrayList<String>()
                items.forEach {
                    if (it.isSelect) {
                        list.add(it.relDataId!!)
                        sb.append("${it.relDataId}|")
                    }
                }
                if (EmptyUtils.isEmpty(list)) {
                    return
                }
                mPresenter.delCollectList(
                    mutableMapOf("sourceIds" to sb.toString())
                )
            }
        }
    }


    /**
     * Set when item_inform is tapped and read when btn_inform is clicked in the dialog.
     */
    private var pressPosition = 0
    private var informDialog: WeakReference<InformDialog>? = null

    override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.item_inform -> {
                pressPosition = position
                // The dialog is held only through a WeakReference.
                informDialog = WeakReference(InformDialog(this, this))
                informDialog?.get()?.showNow(
                    supportFragmentManager,
                    "InformDialog"
                )
            }
            R.id.item_edit, R.id.item_article, R.id.item_article2, R.id.item_article3, R.id.item_sub -> {
                // Tapping any of these parts toggles that item's selection, and select-all is
                // recomputed afterwards.
                items[position].isSelect = !items[position].isSelect
                adapter.setList(items)
                collect_check.isChecked = checkIsAllChoose()
            }
            R.id.item_share -> {
                // Only recipe items react. The title is split on "-" and the first segment is
                // passed as dateTime, for example "x-y" gives "x". A null title gives a null
                // extra.
                if (items[position].hotspotDataType!!.describe == "食谱") items[position].title?.split("-").let {
                    startActivity(Intent(this@CollectActivity, CookBookNewActivity::class.java).apply {
                        putExtra("dateTime", it?.first())
                    })
                }
            }
            R.id.found_fl_detai -> {
                if (items[position].hotspotDataType!!.describe == "直播" || items[position].hotspotDataType!!.describe == "摄像头") {
                    startActivityForResult(Intent(this, LiveDetailActivity::class.java).apply {
                        putExtra("mainItem", items[position])
                    }, 300)
                } else {
                    startActivityForResult(Intent(this, VideoDetailActivity::class.java).apply {
                        putExtra("mainItem", adapter.data[position])
                    }, 300)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only screens started with 300 that return result 100 cause a scroll to the top and an
        // autoRefresh. autoRefresh ends in onRefresh, which reloads from page 1.
        if (requestCode == 300 && resultCode == 100) {
            act_recycler.scrollToPosition(0)
            if (s_refreshLayout != null) {
                s_refreshLayout.autoRefresh()
            }
        }
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return false
    }

    override fun refreshData() {

    }

    /** 检查是否全选 */
    private fun checkIsAllChoose(): Boolean {
        // True only when at least one item exists and every item is selected; an empty list gives
        // false.
        return items.filter { it.isSelect == true }.run {
            if (this.isNotEmpty() && this.size == items.size) {
                return@run true
            } else {
                return@run false
            }
        }
    }

    /** 切换全选 */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // isPressed ignores programmatic setChecked calls, such as those in finishQuery, so only
        // user taps change selections. The action follows the current selections rather than
        // isChecked: select all unless all are already selected, otherwise clear all.
        if (buttonView?.isPressed == true) {
            if (!checkIsAllChoose()) {
                items.forEach { it.isSelect = true }
            } else {
                items.forEach { it.isSelect = false }
            }
            adapter.setList(items)
        }
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Audio and video albums open their sub screens without a request code. Every other type
        // goes through expanPersonClick with pressType 0.
        when {
            items[position].hotspotDataType!!.describe == "音频专辑" -> {
                startActivity(Intent(this@CollectActivity, AudioSubActivity::class.java).apply {
                    putExtra("audioSub", items[position])
                })
            }
            items[position].hotspotDataType!!.describe == "视频专辑" -> {
                startActivity(Intent(this@CollectActivity, VideoSubActivity::class.java).apply {
                    putExtra("videoSub", items[position])
                })
            }
            else -> {
                expanPersonClick(position, items[position] as MainItemBean, 0)
            }
        }
    }

    override fun requestPermissionsSuccess() {

    }
}
