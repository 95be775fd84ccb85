/*
 * Shows the classes stored in the shared Constans.CLASSS as an expandable list and loads each
 * class's students through the presenter. Student results are written back into the matching
 * Clazzes entry's cNode and the whole list is re-set on the adapter. Results are matched to a
 * class by pressClazzId, so it must be set before every queryStudent call. Pull-to-refresh drops
 * all cached student nodes and collapses every class before reloading the first one.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.entity.node.BaseNode
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.BBInfo
import com.solbero.jyb.model.bean.Clazzes
import com.solbero.jyb.mvp.contract.BBManagerContract
import com.solbero.jyb.mvp.presenterImpl.BBManagerPresenterImpl
import com.solbero.jyb.mvp.ui.activity.AddBBActivity
import com.solbero.jyb.mvp.ui.adapter.BBListAdapter
import com.solbero.jyb.mvp.ui.adapter.BBOneNodeAdapter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.f_bb_manager.*

import java.util.ArrayList

class BBMnagerFragment : BaseFragment(), BBManagerContract.View,
    BBOneNodeAdapter.OneNodeItemClickListener, OnRefreshListener {

    var clazzs: Array<String>? = null
    var schools: Array<String>? = null
    /**
     * Built on first use, which is the attachView call in initView, so mContext must already be
     * non-null then.
     */
    private val mPresenter by lazy { BBManagerPresenterImpl(mContext!!) }
    private val adapter by lazy { BBListAdapter(this) }
    /**
     * Id of the class whose students were last requested; queryStudentSuccess attaches the reply
     * to whichever class this holds when the reply arrives.
     */
    private var pressClazzId = ""

    override fun initView() {
        mPresenter.attachView(this)
        setImmerseTitle(f_bb_title_L)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setRefreshHeader(
            MaterialHeader(mContext).setColorSchemeColors(
                mContext!!.resources.getColor(
                    R.color.common_yellow
                )
            )
        )
        s_refreshLayout.setHeaderHeight(85f)
        bb_recycler.layoutManager = LinearLayoutManager(mContext)
        bb_recycler.adapter = adapter
        add_bb.setOnClickListener(this)
    }

    override fun getData() {
    }

    override fun setUpData() {
    }

    /**
     * Runs on every return to the fragment, so a class added elsewhere shows up: the list is
     * re-set from Constans.CLASSS, the first class is expanded and its students are requested.
     */
    override fun onResume() {
        super.onResume()
        adapter.setList(Constans.CLASSS)
        if (EmptyUtils.isNotEmpty(Constans.CLASSS)) {
            adapter.expand(position = 0)
        }
        if (EmptyUtils.isNotEmpty(Constans.CLASSS)) {
            my_class_num.text = "我的班级 ${Constans.CLASSS!!.size}"
            pressClazzId = Constans.CLASSS!![0].clazzId
            queryChooseItemStudent(Constans.CLASSS!![0].clazzId)
        } else {
            my_class_num.text = "我的班级 0"
        }

    }

    override fun requestPermissionsSuccess() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.add_bb -> {
                startActivityForResult(
                    Intent(mContext, AddBBActivity::class.java),
                    100
                )
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.f_bb_manager
    }

    /**
     * Copies the returned students into a fresh node list for each class whose id equals
     * pressClazzId. For example, with classes A and B and pressClazzId B, only B's cNode changes.
     * The adapter then gets the whole list again so it rebuilds the tree.
     */
    override fun queryStudentSuccess(bbInfo: BBInfo) {
        if (EmptyUtils.isNotEmpty(Constans.CLASSS)) {
            for (i in 0 until Constans.CLASSS!!.size) {
                if (Constans.CLASSS!![i].clazzId == pressClazzId) {
                    val studentNode = ArrayList<BaseNode>()
                    studentNode.addAll(bbInfo.list)
                    Constans.CLASSS!![i].cNode = studentNode
                }
            }
            adapter.setList(Constans.CLASSS)
        } else {
            adapter.setList(null)
            my_class_num.text = "我的班级 0"
        }
        s_refreshLayout.finishRefresh()
    }

    override fun queryStudentError() {
        s_refreshLayout.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Only classes with no loaded students trigger a request, so an expanded class is not fetched
     * again until onRefresh clears its cNode.
     */
    override fun onItemClick(item: Clazzes, position: Int) {
        if (item.cNode == null) {
            pressClazzId = item.clazzId
            queryChooseItemStudent(item.clazzId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 100, and the reply is expected to
        // carry a "clazzId" extra for the class to load.
        if (requestCode == 100 && resultCode == 100) {
            pressClazzId = data!!.getStringExtra("clazzId")!!
            queryChooseItemStudent(pressClazzId)
        }
    }

    private fun queryChooseItemStudent(clazzId: String) {
        // A null school id is sent as an empty string.
        mPresenter.queryStudent(clazzId, Constans.TEACHERSCHOOLID ?: "")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        //清空
        if (EmptyUtils.isNotEmpty(Constans.CLASSS)) {
            for (i in 0 until Constans.CLASSS!!.size) {
                Constans.CLASSS!![i].cNode = null
                Constans.CLASSS!![i].isExpanded = false
            }
        }
        // With no classes, both pressClazzId and the requested class id are an empty string.
        pressClazzId = if (EmptyUtils.isEmpty(Constans.CLASSS)) "" else Constans.CLASSS!![0].clazzId
        queryChooseItemStudent(if (EmptyUtils.isEmpty(Constans.CLASSS))  "" else Constans.CLASSS!![0].clazzId)
    }

    fun refresh() {
        // The null checks skip the work when the layout views are not available.
        bb_recycler?.scrollToPosition(0)
        if (s_refreshLayout != null) {
            s_refreshLayout.autoRefresh()
        }
    }

}
