/*
 * Shows the classes in Constans.CLASSS grouped by gradeLabel and lets the user pick one of them.
 * When the right title button is pressed, the picked Clazzes is returned under "clazz" with result
 * code 100. initView builds one ClassBean per grade and preselects the first class of the first
 * group. itemClick moves the single selection and refreshes the adapter.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ClassBean
import com.solbero.jyb.model.bean.Clazzes
import com.solbero.jyb.mvp.ui.adapter.ChooseClassAdapter
import kotlinx.android.synthetic.main.act_recycler.*

/**
 * 选择班级
 */
class ChooseClassActivity : BaseActivity(), ChooseClassAdapter.ClassItemClickListener {


    private val adapter by lazy { ChooseClassAdapter() }

    private var listClass: ArrayList<ClassBean> = arrayListOf()
    // The currently selected class. It stays null when there are no classes, and finishing then
    // returns no result.
    private var clazzes: Clazzes? = null

    override fun initView() {
        s_refreshLayout.setEnableRefresh(false)
        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = adapter

        //清除list中相同的项
        var t: String = ""
        val listTemp: ArrayList<Clazzes> = arrayListOf()
        // distinctBy keeps the first class seen for each grade, in order of first appearance, so
        // listTemp holds one entry per grade.
        listTemp.addAll(Constans.CLASSS!!.distinctBy { it.gradeLabel })
        for (i in listTemp.indices) {
            if (t == listTemp[i].gradeLabel) {
                continue
            }
            t = listTemp[i].gradeLabel
            // Example: classes labelled A, B, A give group A with two classes, then group B with
            // one.
            val listChild: List<Clazzes> = Constans.CLASSS!!.filter { it.gradeLabel == t }
            val bean: ClassBean = ClassBean()
            bean.title = t
            bean.listChild = listChild
            listClass.add(bean)
        }



        adapter.setList(listClass)
        adapter.listener = this

        //设置默认选中
        if (EmptyUtils.isNotEmpty(Constans.CLASSS) && listClass.isNotEmpty()) {
            // A selection is stored as the group's check flag plus the child index in checkItem.
            listClass[0].check = true
            listClass[0].checkItem = 0
            clazzes = listClass[0].listChild!![0]
        }
    }

    override fun itemClick(gPosition: Int, cPosition: Int) {
        // Every group's selection is cleared before the tapped one is marked, so at most one class
        // is selected across all groups. setList then redraws the list with the new flags.
        clazzes = listClass[gPosition].listChild!![cPosition]
        for (item in listClass) {
            item.check = false
            item.checkItem=-1
        }
        listClass[gPosition].check = true
        listClass[gPosition].checkItem=cPosition
        adapter.setList(listClass)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.common_act_title_main_right -> {

                val intent = Intent()
                // With nothing selected no result is set, so the caller gets a code other than 100
                // and ignores it.
                if (EmptyUtils.isNotEmpty(clazzes)) {
                    intent.putExtra("clazz", clazzes)
                    setResult(100, intent)
                }
                finish()
            }
        }
    }


    override fun getData() {
    }

    override fun setUpData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {
    }


    override fun setLayoutID(): Int {
        return R.layout.act_recycler
    }

    override fun initTitle() {
        setTitle("选择班级")
        btnRight.text = "确定"
    }

}
