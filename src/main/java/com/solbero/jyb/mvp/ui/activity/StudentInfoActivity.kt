/*
 * Shows one student's details and family contacts, and lets the user phone a contact. getData
 * reads the Student from the launching intent and queries its family; the result fills both the
 * adapter and familyS, which later lookups by position rely on. Tapping a contact stores its
 * position and shows a popup; confirming asks for CALL_PHONE and, if granted, dials that contact.
 */
package com.solbero.jyb.mvp.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.model.bean.FamilyBean
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.mvp.ui.adapter.StudentPatriarchAdapter
import com.solbero.jyb.mvp.ui.other.RemoveFamilyPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.google.android.material.imageview.ShapeableImageView
import com.tbruyelle.rxpermissions2.RxPermissions

class StudentInfoActivity : BaseActivity(),
    OnItemClickListener {
    private val adapter by lazy { StudentPatriarchAdapter() }
    /**
     * Copy of the loaded family list, indexed by the same positions as the adapter; stays null
     * until the query succeeds.
     */
    private var familyS: MutableList<Family>? = null
    private val pop by lazy { RemoveFamilyPop(this, this) }
    private var student: Student? = null
    private val pm = arrayOf(
        Manifest.permission.CALL_PHONE,
    )
    /**
     * Row last tapped in the contact list; requestPermissions reads it when dialling, so it must
     * point into familyS.
     */
    private var position = 0
    override fun initTitle() {
        setTitle("学生信息")
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.student_patriarch).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.student_patriarch).adapter = adapter
        adapter.setOnItemClickListener(this)
        // Tapping the student header passes the current Student to BBInfoActivity with request
        // code 200.
        findViewById<ConstraintLayout>(R.id.student_info_view).setOnClickListener {
            val intent = Intent(
                this,
                BBInfoActivity::class.java
            )
            intent.putExtra("BBINFO", student)
            startActivityForResult(intent, 200)
        }
    }

    override fun setLayoutID(): Int {
        return R.layout.act_student_info
    }

    override fun getData() {
        // The cast is not nullable, so a missing "student" extra throws here; BBTwoNodeAdapter
        // puts the extra under this key. Every later student!! depends on this having run.
        student = intent.getSerializableExtra("student") as Student
        HttpMethod.getInstance().queryFamily(
            student!!.clazzId,
            student!!.schoolId,
            student!!.id,
            1,
            1000,
            ProgressSubscriber(this, true, object : SubscriberOnNextListenter<FamilyBean> {
                // On success the list goes to both familyS and the adapter, so tap positions map
                // to the same entries. On error nothing happens, leaving the list empty and
                // familyS null.
                override fun next(t: FamilyBean) {
                    initChild()
                    familyS = t.list.toMutableList()
                    adapter.setList(t.list)
                }

                override fun getErr(i: Int) {}
            })
        )
    }

    override fun refreshData() {}
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return false
    }

    /**
     * Needs student set by getData beforehand.
     */
    override fun setUpData() {
        GlideUtil.getInstance().loadCircleImage(this, student!!.headerImg, findViewById<ShapeableImageView>(R.id.student_head))
        findViewById<TextView>(R.id.student_name).text = student!!.name
        // A sex value of 1 shows the male icon; any other value, e.g. 2 or 0, shows the female
        // icon.
        findViewById<ImageView>(R.id.student_sex).setImageResource(if (student!!.sex == 1) R.mipmap.ic_sex_man else R.mipmap.ic_sex_women)
        findViewById<TextView>(R.id.student_birthday).text = "生日：" + student!!.birthTime
        findViewById<TextView>(R.id.student_class).text = "班级：" + student!!.clazzName
    }

    /**
     * Example: tapping row 2 stores 2 and shows familyS[2]'s name with its relation in brackets,
     * plus its telephone.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.position = position
        pop.setMessage2(
            familyS!![position].familyName + " （" + familyS!![position].familyRels.describe + "）",
            familyS!![position].familyTelephone
        )
        pop.showAtLocation(findViewById<LinearLayout>(R.id.student_info_main), Gravity.CENTER, 0, 0)
    }

    /**
     * Cancel only closes the popup; confirm starts the permission request and then closes it, so
     * the dial happens later in the permission callback.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.pop_remove_family_cancel -> pop.dismiss()
            R.id.pop_remove_family_confirm -> {
                requestPermissions()
                pop.dismiss()
            }
        }
    }

    /**
     * 请求获取到权限
     */
    private fun requestPermissions() {
        val permissions = RxPermissions(this)
        // requestEachCombined emits one combined result for all permissions in pm, here just
        // CALL_PHONE. Both denial branches show the same toast; the last covers a denial with no
        // rationale to show.
        permissions.requestEachCombined(*pm).subscribe { permission ->
            if (permission.granted) {
                val intent = Intent()
                intent.action = Intent.ACTION_CALL //设置开启系统拨号器的动作
                intent.data =
                    Uri.parse("tel:" + familyS!![position].familyTelephone) //设置拨打电话的数据信息
                startActivity(intent)
            } else if (permission.shouldShowRequestPermissionRationale) {
                //只是用户拒绝了权限
                Toast.makeText(this, "用户拒绝了权限可能导致部分功能无法使用", Toast.LENGTH_SHORT).show()
            } else {
                //用户选择"拒绝同时禁止再次申请此权限"
                Toast.makeText(
                    this,
                    "用户拒绝了权限可能导致部分功能无法使用",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }
}
