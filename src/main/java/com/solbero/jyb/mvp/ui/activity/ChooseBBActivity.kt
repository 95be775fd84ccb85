/*
 * Lets the user pick one of their children (Student) as the current baby. The first list comes
 * from the intent extra "listChild", and getRetunData reports whether it was present. Tapping a
 * row either opens CompleteActivity for an unbound child (request 100) or stores the child in
 * Constans.CHOOSEBB and redraws. The row's ic_choose_right view opens BBInfoActivity (request
 * 200), and a result of 100 from it reloads the list through the presenter's findBaby. The
 * position field links a row tap to its later result.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.mvp.contract.ChooseContract
import com.solbero.jyb.mvp.presenterImpl.ChoosePresenterImpl
import com.solbero.jyb.mvp.ui.adapter.ChooseBBAdapter

import kotlinx.android.synthetic.main.act_recycler.*

import java.util.ArrayList

class ChooseBBActivity : BaseActivity(), ChooseContract.View, OnItemClickListener, OnItemChildClickListener {

    private val mPresenter by lazy { ChoosePresenterImpl(this) }
    private var listChild: MutableList<Student>? = null
    /**
     * Set only by onItemClick and read back when request 100 returns; child clicks leave it
     * unchanged.
     */
    private var position: Int = 0
    private val adapter by lazy { ChooseBBAdapter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        setTitle("选择宝宝")
        // A missing extra gives null, which makes getRetunData return false.
        listChild = intent.getSerializableExtra("listChild") as ArrayList<Student>?
    }

    override fun setLayoutID(): Int = R.layout.act_recycler

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return listChild != null
    }

    override fun initView() {
        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = adapter
        act_recycler.setBackgroundColor(Color.WHITE)
        adapter.setList(listChild)
        adapter.setOnItemClickListener(this)
        adapter.addChildClickViewIds(R.id.ic_choose_right)
        adapter.setOnItemChildClickListener(this)
    }

    override fun setUpData() {
    }

    override fun refreshData() {
    }

    override fun requestPermissionsSuccess() {
    }

    override fun getData() {
        mPresenter.findBaby()
    }

    override fun findBabySuccess(lists: List<Student>) {
        // Replaces listChild with a mutable copy of the fresh rows, so later status edits and
        // CHOOSEBB reads use the reloaded data.
        initChild()
        listChild = lists.toMutableList()
        adapter.setList(lists)
    }

    // A failed look-up leaves the list as it was.
    override fun findError() {}

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made in init.
        mPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100) {
            // A completed binding marks the row PASS locally without reloading and then selects
            // it; a result from the info screen (request 200) reloads the whole list instead.
            listChild!![position].bindStatus = "PASS"
            refreshAdapter()
        } else if (requestCode == 200 && resultCode == 100) {
            getData()
        }
    }

    private fun refreshAdapter() {
        // Global selection read by BBVideoActivity to choose the school for a parent user.
        Constans.CHOOSEBB = listChild!![position]
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.position = position
        // Only the exact status "UNBIND" opens the completion screen; any other value selects the
        // child directly.
        if (listChild!![position].bindStatus == "UNBIND") {
            //未绑定，去完善信息
            val intent = Intent(this, CompleteActivity::class.java)
            intent.putExtra("child", listChild!![position])
            startActivityForResult(intent, 100)
        } else {
            refreshAdapter()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //去查看宝宝信息
        val intent = Intent(this, BBInfoActivity::class.java)
        intent.putExtra("BBINFO", listChild!![position])
        startActivityForResult(intent, 200)
    }
}
