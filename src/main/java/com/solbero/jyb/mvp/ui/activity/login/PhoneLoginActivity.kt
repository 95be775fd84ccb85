/*
 * Login screen that hosts five fragments in a ViewPager2 with swiping disabled, so pages change
 * only through cutPage. Each page selection waits 50 ms, then records pageIndex, adjusts the
 * title-bar toggle, WeChat and protocol views for that page, and resizes the pager to the page's
 * content. getCode moves to the code page once the request succeeds. login saves the login data,
 * then fetches user info, and only after both succeed sets result 100 and finishes. The actionType
 * extra decides which login options show, and value 2 opens straight onto the forgot-password
 * page.
 */
package com.solbero.jyb.mvp.ui.activity.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.mvp.ui.activity.ProtocolActivity
import com.solbero.jyb.mvp.ui.adapter.LivePageAdapter
import com.solbero.jyb.mvp.ui.fragment.login.SetPWDFragment
import com.solbero.jyb.mvp.ui.fragment.login.VerifyCodeFragment
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.fragment.login.ForgetFragment
import com.solbero.jyb.view.fragment.login.PWDLoginFragment
import com.solbero.jyb.view.fragment.login.PhoneLoginFragment

/**
 * fragment化后的登录Activity
 */
class PhoneLoginActivity : BaseActivity() ,CompoundButton.OnCheckedChangeListener{

    /**
     * List order defines the page positions used by pageIndex and cutPage: 0 phone, 1 code, 2
     * password, 3 forget, 4 set password.
     */
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * These same lazily created instances are both added to the pager and called directly later,
     * such as codeFragment.showVerifyPop and forgetFragment.cleanEditTextContent.
     */
    private val phoLoginFragment by lazy {   PhoneLoginFragment() }
    private val codeFragment by lazy {  VerifyCodeFragment() }
    private val pwdLoginFragment by lazy {   PWDLoginFragment() }
    private val forgetFragment by lazy {   ForgetFragment() }
    private val setPwdFragment by lazy {   SetPWDFragment() }
    var phone:String=""
    var unionid : String? =""

    var isPhoLogin = true//true是手机验证码登录     false是密码登录

    var verifySMSCode: String = ""

    private var pageIndex = 0 //  0表示手机号登录    1表示验证码输入  2表示密码登录     3表示忘记密码  4表示设置密码

    /**
     * Three states: the Boolean from getCode, or null after pages 0 and 2 are shown; page 1 opens
     * the popup only when it is true.
     */
    var showVerifyPop : Boolean? = null

    var actionType = 0


    override fun setLayoutID(): Int=R.layout.act_login_base

    override fun setUpData() {

    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true

    override fun refreshData() {
    }

    override fun initView() {
        // actionType is read before setVisibleActionType runs below, because that method branches
        // on it. A missing extra counts as 0.
        actionType = intent.getIntExtra("actionType",0)
        unionid = intent.getStringExtra("unionid")
        setImmerseTitle(findViewById(R.id.back_L))
        findViewById<TextView>(R.id.common_register_protocol1).setOnClickListener(this)
        findViewById<TextView>(R.id.common_register_protocol2).setOnClickListener(this)
        findViewById<TextView>(R.id.common_register_protocol3).setOnClickListener(this)
        findViewById<ImageView>(R.id.login_wechat).setOnClickListener(this)
        findViewById<ImageView>(R.id.login_back).setOnClickListener(this)
        findViewById<TextView>(R.id.login_type).setOnClickListener(this)
        findViewById<CheckBox>(R.id.login_check).setOnCheckedChangeListener(this)
        initViewPager()

        setVisibleActionType()
    }

    /**
     * 0 shows the password toggle and WeChat, 1 hides both, and 2 jumps to the forget page; other
     * values change nothing. It is run again whenever page 0 is shown, so page 0 always follows
     * the actionType rules.
     */
    private fun setVisibleActionType(){
        when(actionType){
            0->{

                findViewById<TextView>(R.id.login_type).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.login_wechat).visibility=View.VISIBLE
            }
            1->{
                findViewById<TextView>(R.id.login_type).visibility=View.GONE
                findViewById<ImageView>(R.id.login_wechat).visibility=View.GONE
            }
            2->{
                // Runs inside initView after initViewPager, so the adapter is already set when the
                // page is switched.
                cutPage(3)
            }
        }
    }

