/*
 * Lets the user switch between a teacher view and a parent view, each a fragment in the same
 * container, and reports the choice when leaving. initView reads the starting index from the
 * intent. setUpData then sends a click to the matching button, so the fragment and the button
 * styling are set on the same path. showFragment creates each fragment on first use and later only
 * hides and shows it. identityIndex tracks the visible tab until finishResult saves it as an
 * identity string and returns it with result code 100.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.mvp.ui.fragment.ThisParentFragment
import com.solbero.jyb.mvp.ui.fragment.ThisTeacherFragment
import kotlinx.android.synthetic.main.act_identity.*

/**
 * description : 选择身份
 */
class ChooseIdentityActivity : BaseActivity() {

    // 0 means teacher and any other value means parent wherever it is read. showFragment
    // overwrites it, so it always follows the tab on screen.
    private var identityIndex=0 //初始是哪个身份进来的

    // Created on first show and reused afterwards, so it is added to the container at most once
    // per activity.
    private var teacherFragment: ThisTeacherFragment? = null

    private var parentFragment: ThisParentFragment? = null

    // Each showFragment call begins a new transaction, because a committed transaction cannot be
    // reused.
    private lateinit var transAction: FragmentTransaction

    override fun initTitle(){
        hideTitleView()
    }

    override fun initView() {
        // Falls back to 0, the teacher tab, when the caller sent no extra.
        identityIndex = intent.getIntExtra("identityIndex", 0)
        //沉浸状态栏
        setImmerseTitle(identity_main)
        //返回
        identity_back.setOnClickListener(this)
        //老师
        identity_teacher.setOnClickListener(this)
        //家长
        identity_parent.setOnClickListener(this)
    }

    override fun setUpData() {
        // Goes through onClick rather than showFragment so the two buttons are restyled to match
        // the first fragment shown.
        if (identityIndex == 0) {
            onClick(identity_teacher)
        } else {
            onClick(identity_parent)
        }
    }

    private fun showFragment(position: Int) {
        identityIndex = position
        transAction = supportFragmentManager.beginTransaction()
        // Hiding both first leaves only the fragment chosen below visible.
        hideFragment(transAction)
        when (position) {
            0 -> if (teacherFragment != null) {
                transAction.show(teacherFragment!!)
            } else {
                teacherFragment = ThisTeacherFragment()
                transAction.add(R.id.fragment_identity, teacherFragment!!)
            }
            1 -> if (parentFragment != null) {
                transAction.show(parentFragment!!)
            } else {
                parentFragment = ThisParentFragment()
                transAction.add(R.id.fragment_identity, parentFragment!!)
            }
        }
        // Commits even if the activity state was already saved. Such a commit can be lost on
        // restore.
        transAction.commitAllowingStateLoss()
    }

    private fun hideFragment(ft: FragmentTransaction) {
        if (teacherFragment != null) ft.hide(teacherFragment!!)
        if (parentFragment != null) ft.hide(parentFragment!!)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishResult calls finish(), and the default back handling still runs afterwards.
            finishResult()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.identity_back -> {
                //返回
                finishResult()
            }
            R.id.identity_teacher -> {
                //老师
                showFragment(0)
                identity_teacher.setBackgroundResource(R.drawable.shape_login_btn2)
                identity_teacher.setTextColor(Color.WHITE)
                identity_parent.setBackgroundColor(Color.TRANSPARENT)
                identity_parent.setTextColor(Color.parseColor("#6A3B00"))
            }
            R.id.identity_parent -> {
                //家长
                showFragment(1)
                identity_teacher.setBackgroundColor(Color.TRANSPARENT)
                identity_teacher.setTextColor(Color.parseColor("#6A3B00"))
                identity_parent.setBackgroundResource(R.drawable.shape_login_btn2)
                identity_parent.setTextColor(Color.WHITE)
            }
        }
    }

    private fun finishResult() {
        // When Constans.CHOOSEBB is empty, the teacher identity is saved whichever tab is showing.
        if (EmptyUtils.isEmpty(Constans.CHOOSEBB)) {
            identityIndex = 0
        }
        BaseApplication.sp.putString(
            Constans.IDENTITY,
            if (identityIndex == 0) UserIdentity.TEACHER.identity else UserIdentity.PATRIARCH.identity
        )
        val intent = Intent()
        intent.putExtra("identityIndex", identityIndex)
        setResult(100, intent)
        finish()
    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {

    }

    override fun setLayoutID(): Int {
        return R.layout.act_identity
    }
}
