/*
 * Provides an abstract base activity that wraps each screen's data-binding layout inside a shared
 * title bar and handles permission requests and activity results. onCreate sets the base layout
 * and status-bar padding and restores two shared values, then either attaches the child layout at
 * once or defers to getData. The child layout, stored in bd, is added into the base layout's
 * container, and the title-bar getters and setters act on the base binding. Permission requests
 * store their list in pm, so the launcher callback and the dialog button can reuse it; activity
 * launches store requestCode the same way for interceptLoginAgain.
 */
package com.solbero.jyb.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.KeyboardUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.ActivityRequestCode
import com.solbero.jyb.common.Constans.Companion.BASE_TITLE_HEIGHT
import com.solbero.jyb.common.Constans.Companion.CHOOSEBB
import com.solbero.jyb.common.Constans.Companion.STATUSBAR_HEIGHT
import com.solbero.jyb.common.Constans.Companion.UUID
import com.solbero.jyb.databinding.ActBaseTitleBinding
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.util.StatusBarUtil
import com.solbero.jyb.util.ToastUtil
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.pop.CommonPop
import com.google.android.material.imageview.ShapeableImageView

/**
 * Subclasses supply the child binding through setLayoutID, and the shared title-bar clicks are
 * routed to this class's onClick.
 */
abstract class  BaseAct<VB:ViewDataBinding> : AppCompatActivity(), View.OnClickListener {
    /**
     * Set only by setClidContentLayout, so reading it before initChild has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bd:VB
    private var view: View? = null
    private lateinit var baseBinding:ActBaseTitleBinding
    val REQUESTCODE = 401
    val RESULTCODE_0 = 0
    val RESULTCODE_100 = 100
    lateinit var inflater: LayoutInflater
    private val popPermission:CommonPop by lazy {
        CommonPop(this,this)
    }
    /**
     * Last permission list passed to requestPermissions; the launcher callback compares against
     * its size, and the dialog button relaunches it.
     */
    private var pm= arrayOf<String>()

