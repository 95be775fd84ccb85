/*
 * Shows the server's application records in a pull-to-refresh list, and opens a tapped record in
 * BindBBInfoActivity in preview mode. initView binds the adapter and calls autoRefresh, which goes
 * through onRefresh and queryList to HttpMethod.queryApply. On success, next stores the result in
 * recordList and passes that same list to the adapter, so list positions match adapter positions
 * when onItemClick reads recordList. When the opened screen returns result code 200, the list
 * reloads through the same refresh path.
 */
package com.solbero.jyb.mvp.ui.activity.bindBB

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.InviteResult
import com.solbero.jyb.mvp.ui.activity.bindBB.adapter.ApplyRecordAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.ViewUtils
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.act_recycler_match.*

class ApplyRecordActivity : BaseActivity(), OnItemClickListener, OnRefreshListener {

    // Created once on first use; initView binds this instance to the recycler, and queryList fills
    // it with data.
    private val adapter: ApplyRecordAdapter by lazy { ApplyRecordAdapter() }

    // Stays null until the first successful query; after that it holds the list most recently
    // handed to the adapter.
    private var recordList: ArrayList<InviteResult>? = null

    override fun getData() {}

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initTitle() {
        setTitle("申请记录")
    }

    override fun initView() {
        ViewUtils.setMargins(act_recycler, 0, SizeUtils.dp2px(4f), 0, 0)
        act_recycler.setBackgroundColor(Color.WHITE)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setHeaderHeight(85f)
        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = adapter
        // The first load goes through onRefresh and queryList, the same path as a pull-down
        // gesture, so the spinner and finishQuery apply to it too.
        s_refreshLayout?.autoRefresh()
        adapter.setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this, BindBBInfoActivity::class.java)
        // The position indexes recordList directly, because next passes that same list to the
        // adapter.
        intent.putExtra("result", recordList!![position])
        intent.putExtra("id", recordList!![position].id)
        // Opens the record read-only; BindBBActivity opens the same screen with false after
        // checking an invite code.
        intent.putExtra("isPreView", true)
        // Request code 100 is what onActivityResult checks for.
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, including a cancelled return, leaves the current list unchanged.
        if (requestCode == 100 && resultCode == 200) {
            s_refreshLayout?.autoRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryList()
    }

    private fun queryList() {
        val subscriber =
            ProgressSubscriber<ArrayList<InviteResult>>(this, false, object : SubscriberOnNextListenter<ArrayList<InviteResult>> {
                override fun next(t: ArrayList<InviteResult>?) {
                    // Empties the previous list object before the reference moves to the new
                    // result.
                    recordList?.clear()
                    recordList = t
                    adapter.setList(recordList)
                    // Refresh ends once the query completes, on success or on error.
                    finishQuery()
                }

                override fun getErr(code: Int) {
                    finishQuery()

                }
            })
        HttpMethod.getInstance().queryApply(null, subscriber)
    }

    // Calls both finish methods, so the layout leaves whichever loading state it is in.
    private fun finishQuery() {
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
    }

    override fun setLayoutID(): Int {
        return R.layout.act_recycler_match
    }

    override fun refreshData() {
    }

    override fun setUpData() {
    }
}
