/*
 * Lists a parent's children and lets the user choose one. findBaby fills listChild and the
 * adapter. Tapping a row whose bindStatus is "UNBIND" opens CompleteActivity with request 100; any
 * other row is chosen at once. Result 100 for request 100 stores the returned FamilyRels, marks
 * the child "PASS" and chooses it; result 100 for request 200 from the info screen reloads the
 * list. Choosing a child stores it in Constans.CHOOSEBB and reports its position through callBack.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.listener.CallBack
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.mvp.contract.ChooseContract
import com.solbero.jyb.mvp.presenterImpl.ChoosePresenterImpl
import com.solbero.jyb.mvp.ui.activity.BBInfoActivity
import com.solbero.jyb.mvp.ui.activity.CompleteActivity
import com.solbero.jyb.mvp.ui.adapter.ChooseBBAdapter
import kotlinx.android.synthetic.main.act_recycler.*

/**
 * description:家长端孩子列表
 */

class ThisParentFragment : BaseFragment(), OnItemClickListener, ChooseContract.View,
    OnItemChildClickListener {

    private val mPresenter by lazy { ChoosePresenterImpl(mContext!!) }
    private val adapter by lazy { ChooseBBAdapter(mContext!!) }
    // The same list the adapter shows; binding changes its entries in place.
    var listChild: List<Student>? = ArrayList()
    // Row of the last tapped item, kept so onActivityResult and refreshAdapter know which child to
    // update.
    private var position = 0
    var callBack: CallBack? = null

    override fun setLayoutId(): Int = R.layout.act_recycler

    override fun initView() {
        mPresenter.attachView(this)
        act_recycler.layoutManager = LinearLayoutManager(mContext)
        act_recycler.adapter = adapter
        adapter.setOnItemClickListener(this)
        adapter.addChildClickViewIds(R.id.ic_choose_right)
        adapter.setOnItemChildClickListener(this)
    }

    override fun getData() {
        mPresenter.findBaby()
    }

    override fun setUpData() {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.position = position
        // An unbound child has to finish binding before it can be chosen.
        if (listChild!![position].bindStatus == "UNBIND") {
            val intent = Intent(mContext, CompleteActivity::class.java)
            intent.putExtra("child", listChild!![position])
            startActivityForResult(intent, 100)
        } else {
            refreshAdapter()
        }
    }

    override fun requestPermissionsSuccess() {
    }

    override fun findBabySuccess(lists: List<Student>) {
        listChild = lists
        adapter.setList(lists)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100) {
            val rels = data?.getSerializableExtra("rels")
            // The "rels" extra is cast to FamilyRels and given to the child tapped before the
            // screen was opened.
            listChild!![position].familyRels = rels as FamilyRels
            listChild!![position].bindStatus = "PASS"
            refreshAdapter()
        } else if (requestCode == 200 && resultCode == 100) {
            getData()
        }
    }

    private fun refreshAdapter() {
        // Constans.CHOOSEBB is read elsewhere, for example by FindFragment when it picks the
        // school for a parent.
        Constans.CHOOSEBB = listChild!![position]
        adapter.notifyDataSetChanged()
        // callBack is set by the host, and when it is null the choice is not reported.
        callBack?.callBack(position)
    }

    override fun findError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached on destroy so later results do not reach this fragment.
        mPresenter.detachView()
    }

    // This uses the clicked position directly and does not change this.position.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(mContext, BBInfoActivity::class.java)
        intent.putExtra("BBINFO", listChild!![position])
        startActivityForResult(intent, 200)
    }

}