    /**
     * The callback receives a map of permission name to granted flag.
     */
    private val requestPermissionLauncher= registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
    {
        var grantedMap= mutableMapOf<String,Boolean>()
        grantedMap=it.filter { it.value }.toMutableMap()
            // Continues only when every requested permission is granted: asking for two and
            // getting one gives a filtered size of 1 against 2, which shows the toast instead of
            // calling agreePermission.
            if(grantedMap.size != pm.size){
                ToastUtils.showShortToast("用户拒绝了权限可能导致部分功能无法使用")
            }else{
                agreePermission()
            }
    }

    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        interceptLoginAgain(result)
    }
    /**
     * Holds one pending code at a time, so a second launchActivity before the first returns
     * overwrites it.
     */
    var requestCode = 0
    var isInitChild = false
    abstract fun getData()
    /**
     * 是否注册EventBus
     *
     * @return
     */
    protected open fun isRegisterEventBus() :Boolean{ return false }
    abstract fun getRetunData(savedInstanceState: Bundle?):Boolean
    abstract fun setLayoutID():VB
    abstract fun initTitle()
    abstract fun initView()
    abstract fun setUpData()
    abstract fun refreshData()

    /**
     * 供子类重写，接收launchActivity()启动界面的返回结果
     * @param result ActivityResult
     */
    open fun onActivityResult(result: ActivityResult) {
    }

    /**
     * The base layout is set before initTitle and setOnclick, because both use views from
     * baseBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflater = LayoutInflater.from(this)
        baseBinding=DataBindingUtil.setContentView(this, R.layout.act_base_title)
        setImmersiveStatusBar()
        // Puts CHOOSEBB and UUID back into the shared Constans fields after the process is
        // recreated, using the keys written in onSaveInstanceState.
        if(savedInstanceState!=null){
           CHOOSEBB = savedInstanceState.getSerializable("saveChooseBB") as Student?
           UUID = savedInstanceState.getString("uuid","")
        }
        initTitle()
        setOnclick()

        // When getRetunData returns false, only getData runs and no child layout is attached here,
        // so bd stays unset until something calls initChild.
        if(getRetunData(savedInstanceState)){
            initChild()
        }else{
            getData()
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("saveChooseBB", CHOOSEBB)
        outState.putString("uuid", UUID)
        super.onSaveInstanceState(outState)
    }
    /**
     * 设置标题状态栏高度
     */
    private fun setImmersiveStatusBar() {
        StatusBarUtil.setImmersiveStatusBar(this, true)
        baseBinding.commonActTitleMainR.setPadding(
            0,
            STATUSBAR_HEIGHT,
            0,
            0
        )
    }
    //用于某些不含标题的地方统一状态栏高度显示
    fun setImmerseTitle(view:View){
        view.setPadding(0, STATUSBAR_HEIGHT, 0, 0)
    }
    /**
     * 禁止截屏
     */
    fun bindScreen() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
    private fun setOnclick() {
        baseBinding.commonActTitleMainLeft.setOnClickListener(this)
        baseBinding.commonActTitleMainLeftTv.setOnClickListener(this)
        baseBinding.commonActTitleMainRight.setOnClickListener(this)
        baseBinding.commonActTitleMainContent.setOnClickListener(this)
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec, so the title bar reports its natural height. If
     * the system dimen is missing, the status bar height stays -1. For example, a 120 px title bar
     * with a 72 px status bar stores 192 as BASE_TITLE_HEIGHT.
     */
    fun countHight() {
        baseBinding.commonActTitleMainR.measure(0, 0)
        val height = baseBinding.commonActTitleMainR.measuredHeight
        var statusBarHeight = -1
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        BASE_TITLE_HEIGHT = height + statusBarHeight
        STATUSBAR_HEIGHT = statusBarHeight
    }

    /**
     * Sets isInitChild first, then attaches the child, registers EventBus if requested, and calls
     * initView before setUpData so views exist before data is bound.
     */
    fun initChild() {
        isInitChild = true
        setClidContentLayout()
        if (isRegisterEventBus()) {
            EventBusUtil.register(this)
        }
        initView()
        setUpData()
    }

    private fun setClidContentLayout() {
        bd=setLayoutID()
        view =bd.root
        // LinearLayout params are used because they are applied to a view added into layoutMain;
        // MATCH_PARENT makes the child fill the area below the title.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        view?.layoutParams = layoutParams
        baseBinding.layoutMain.addView(view)
        // Lets LiveData bound in the child layout update the views while this activity is active.
        bd.lifecycleOwner  = this
    }

    open fun toastShow2(s: String?) {
        // Uses the application context, so the toast is not tied to this activity's window.
        ToastUtil.createToastConfig().ToastShow(applicationContext,s)
    }
    open fun toastShow(s: String?) {
        Toast.makeText(applicationContext, s, Toast.LENGTH_SHORT).show()
    }
    open fun toastShowCenter(s: String?,subText:String?,image:Int) {
        ToastUtil.createToastConfig().ToastImageShow(this,image,s, subText);
    }
    open fun startIntentAct(context: Context?,cl:Class<*>?){
        startActivity(Intent(context, cl))
    }
    open fun getLyContentView(): View? {
        return view
    }
    open fun getBtnLeft(): ImageView {
        return baseBinding.commonActTitleMainLeft
    }
    open fun getBtnRight(): TextView {
        return baseBinding.commonActTitleMainRight
    }
    open fun getBtnRight2(): TextView {
        return baseBinding.commonActTitleMainRight2
    }
    open fun getBtnRight3(): TextView {
        return baseBinding.commonActTitleMainRight3
    }
    open fun getTvLeft(): TextView {
        return baseBinding.commonActTitleMainLeftTv
    }

    open fun getTitleIc(): ShapeableImageView {
        return baseBinding.commonActTitleIc
    }

    open fun setTitle(s: String?) {
        baseBinding.commonActTitleMainContent.text = s
    }

    open fun setTitleData(s: String?) {
        baseBinding.actTitleMainContentData.visibility = View.VISIBLE
        baseBinding.actTitleMainContentData.text = s
    }

    /**
     * Overrides the framework setTitle so that a string resource is written to the custom title
     * TextView.
     */
    override fun setTitle(strId: Int) {
        baseBinding.commonActTitleMainContent.text =getString(strId)
    }
    open fun getTvTitle(): TextView {
        return baseBinding.commonActTitleMainContent
    }

    open fun setBtnLeftRes(resId: Int) {
        baseBinding.commonActTitleMainLeft.setBackgroundResource(resId)
    }

    open fun setBtnLeftRes(drawable: Drawable?) {
        baseBinding.commonActTitleMainLeft.setImageDrawable(drawable)
    }
    open fun setBtnRightRes(resId: Int) {
        baseBinding.commonActTitleMainRight.setBackgroundResource(resId)
    }

    open fun hideTitleView() {
        baseBinding.commonActTitleMainR.visibility = View.GONE
    }

    open fun showTitleView() {
        baseBinding.commonActTitleMainR.visibility = View.VISIBLE
    }

    open fun getTitleView(): View {
        return baseBinding.commonActTitleMainR
    }

    open fun hideBtnLeft() {
        baseBinding.commonActTitleMainLeft.visibility = View.GONE
    }

    open fun hideBtnRight() {
        baseBinding.commonActTitleMainRight.visibility = View.GONE
    }

    // Subclasses read the right title button as a property, as from a Java base.
    @get:JvmName("btnRightView") val btnRight: TextView get() = getBtnRight()

    /** 手指抬起时按需隐藏软键盘 */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (me.action == MotionEvent.ACTION_UP) {
            // Only finger-up events are checked, and super is still called, so touches reach their
            // views whether or not the keyboard is hidden.
            if (KeyboardUtils.isShouldHideKeyboard(currentFocus, me))
                KeyboardUtils.hideSoftInput(this)
        }
        return super.dispatchTouchEvent(me)
    }

    /**
     * Handles results from the older startActivityForResult path only. With code 401, result 0
     * finishes this screen and result 100 opens MainActivity. Results from activityLauncher go to
     * interceptLoginAgain instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 401 && resultCode == 0) {
            loginFailCloseActivity()
        } else if (requestCode == 401 && resultCode == 100) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * 注意了：只有使用requestPermissions()请求权限时，这个方法才会执行
     * 也就是说：使用requestPermissions()时，请重写这个方法
     */
    open fun agreePermission(){
        // An empty pm means requestPermissions was never called, so this default only logs.
        // Overrides carry the real granted-permission work.
        if(pm.size==0){
            Log.e("权限错误","请调用requestPermissions()请求权限")
        }
    }

    /**
     * 启动界面并记录请求码，返回结果由interceptLoginAgain()处理
     * @param intent Intent
     */
    fun launchActivity(intent: Intent, requestCode:Int=0) {
        this.requestCode = requestCode
        activityLauncher.launch(intent)
    }

    /**
     * The recursive launchActivity uses the default code 0, which resets requestCode, so
     * MainActivity's own result goes to the open onActivityResult.
     */
    private fun interceptLoginAgain(result: ActivityResult) {
        if (requestCode ==ActivityRequestCode.REQUESTCODE_LOGIN_AGAIN && result.resultCode == Activity.RESULT_OK) {
            launchActivity(Intent(this, MainActivity::class.java))
        }else{
            onActivityResult(result)
        }
    }

    /**
     * 请求单个或多个权限，请把请求的权限放进pm参数
     */
    fun requestPermissions(pm:Array<String>,msgContent:String=""){
        this.pm = pm
        // With no message, the system request starts at once; with a message, missing permissions
        // first show the explanation popup.
        if(msgContent.isEmpty()){
            requestPermissionLauncher.launch(this.pm)
        }else {
            checkPermissions(pm, msgContent)
        }
    }
    /**
     * 检查权限
     * 注意了：只有使用requestPermissions()请求权限时，这个方法才会执行
     */
    private fun checkPermissions(pm:Array<String>,msgContent:String) {
        // Collects the permissions that are not yet granted; if all of them are already held,
        // agreePermission runs without any system prompt.
        var denyMap= mutableListOf<String>()
        pm.forEach {
            val result = ContextCompat.checkSelfPermission(this,  it);
            if(result != PackageManager.PERMISSION_GRANTED){
                denyMap.add(it)
            }
        }
        if(denyMap.isNotEmpty()){//说明不是全部权限都同意
            showPermissionRationaleDialog(msgContent)
        }else{
            agreePermission()
        }
    }

    private fun showPermissionRationaleDialog(msgContent:String) {
        popPermission.setBtnOnlyOne("确定","",msgContent)
        // Anchors the popup to bd.root, so this path needs initChild to have run first.
        popPermission.showAtLocation(bd.root, Gravity.CENTER,0,0)
    }

    override fun onClick(v: View){
        when (v.id) {
            R.id.common_act_title_main_left -> {
                closeActivity(RESULT_OK)
            }
            // Pressing the popup's button closes it and starts the system request with the stored
            // pm list.
            R.id.pop_btn1->{
                popPermission.dismiss()
                requestPermissionLauncher.launch(pm)
            }
        }
    }
    private fun loginFailCloseActivity() {
        finish()
    }

    /**
     * 关闭当前界面，并设置返回码
     *
     * @param code，这个在一个Activity要等待另外一个Activity返回结果时，特别有用。
     */
    fun closeActivity(code: Int) {
        // The result code must be set before finish so the caller receives it.
        this.setResult(code)
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        // 反注册EventBus
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this)
        }
    }
}