    private fun initViewPager() {
        mFragmentList.add(phoLoginFragment)
        mFragmentList.add(codeFragment)
        mFragmentList.add(pwdLoginFragment)
        mFragmentList.add(forgetFragment)
        mFragmentList.add(setPwdFragment)
        findViewById<ViewPager2>(R.id.login_vp2).adapter = LivePageAdapter(mFragmentList, this)
        // With swiping off, the user cannot leave a page by gesture, so the page-dependent views
        // stay in step with pageIndex.
        findViewById<ViewPager2>(R.id.login_vp2).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.login_vp2).offscreenPageLimit
        findViewById<ViewPager2>(R.id.login_vp2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {

                // The work runs 50 ms later on this thread's looper. If the fragment view is still
                // null then, the pager height is left as it was.
                Handler(Looper.myLooper()!!).postDelayed({
                    val newFragment = mFragmentList[position]
                    val view = newFragment.view
                    pageIndex = position
                    setLoginTypeTextAndViewStatus()
                    if (view != null)
                        updatePagerHeightForChild(view, findViewById(R.id.login_vp2))
                }, 50)


            }
        })
    }

    /**
     * Page 4 has no branch, so it keeps whatever visibility the page before it left.
     */
    private fun setLoginTypeTextAndViewStatus(){
        when (pageIndex) {
            0 -> {
                findViewById<TextView>(R.id.login_type).setText("密码登录")
                findViewById<LinearLayout>(R.id.protocol_l).visibility=View.VISIBLE
                setVisibleActionType()
                showVerifyPop = null
            }
            1 -> {
                if(showVerifyPop != null && showVerifyPop == true){
                    codeFragment.showVerifyPop()
                }
                // Hands over the number saved by getCode, which set it before calling cutPage(1).
                codeFragment.setPhone(phone)
                findViewById<LinearLayout>(R.id.protocol_l).visibility=View.GONE
                findViewById<ImageView>(R.id.login_wechat).visibility=View.GONE
                findViewById<TextView>(R.id.login_type).visibility=View.GONE

            }
            2 -> {
                findViewById<TextView>(R.id.login_type).setText("验证码登录")
                findViewById<LinearLayout>(R.id.protocol_l).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.login_wechat).visibility=View.VISIBLE
                findViewById<TextView>(R.id.login_type).visibility=View.VISIBLE

                showVerifyPop = null
            }
            3 -> {
                findViewById<LinearLayout>(R.id.protocol_l).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.login_wechat).visibility=View.GONE
                findViewById<TextView>(R.id.login_type).visibility=View.GONE

                // Clears the forget-page inputs each time that page is selected.
                forgetFragment.cleanEditTextContent()
            }

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_register_protocol1 -> toProtocol(1)
            R.id.common_register_protocol2 -> toProtocol(2)
            R.id.common_register_protocol3 -> toProtocol(3)
            // Back closes on page 0. Page 3 closes when it was opened directly with actionType 2,
            // and otherwise returns to the password page. Every other page returns to page 0; for
            // example, back on page 4 goes to page 0.
            R.id.common_back -> {
                when (pageIndex) {
                    //首页直接关闭
                    0 -> {
                        finish()
                    }
                    3->{//返回到密码登录界面
                        if(actionType==2){
                            finish()
                        }else{
                            // pageIndex is set at once here; onPageSelected sets it again after
                            // its delay.
                            pageIndex = 2
                            cutPage(2)
                        }

                    }
                    //返回首页
                    else -> {
                        pageIndex = 0

                           cutPage(pageIndex)

                    }
                }

            }
            R.id.login_type -> {
                // The toggle only swaps between pages 0 and 2; on any other page the click is
                // ignored.
                when (pageIndex) {
                    0 -> {
                        cutPage(2)
                    }
                    2 -> {
                        cutPage(0)
                    }
                }
            }
            R.id.login_back -> {
                finish()
            }
        }
    }

    private fun toProtocol(protocolType: Int) {
        ProtocolActivity.intentAction(this, protocolType)
    }

    fun cutPage(pagePosition: Int) {
        findViewById<ViewPager2>(R.id.login_vp2).setCurrentItem(pagePosition, false)//false取消动画
    }

    fun setPhoneStr(phone:String){
        this.phone = phone
    }

    /**
     * Mirrors the login_check checkbox, updated through onCheckedChanged.
     */
    var check = false

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        this.check = isChecked
    }


    /**
     * 获取验证码
     */
    fun getCode(phone: String,isPhoLogin :Boolean){
        // Recorded before the request so the choice of login type is kept whatever the response.
        this.isPhoLogin = isPhoLogin
        HttpMethod.getInstance().getCode(phone, ProgressSubscriber(
            this, true,
            object : SubscriberOnNextListenter<Boolean> {
                override fun getErr(code: Int) {
                }
                override fun next(t: Boolean) {
                    // showVerifyPop and phone are stored before cutPage(1), because the delayed
                    // page callback reads both when it sets up page 1.
                    showVerifyPop = t
                    setPhoneStr(phone)
                    cutPage(1)
                }
            }))
    }

    /**
     * 登录
     */
    fun login(mobile:String,password:String, loginType:String){
        // uuid falls back to an empty string when Constans.UUID is null.
        val map = mutableMapOf("loginType" to loginType,
                "mobile" to mobile,
                "password" to password,
                "sysType" to "app",
                "userType" to "300403",
                "uuid" to Constans.UUID.orEmpty())

        HttpMethod.getInstance().login2(map, ProgressSubscriber(
                this, true,
                object : SubscriberOnNextListenter<LoginBean> {
                    override fun getErr(code:Int) {
                        // Error code 8 marks the code on the verification page as wrong; on the
                        // password page it is a wrong password. Other errors show nothing here.
                        if(code == 8){
                            if(loginType == "2") codeFragment.showSMSCodeErrorView(true) else toastShow("账号或密码错误")
                        }
                    }

                    // Saves the login data first, then requests user info; a failure there does
                    // nothing, so the screen stays open.
                    override fun next(t: LoginBean) {
                        LoginUtil.setLoginInfo(t)
                        getUsetInfo()

                    }
                }))
    }

    private fun getUsetInfo() {
        HttpMethod.getInstance()
                .getInfo(
                        ProgressSubscriber(
                                this, true,
                                object : SubscriberOnNextListenter<UserInfoBean> {
                                    override fun getErr(code:Int) {
                                    }

                                    override fun next(t: UserInfoBean) {
                                        LoginUtil.setUserInfoToLogin(t)
                                        loginSuccess()
                                    }
                                }))
    }

    /**
     *  登录成功
     */
    fun loginSuccess(){
        // Result code 100 tells the caller that login and user info both completed.
        setResult(100)
        finish()
    }


    /**
     *  每次fragment切换，都需要更新父容器ViewPager2大小
     *  否则无法根据子view进行自适应
     */
    private fun updatePagerHeightForChild(view: View, pager: ViewPager2) {
        // Posting waits for layout so that view.width is set. Measuring with an exact width and an
        // unspecified height gives the content's natural height.
        view.post {
            val wMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
            val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(wMeasureSpec, hMeasureSpec) //对view进行重新测量，这还还不太会影响视觉上变化

            // The pager's layout params are reassigned only when the height differs, so a page
            // with an unchanged height causes no extra layout pass.
            if (pager.layoutParams.height != view.measuredHeight) {
                val layoutParams: ViewGroup.LayoutParams = pager.layoutParams
                layoutParams.height = view.measuredHeight
                pager.layoutParams = layoutParams //立即更新了ViewPager的高度
            }
        }
    }


}
