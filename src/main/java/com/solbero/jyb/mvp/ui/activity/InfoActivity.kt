/*
 * Lets the user edit profile data in one of two tabs, "my info" and "bb info", which share one
 * container, plus a save button and a confirmation popup for unsaved edits. getData asks the
 * presenter for the user, and getInfoSuccess stores it; setUpData then shows tab 0, which needs
 * that user. Tab clicks, the back key and the back buttons first ask
 * myInfoFragment.queryHasChange(). If it has changes, they open hintPop and record in tabChange
 * whether discarding should switch tabs or leave. The popup's left button discards the edits and
 * its right button saves.
 */
package com.solbero.jyb.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.mvp.contract.InfoContract
import com.solbero.jyb.mvp.presenterImpl.InfoPresenterImpl
import com.solbero.jyb.mvp.ui.fragment.BBInfoFragment
import com.solbero.jyb.mvp.ui.fragment.MyInfoFragment
import com.solbero.jyb.mvp.ui.other.HintPop

class InfoActivity : BaseActivity(), InfoContract.View {

    /**
     * Created lazily but first touched in the init block, so the presenter is attached while the
     * activity is constructed; onDestroy detaches it.
     */
    private val mPresenter by lazy { InfoPresenterImpl(this) }
    /**
     * Holds the transaction most recently begun by showFragment and is replaced on every call.
     */
    private lateinit var transAction: FragmentTransaction
    /**
     * Each fragment is created on its first showing and afterwards only hidden or shown, so
     * unsaved edits in it survive tab switches.
     */
    private var myInfoFragment: MyInfoFragment? = null
    private var bbInfoFragment: BBInfoFragment? = null
    /**
     * 0 means my info and 1 means bb info; it picks which fragment the save button saves and which
     * way a pending switch goes.
     */
    private var pagePosition: Int = 0
    /**
     * True only when the popup was opened by a tab click whose switch is still pending; false
     * makes the discard path finish the activity instead.
     */
    private var tabChange: Boolean = false   //tab切换的是否给出提示

    private var userInfo: UserInfoBean? = null
    private var hintPop: HintPop? = null


    init {
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_info
    }

    override fun initTitle() {
        setTitle("我的资料")
        btnRight.text = "保存"
    }

