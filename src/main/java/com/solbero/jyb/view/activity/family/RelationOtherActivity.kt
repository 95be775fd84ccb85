/*
 * Lets the user pick one relation term from three fixed groups and hands the choice back to the
 * calling screen. The grouped list is given to RelationOhterAdapter, with this activity as its
 * listener. A tap on a term calls itemRelationClick with the group and child positions, which
 * moves the single selection and stores the chosen FamilyRels in rels. A click on the view with id
 * common_act_title_main_right puts rels in the result under "familyRels" with result code 100,
 * then finishes.
 */
package com.solbero.jyb.view.activity.family

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.databinding.ActRecyclerBinding
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.model.bean.Relation
import com.solbero.jyb.view.activity.family.adapter.RelationOhterAdapter

import java.io.Serializable

class RelationOtherActivity : BaseAct<ActRecyclerBinding>(), RelationOhterAdapter.RelationItemClickListener {


    /**
     * Stays null until a term is tapped, so confirming with no choice sends back a null extra.
     */
    private var rels: FamilyRels?=null

    override fun initTitle() {
        setTitle("宝宝关系")
        btnRight.text="确定"
    }

    override fun setLayoutID(): ActRecyclerBinding {
        return ActRecyclerBinding.inflate(inflater)
    }

    private val adapter by lazy { RelationOhterAdapter() }

    /**
     * The index values restart at 1 in each group, and some codes such as BOBO and SHUSHU appear
     * in two groups, so a choice is identified by its group and child positions rather than by
     * code.
     */
    private val lists = arrayListOf(
        Relation(
            "通用称呼", arrayListOf(
                FamilyRels(1, "SHUSHU", "叔叔"),
                FamilyRels(2, "AYI", "阿姨"),
                FamilyRels(3, "BOBO", "伯伯"),
                FamilyRels(4, "BOMU", "伯母"),
                FamilyRels(5, "BROTHER", "哥哥"),
                FamilyRels(6, "SISTER", "姐姐"),
                FamilyRels(7, "GANMA", "干妈"),
                FamilyRels(8, "GANBA", "干爸")
            )
        ),
        Relation(
            "妈妈的亲戚", arrayListOf(
                FamilyRels(1, "WAIGN", "外公"),
                FamilyRels(2, "WAIPO", "外婆"),
                FamilyRels(3, "LAOYE", "姥爷"),
                FamilyRels(4, "LAOLAO", "姥姥"),
                FamilyRels(5, "JIUJIU", "舅舅"),
                FamilyRels(6, "JIUMA", "舅妈"),
                FamilyRels(7, "YIFU", "姨夫"),
                FamilyRels(8, "YIMA", "姨妈")
            )
        ),
        Relation(
            "爸爸的亲戚", arrayListOf(
                FamilyRels(1, "YEYE", "爷爷"),
                FamilyRels(2, "NAINAI", "奶奶"),
                FamilyRels(3, "BOBO", "伯伯"),
                FamilyRels(4, "BOMU", "伯母"),
                FamilyRels(5, "SHUSHU", "叔叔"),
                FamilyRels(6, "SHENSHEN", "婶婶"),
                FamilyRels(7, "GUGU", "姑姑"),
                FamilyRels(8, "GUFU", "姑父")
            )
        )
    )

    override fun initView() {
        bd.sRefreshLayout.setEnableRefresh(false)
        bd.actRecycler.layoutManager = LinearLayoutManager(this)
        bd.actRecycler.adapter = adapter
        adapter.listener = this
        adapter.setList(lists)
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun setUpData() {
    }

    override fun refreshData() {
    }

    override fun getData() {
    }

    override fun itemRelationClick(gPosition: Int, cPosition: Int) {

        // Clears every group first so only one term is marked on screen; for example, tapping
        // group 0 child 2 and then group 2 child 5 sets group 0 back to -1.
        lists.forEach {
            it.check = false
            it.checkItem = -1
        }

        lists[gPosition].check = true
        lists[gPosition].checkItem = cPosition
        // Re-submitting the list re-binds every group, so each child adapter receives its new
        // checkItem value.
        adapter.setList(lists)
        rels = lists[gPosition].familyRels.get(cPosition)
    }

    override fun onClick(v: View) {
        super.onClick(v)

        if(v.id==R.id.common_act_title_main_right){
            val intent = Intent()
            // The cast picks the Serializable overload of putExtra; a null rels is passed through
            // unchanged.
            intent.putExtra("familyRels", rels as Serializable?)
            setResult(100, intent)
            finish()
        }

    }


}
