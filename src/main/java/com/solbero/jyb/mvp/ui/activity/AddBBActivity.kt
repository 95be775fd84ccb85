/*
 * Collects a new child's name, class, sex, birthday and parent phone, then sends them to
 * AddBBPresenterImpl as a string map when the title's right button is pressed. The class comes
 * from ChooseClassActivity through startActivityForResult with code 100. Sex is reported by a
 * PikerUtils options picker through caseData. On addSuccess the chosen class id goes back to the
 * caller with result code 100 and the screen closes. The presenter is attached during construction
 * and detached in onDestroy.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.example.codeutils.utils.KeyboardUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Clazzes
import com.solbero.jyb.mvp.contract.ADDBBContract
import com.solbero.jyb.mvp.presenterImpl.AddBBPresenterImpl
import com.solbero.jyb.util.PikerUtils
import kotlinx.android.synthetic.main.act_add_bb.*

/**
 *@description: 添加宝宝
 *
 */
class AddBBActivity : BaseActivity(), PikerUtils.PikerCaseTime, PikerUtils.PikerCaseData,
    ADDBBContract.View {

    private var picker: PikerUtils? = null
    private var timePicker: TimePickerView? = null
    private var sexPicker: OptionsPickerView<String>? = null
    // -1 means no sex has been chosen yet. caseData sets it to the picker position, 0 for 女 or 1
    // for 男, and it is sent as the "sex" field.
    private var sexValue = -1
    // Stays empty until a class comes back from ChooseClassActivity, and submission is refused
    // while it is empty.
    private var classID = ""

    private val mPresenter by lazy { AddBBPresenterImpl(this) }

    // Runs during construction, so creating mPresenter here also triggers its lazy initializer
    // before any view callback.
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {

        picker = PikerUtils(this)

        // The option order matters: position 0 is 女 and 1 is 男, which the icon choice in caseData
        // and the sent sex value rely on.
        sexPicker = picker!!.initPiker(bb_sex, arrayListOf("女", "男"), R.id.bb_sex)
        picker!!.setPikerCaseTime(this)
        picker!!.setPikerCaseData(this)

        add_bb_choose_class_L.setOnClickListener(this)
        add_bb_choose_sex_L.setOnClickListener(this)
        add_bb_choose_birthday_L.setOnClickListener(this)
    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true

    }

    override fun refreshData() {

    }

    override fun setUpData() {

    }

    override fun initTitle() {
        setTitle("添加宝宝")
        btnRight.text = "确认"
    }

    override fun setLayoutID(): Int {
        return R.layout.act_add_bb
    }

    //选择生日
    override fun caseTime(time: String?) {
    }

    //选择性别
    override fun caseData(viewId: Int, position: Int) {
        when (viewId) {
            R.id.bb_sex -> {
                sexValue = position
                // Position 0 shows the women icon, and any other position shows the man icon.
                val women = if (position == 0) {
                    resources.getDrawable(R.mipmap.ic_sex_women)
                } else {
                    resources.getDrawable(R.mipmap.ic_sex_man)
                }
                bb_sex.setCompoundDrawablesWithIntrinsicBounds(women, null, null, null)
            }
        }
    }

    override fun addSuccess() {
        val intent = Intent()
        intent.putExtra("clazzId", classID)
        // Returns the class id under "clazzId" with result code 100.
        setResult(100, intent)
        finish()

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.add_bb_choose_birthday_L -> {
                //选择生日
                timePicker = picker!!.initTimePicker(bb_birthday, 2)
                timePicker!!.show()
            }
            R.id.add_bb_choose_sex_L -> {
                KeyboardUtils.hideSoftInput(this)
                //选择性别
                sexPicker!!.show()

            }
            R.id.add_bb_choose_class_L -> {
                //班级
                startActivityForResult(Intent(this, ChooseClassActivity::class.java), 100)
            }

            R.id.common_act_title_main_right -> {
                //确认
                if (bb_name.text.toString().isEmpty()) {
                    toastShow("请输入宝宝姓名")
                    return
                }
                if (classID.isEmpty()) {
                    toastShow("请选择班级")
                    return
                }
                if (sexValue == -1) {
                    toastShow("请选择性别")
                    return
                }
                if (bb_birthday.text.toString().isEmpty()) {
                    toastShow("请选择生日")
                    return
                }
                if (bb_family_phone.text.toString().isEmpty()) {
                    toastShow("请输入家长手机号")
                    return
                }
                addBB()
            }

        }

    }

    override fun requestPermissionsSuccess() {
    }

    private fun addBB() {
        val addMap = mutableMapOf<String, String>()
        addMap.put("birthTime", bb_birthday.text.toString())
        addMap.put("clazzId", classID)
        addMap.put("contacts", bb_family_phone.text.toString())
        addMap.put("name", bb_name.text.toString())
        // A null teacher school id is sent as an empty string instead of being left out.
        addMap.put("schoolId", Constans.TEACHERSCHOOLID ?: "")
        addMap.put("sex", sexValue.toString())
        // Every new child is submitted with stuStatus "1".
        addMap.put("stuStatus", "1")
        mPresenter.add(addMap)
    }

    /**
     * 获取班级
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 answered with result 100 is accepted. ChooseClassActivity sets 100 only
        // when a class is selected, so otherwise the earlier class and classID stay as they were.
        if (requestCode == 100 && resultCode == 100) {
            // ChooseClassActivity puts the selected Clazzes under "clazz" whenever it returns 100.
            val clazz: Clazzes = data?.getSerializableExtra("clazz") as Clazzes
            bb_class.text = clazz.clazzName
            classID = clazz.clazzId
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

    }


}
