/*
 * Lets the user pick how they are related to a child and sends a request to bind them. The
 * presenter loads the relation list through getData, findRelation and findRelationSuccess, which
 * fills listRelation. initView copies each entry's describe into the picker labels in the same
 * order, so a picker position indexes both lists. caseData keeps the chosen FamilyRels and its
 * name. Confirm sends that name with the child's ids and the stored user id, and a successful bind
 * returns the chosen object as the "rels" extra with result code 100.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.mvp.contract.CompleteContract
import com.solbero.jyb.mvp.presenterImpl.CompletePresenterImpl
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.PikerUtils
import kotlinx.android.synthetic.main.act_complete.*

class CompleteActivity : BaseActivity(), CompleteContract.View, PikerUtils.PikerCaseData {
    // Created lazily on first access; the init block attaches this view while the activity is
    // being built, and onDestroy detaches it.
    private val mPresenter by lazy { CompletePresenterImpl(this) }
    private var picker: PikerUtils? = null
    private var relationPicker: OptionsPickerView<*>? = null
    // Kept in the same order as listRelation, so one picker position selects the matching entry in
    // both lists.
    private val relationStrs: MutableList<String> = ArrayList()
    private var listRelation: List<FamilyRels>? = null
    private var child: Student? = null
    private var rels: FamilyRels? = null
    // Stays empty until caseData runs; toBind treats an empty value as no relation chosen.
    private var val_relation = ""

    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        setTitle("完善信息")
    }

    override fun initView() {
        picker = PikerUtils(this)
        for (rel in listRelation!!) {
            relationStrs.add(rel.describe)
        }
        relationPicker = picker!!.initPiker(findViewById(R.id.relation), relationStrs, R.id.relation)
        // The Student comes from the serializable extra "child"; setUpData and toBind both
        // dereference it with !!, so the caller must supply it.
        child = intent.getSerializableExtra("child") as Student?
        confirm.setOnClickListener(this)
        relation.setOnClickListener(this)
        picker!!.setPikerCaseData(this)
    }

    override fun requestPermissionsSuccess() {
    }

    override fun refreshData() {
    }

    override fun getData() {
        mPresenter.findRelation()
    }

    override fun setLayoutID() = R.layout.act_complete

    override fun setUpData() {
        GlideUtil.getInstance().loadCircleImageSetErroImage(
            this,
            child!!.headerImg,
            R.mipmap.ic_bb,
            head
        )
        name.text = child!!.name
        // For schoolName "A" and clazzName "B" this shows "A ·B".
        class_school.text = child!!.schoolName + " ·" + child!!.clazzName
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.confirm -> toBind()
            R.id.relation -> relationPicker!!.show()
        }
    }

    private fun toBind() {
        // Stops the submit and shows a toast until the user has picked a relation.
        if (EmptyUtils.isEmpty(val_relation)) {
            toastShow("请选择关系")
            return
        }
        // The user id is read from shared preferences and defaults to an empty string when the key
        // is missing.
        val map = mutableMapOf<String, String>(
            "bindStatus" to "PASS",
            "clazzId" to child!!.clazzId,
            "familyRels" to val_relation,
            "familyUserId" to BaseApplication.Companion.sp.getString(Constans.USERID, "").orEmpty(),
            "schoolId" to child!!.schoolId,
            "studentId" to child!!.studentId
        )
        mPresenter.bindSuccess(map)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun findRelationSuccess(list: List<FamilyRels>) {
        listRelation = list
        initChild()
    }

    override fun getRetunData(savedInstanceState: Bundle?) = false
    override fun bindSuccess() {
        val intent = Intent()
        // Returns the whole FamilyRels object rather than just its name, so the calling screen
        // gets the full relation.
        intent.putExtra("rels", rels)
        setResult(100, intent)
        finish()
    }

    // position indexes relationStrs, which mirrors listRelation; picking position 1 stores
    // listRelation[1] and its name.
    override fun caseData(viewId: Int, position: Int) {
        rels = listRelation!![position]
        val_relation = listRelation!![position].name
    }


}