    override fun initView() {
        // The popup's buttons arrive in onClick as common_pop_hint_btn_left (discard) and
        // common_pop_hint_btn_right (save).
        hintPop = HintPop(this, "将此次编辑保存？", "选择是否保存此次编辑内容", this, 1)
        hintPop?.setLeftString("不保存")
        hintPop?.setRightString("保存")
        // The bb tab is clickable only for non-teacher users with Constans.CHOOSEBB set; otherwise
        // it is drawn in #806A3B00, the same colour at 0x80 alpha, and its listener is removed.
        if (ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity && Constans.CHOOSEBB != null) {
            findViewById<TextView>(R.id.bb_info).setTextColor(Color.parseColor("#6A3B00"))
            findViewById<TextView>(R.id.bb_info).setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.bb_info).setTextColor(Color.parseColor("#806A3B00"))
            findViewById<TextView>(R.id.bb_info).setOnClickListener(null)
        }
        findViewById<TextView>(R.id.my_info).setOnClickListener(this)
        findViewById<ImageView>(R.id.info_back).setOnClickListener(this)
        findViewById<TextView>(R.id.info_save).setOnClickListener(this)

    }

    override fun getData() {
        mPresenter.getInfo()
    }

    override fun setUpData() {
        // showFragment(0) dereferences userInfo!!, so getInfoSuccess must already have stored the
        // user when this runs.
        showFragment(0)
    }

    /*显示fragment的方法*/
    private fun showFragment(position: Int) {
        pagePosition = position
        // Hiding every existing fragment and then showing or adding the target in the same
        // transaction leaves exactly one fragment visible after the commit.
        transAction = supportFragmentManager.beginTransaction()
        hideFragment(transAction)
        when (position) {
            0 -> {  //我的资料
                if (null != myInfoFragment) {
                    transAction.show(myInfoFragment!!)
                } else {
                    // Built once with the loaded user; later calls for tab 0 only show this same
                    // instance.
                    myInfoFragment = MyInfoFragment(userInfo!!)
                    transAction.add(R.id.fragment_info, myInfoFragment!!)
                }
            }
            1 -> {  //bb的资料
                if (null != bbInfoFragment) {
                    transAction.show(bbInfoFragment!!)
                } else {
                    bbInfoFragment = BBInfoFragment()
                    transAction.add(R.id.fragment_info, bbInfoFragment!!)
                }
            }
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state was saved,
        // though the switch may then be lost on restore.
        transAction.commitAllowingStateLoss()
    }

    /*隐藏所有的fragment*/
    private fun hideFragment(ft: FragmentTransaction) {
        myInfoFragment?.let { ft.hide(it) }
        bbInfoFragment?.let { ft.hide(it) }
    }


    /*当点击返回键时，判断是否有数据有编辑，弹出是否保存的框*/
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The back key is consumed here and routed through closeActivity, so it gets the same
            // unsaved-changes check as the on-screen back button.
            KeyEvent.KEYCODE_BACK -> {
                closeActivity(100)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /*当点击左上角的返回按钮或者返回键，关闭当前界面时,判断有没有数据变化，有的话弹出提示框*/
    override fun closeActivity(code: Int) {
        // Only the my-info fragment is asked for changes; resetting tabChange makes a discard in
        // the popup finish the screen.
        if (myInfoFragment!=null && myInfoFragment!!.queryHasChange()){
            hintPop!!.showAtLocation(findViewById<LinearLayout>(R.id.info_main),Gravity.CENTER,0,0)
            tabChange=false
            return
        }
        // Without changes the caller's code is set as the result (100 from every caller here) and
        // the screen closes.
        setResult(code)
        finish()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.bb_info -> {   //切换到bb的资料
                // myInfoFragment!! needs setUpData to have run. With changes, the switch to tab 1
                // is remembered and the user is asked; otherwise the active tab gets
                // shape_login_btn2 with white text and the other gets colour 0 with #6A3B00 text.
                if (myInfoFragment!!.queryHasChange()){
                    tabChange=true
                    hintPop?.showAtLocation(findViewById<LinearLayout>(R.id.info_main),Gravity.CENTER,0,0)
                }else{
                    tabChange=false
                    showFragment(1)
                    findViewById<TextView>(R.id.my_info).setBackgroundColor(0)
                    findViewById<TextView>(R.id.my_info).setTextColor(Color.parseColor("#6A3B00"))
                    findViewById<TextView>(R.id.bb_info).setBackgroundResource(R.drawable.shape_login_btn2)
                    findViewById<TextView>(R.id.bb_info).setTextColor(Color.WHITE)
                }
            }
            R.id.my_info -> {   //切换到我的
                if (myInfoFragment!!.queryHasChange()){
                    hintPop!!.showAtLocation(findViewById<LinearLayout>(R.id.info_main),Gravity.CENTER,0,0)
                    // A switch is pending only when tab 1 is showing. Clicking my_info while on
                    // tab 0 with edits still opens the popup, but discarding then finishes the
                    // activity.
                    tabChange=pagePosition!=0
                }else{
                    tabChange=false
                    showFragment(0)
                    // The tab colours are changed only when the bb tab is available, matching the
                    // check in initView.
                    if (ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity && Constans.CHOOSEBB != null){
                        findViewById<TextView>(R.id.my_info).setBackgroundResource(R.drawable.shape_login_btn2)
                        findViewById<TextView>(R.id.my_info).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.bb_info).setBackgroundColor(0)
                        findViewById<TextView>(R.id.bb_info).setTextColor(Color.parseColor("#6A3B00"))
                    }
                }
            }
            // Covers both this layout's back icon and the shared title bar's left button.
            R.id.info_back,R.id.common_act_title_main_left->{
                closeActivity(100)
            }
            R.id.info_save,R.id.common_act_title_main_right->{
                // The save goes to whichever fragment pagePosition names; each call is skipped if
                // that fragment was never created.
                if(pagePosition ==0){
                    myInfoFragment?.saveMyInfo()
                }else{
                    bbInfoFragment?.saveBBinfo()
                }
            }
            R.id.common_pop_hint_btn_left->{
                hintPop?.dismiss()
                // Discard the edits: the fragment resets itself from its data, then either the
                // pending tab switch happens or the activity finishes without setting a result.
                myInfoFragment?.setUpData()
                // A pending switch goes to the tab opposite pagePosition, e.g. pagePosition 0
                // gives showFragment(1) and highlights the bb tab.
                if (tabChange) {
                    tabChange=false
                    if (pagePosition == 0) {
                        showFragment(1)
                        findViewById<TextView>(R.id.my_info).setBackgroundColor(0)
                        findViewById<TextView>(R.id.my_info).setTextColor(Color.parseColor("#6A3B00"))
                        findViewById<TextView>(R.id.bb_info).setBackgroundResource(R.drawable.shape_login_btn2)
                        findViewById<TextView>(R.id.bb_info).setTextColor(Color.WHITE)
                    } else {
                        showFragment(0)
                        findViewById<TextView>(R.id.my_info).setBackgroundResource(R.drawable.shape_login_btn2)
                        findViewById<TextView>(R.id.my_info).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.bb_info).setBackgroundColor(0)
                        findViewById<TextView>(R.id.bb_info).setTextColor(Color.parseColor("#6A3B00"))
                    }
                } else {
                    finish()
                }
            }
            R.id.common_pop_hint_btn_right->{
                hintPop?.dismiss()
                // Reuses the save branch by faking a click on info_save; tabChange is left
                // untouched, so no tab switch or finish follows here.
                onClick(findViewById<TextView>(R.id.info_save))
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getInfoSuccess(user: UserInfoBean) {
        // Stored before initChild runs, and before showFragment(0) needs it for the first
        // MyInfoFragment.
        userInfo = user
        initChild()
    }


    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return false
    }

    override fun refreshData() {

    }

    override fun requestPermissionsSuccess() {

    }
}
