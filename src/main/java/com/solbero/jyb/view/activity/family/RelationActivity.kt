/*
 * Lets the user pick a family relation and returns it to the caller with result code 200. Four
 * entries return straight away. The last three open RelationOtherActivity, and the relation that
 * page sends back with code 100 is passed on to the caller as 200.
 */
package com.solbero.jyb.view.activity.family

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.databinding.ActRecyclerBinding
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.view.activity.family.adapter.RelationAdapter

class RelationActivity : BaseAct<ActRecyclerBinding>() {
    /**
     * Fixed choices with ids 1 to 7; the last three have an empty second field and are handled by
     * the other-relation page.
     */
    val lists: ArrayList<FamilyRels> = arrayListOf(
        FamilyRels(1, "FATHER", "爸爸"),
        FamilyRels(2, "MOTHER", "妈妈"),
        FamilyRels(3, "YEYE", "爷爷"),
        FamilyRels(4, "NAINAI", "奶奶"),
        FamilyRels(5, "", "外公/姥爷"),
        FamilyRels(6, "", "外婆/姥姥"),
        FamilyRels(7, "", "其他关系")
    )
    private val adapter: RelationAdapter by lazy { RelationAdapter() }


    override fun setLayoutID(): ActRecyclerBinding {
        return ActRecyclerBinding.inflate(inflater)
    }

    override fun getData() {

    }

    /*从其他关系页返回时把选中的关系回传*/
    private val requestLauncher =
        registerForActivityResult(StartActivityForResult()) {
            // Only code 100 from RelationOtherActivity carries a chosen relation.
            if (it.resultCode == 100)
                try {
                    val familyRels = it.data?.getSerializableExtra("familyRels") as FamilyRels
                    if (EmptyUtils.isNotEmpty(familyRels)) {
                        val intent = Intent()
                        intent.putExtra("familyRels", familyRels)
                        // 200 is the code MemberInfoActivity checks for a new relation.
                        setResult(200, intent)
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }


    override fun setUpData() {

    }

    override fun initTitle() {
        title = "选择关系"
    }

    override fun initView() {
        // The list is fixed in code, so pull-to-refresh is turned off.
        bd.sRefreshLayout.setEnableRefresh(false)
        bd.actRecycler.layoutManager = LinearLayoutManager(this)
        bd.actRecycler.adapter = adapter
        adapter.setList(lists)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position == 4 || position == 5 || position == 6) {
                val intent = Intent(this, RelationOtherActivity::class.java)
                requestLauncher.launch(intent)
            } else {
                val intent = Intent()
                intent.putExtra("familyRels", lists[position])
                setResult(200, intent)
                finish()
            }
        }
    }


    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {

    }


}
