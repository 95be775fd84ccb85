/*
 * Gives activities a shared shell: a title bar layout whose layout_main container receives each
 * subclass's own layout. onCreate first restores the CHOOSEBB and UUID globals from saved state.
 * It then pads the title bar below the status bar and calls initTitle. Finally getRetunData
 * decides whether to build the content now through initChild or to call getData instead. Title
 * views are reached through getters or property aliases, and the left button closes the page with
 * RESULT_OK. Results for request code 401 either finish the page or open MainActivity.
 */
package com.solbero.jyb.base

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.codeutils.utils.ActivityUtils
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.KeyboardUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans.Companion.BASE_TITLE_HEIGHT
import com.solbero.jyb.common.Constans.Companion.CHOOSEBB
import com.solbero.jyb.common.Constans.Companion.STATUSBAR_HEIGHT
import com.solbero.jyb.common.Constans.Companion.UUID
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.util.StatusBarUtil
import com.solbero.jyb.util.ToastUtil
import com.solbero.jyb.view.activity.MainActivity
import com.google.android.material.imageview.ShapeableImageView

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * The inflated child layout, added to layout_main; it stays null until initChild runs and is
     * what getLyContentView returns.
     */
    private var view: View? = null
    /**
     * Set to true by initChild and never reset in this class, so it tells whether the child layout
     * has been built.
     */
    var isInitChild = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_act_title_main)
        // CHOOSEBB and UUID are companion globals that do not survive process recreation, so they
        // are read back from the values onSaveInstanceState wrote under the same keys.
        if (savedInstanceState != null) {
            CHOOSEBB =
                savedInstanceState.getSerializable("saveChooseBB") as Student?
            UUID = savedInstanceState.getString("uuid", "")
        }
        // Runs before initTitle so the title bar already sits below the status bar when the
        // subclass configures it.
        setImmersiveStatusBar()
        initTitle()
        // Within this class, initView and setUpData run only through initChild, so a subclass
        // whose getRetunData returns false must call initChild itself, typically once getData has
        // its data.
        if (getRetunData(savedInstanceState)) {
            initChild()
            setOnclick()
        } else {
            // Click listeners are bound before getData, so the title buttons respond even while
            // the content layout has not been added yet.
            setOnclick()
            getData()
        }
    }

    /**
     * The globals are written before super so they are stored in the same bundle that onCreate
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("saveChooseBB", CHOOSEBB)
        outState.putString("uuid", UUID)
        super.onSaveInstanceState(outState)
    }

    private fun setImmersiveStatusBar() {
        StatusBarUtil.setImmersiveStatusBar(this, true)
        // Uses whatever STATUSBAR_HEIGHT currently holds; this class never calls countHight, so
        // the value comes from elsewhere.
        findViewById<LinearLayout>(R.id.common_act_title_main_R)
            .setPadding(0, STATUSBAR_HEIGHT, 0, 0)
    }

    //获取数据
    abstract fun getData()

    //初始化标题
    abstract fun initTitle()

    //初始化控件
    abstract fun initView()

    //设置数据
    abstract fun setUpData()

    //设置资源ID
    abstract fun setLayoutID(): Int

    //获取返回数据
    abstract fun getRetunData(savedInstanceState: Bundle?): Boolean

    //刷新数据
    abstract fun refreshData()
    /**
     * Applies the same status bar top padding to a title view that a subclass supplies itself.
     */
    fun setImmerseTitle(titleView: View) {
        titleView.setPadding(0, STATUSBAR_HEIGHT, 0, 0)
    }

    /**
     * All six title views report to this activity, but onClick below handles only the left image,
     * so subclasses override onClick for the others.
     */
    private fun setOnclick() {
        findViewById<ImageView>(R.id.common_act_title_main_left).setOnClickListener(this)
        findViewById<TextView>(R.id.common_act_title_main_left_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.common_act_title_main_right).setOnClickListener(this)
        findViewById<TextView>(R.id.common_act_title_main_right2).setOnClickListener(this)
        findViewById<TextView>(R.id.common_act_title_main_right3).setOnClickListener(this)
        findViewById<TextView>(R.id.common_act_title_main_content).setOnClickListener(this)
    }

    /*
     * 设置顶部title的高度
     * */
    fun countHight() {
        // A measure spec of 0 means UNSPECIFIED with size 0, so the bar reports its natural height
        // even before layout has run.
        findViewById<LinearLayout>(R.id.common_act_title_main_R).measure(0, 0)
        val TITLE_HEIGHT = findViewById<LinearLayout>(R.id.common_act_title_main_R).measuredHeight
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight: Int
        // When the platform dimen cannot be found, -1 is stored as the status bar height.
        statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            -1
        }
        // For example, a 120 px title bar with a 72 px status bar gives 192; if the dimen is
        // missing it gives 119.
        BASE_TITLE_HEIGHT = TITLE_HEIGHT + statusBarHeight
        STATUSBAR_HEIGHT = statusBarHeight
    }

    /**
     * Inflation comes first so that initView can find the child layout's views, and EventBus
     * registration comes before setUpData so events posted from there are received.
     */
    fun initChild() {
        isInitChild = true
        setClidContentLayout()
        if (isRegisterEventBus) {
            EventBusUtil.register(this)
        }
        initView()
        setUpData()
    }

    /*
     * 设置填充内容布局
     */
    private fun setClidContentLayout() {
        val mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent drops the root's XML layout params, which is why explicit
        // MATCH_PARENT params are set before adding.
        view = mInflater.inflate(setLayoutID(), null)
        val lyContentParam =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            )
        view?.layoutParams = lyContentParam
        findViewById<LinearLayout>(R.id.layout_main).addView(view)
    }

    /**
     * 提示
     */
    open fun toastShow2(str: String?) {
        // Delegates display to ToastUtil's config rather than the plain Toast used by toastShow.
        ToastUtil.createToastConfig().ToastShow(applicationContext, str)
    }

    /*
     *提示
     */
    open fun toastShow(str: String?) {
        Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show()
    }

    /*
     * 居中提示
     */
    open fun toastShowCenter(toastText: String?, time: String?, imgId: Int) {
        // Passes this activity rather than the application context, along with the image id and
        // time, to ToastUtil's image toast.
        ToastUtil.createToastConfig().ToastImageShow(this, imgId, toastText, time)
    }

    /*
     * 跳转
     */
    open fun startIntentAct(context: Context?, tClass: Class<*>?) {
        // The given context only builds the Intent; the launch always goes through this activity.
        val intent = Intent(context, tClass)
        startActivity(intent)
    }

    open fun getLyContentView(): View? {
        return view
    }

    //左按钮
    open fun getBtnLeft(): ImageView {
        return findViewById(R.id.common_act_title_main_left)
    }

    //右按钮
    open fun getBtnRight(): TextView {
        return findViewById(R.id.common_act_title_main_right)
    }

    //右按钮
    open fun getBtnRight2(): TextView {
        return findViewById(R.id.common_act_title_main_right2)
    }

    //右按钮
    open fun getBtnRight3(): TextView {
        return findViewById(R.id.common_act_title_main_right3)
    }

    open fun getTvLeft(): TextView {
        return findViewById(R.id.common_act_title_main_left_tv)
    }

    //设置标题
    open fun setTitle(title: String?) {
        // Writes to the custom title TextView in the shared bar, not to the activity's window
        // title.
        findViewById<TextView>(R.id.common_act_title_main_content).text = title
    }

    open fun setTitleData(title: String?) {
        // Makes the secondary title text visible first, since it may be hidden in the layout.
        findViewById<TextView>(R.id.act_title_main_content_data).visibility = View.VISIBLE
        findViewById<TextView>(R.id.act_title_main_content_data).text = title
    }
    open fun getTitleIc(): ShapeableImageView {
        return findViewById(R.id.common_act_title_ic)
    }
    //设置标题
    override fun setTitle(resId: Int) {
        findViewById<TextView>(R.id.common_act_title_main_content).text = getString(resId)
    }

    //获取标题
    open fun getTvTitle(): TextView {
        return findViewById(R.id.common_act_title_main_content)
    }

    //设置左按钮资源
    open fun setBtnLeftRes(resId: Int) {
        // Sets the background, whereas the Drawable overload below sets the image content.
        findViewById<ImageView>(R.id.common_act_title_main_left).setBackgroundResource(resId)
    }

    //设置左按钮资源
    open fun setBtnLeftRes(drawable: Drawable?) {
        findViewById<ImageView>(R.id.common_act_title_main_left).setImageDrawable(drawable)
    }

    //设置右按钮资源
    open fun setBtnRightRes(resId: Int) {
        findViewById<TextView>(R.id.common_act_title_main_right).setBackgroundResource(resId)
    }

    //隐藏标题
    open fun hideTitleView() {
        findViewById<LinearLayout>(R.id.common_act_title_main_R).visibility = View.GONE
    }

    //显示标题
    open fun showTitleView() {
        findViewById<LinearLayout>(R.id.common_act_title_main_R).visibility = View.VISIBLE
    }

    //获取标题栏
    open fun getTitleView(): View {
        return findViewById<LinearLayout>(R.id.common_act_title_main_R)
    }

    //隐藏左按钮
    open fun hideBtnLeft() {
        findViewById<ImageView>(R.id.common_act_title_main_left).visibility = View.GONE
    }

    //隐藏右按钮
    open fun hideBtnRight() {
        findViewById<TextView>(R.id.common_act_title_main_right).visibility = View.GONE
    }

    // Subclasses read the title views as properties (btnRight, tvTitle...), as from a Java base.
    @get:JvmName("btnLeftView") val btnLeft: ImageView get() = getBtnLeft()
    /**
     * JvmName gives each getter its own JVM name; without it, a getter like btnRight's would
     * compile to getBtnRight() and clash with the function of that name.
     */
    @get:JvmName("btnRightView") val btnRight: TextView get() = getBtnRight()
    @get:JvmName("btnRight2View") val btnRight2: TextView get() = getBtnRight2()
    @get:JvmName("btnRight3View") val btnRight3: TextView get() = getBtnRight3()
    @get:JvmName("tvTitleView") val tvTitle: TextView get() = getTvTitle()
    @get:JvmName("titleIcView") val titleIc: ShapeableImageView get() = getTitleIc()
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Only finger-up events are checked. The event is always passed to super afterwards, so
        // the touch still reaches the views under it.
        if (me.action == MotionEvent.ACTION_UP) /*点击事件*/ {
            if (KeyboardUtils.isShouldHideKeyboard(currentFocus, me)) { /*判断是否需要隐藏软键盘*/
                KeyboardUtils.hideSoftInput(this) /*隐藏软键盘*/
            }
        }
        return super.dispatchTouchEvent(me)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 401 is handled. Result 0 equals RESULT_CANCELED and leads to
        // loginFailCloseActivity, while 100 opens MainActivity; any other code is ignored.
        if (requestCode == 401 && resultCode == 0) {
            loginFailCloseActivity()
        } else if (requestCode == 401 && resultCode == 100) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Gives the caller RESULT_OK when the left image is tapped.
            R.id.common_act_title_main_left -> closeActivity(RESULT_OK)
            else -> {
            }
        }
    }

    /*
     * 当前页不是首页时关闭
     */
    open fun loginFailCloseActivity() {
        // This page finishes unless ActivityUtils reports MainActivity as the top activity.
        if (!ActivityUtils.isActivityTop(MainActivity::class.java, this)) {
            finish()
        }
    }

    open fun closeActivity(code: Int) {
        // setResult must come before finish for the caller to receive the code.
        setResult(code)
        finish()
    }

    /*
     * 是否注册事件分发
     *
     * @return true绑定注册事件
     */
    protected open val isRegisterEventBus: Boolean
        get() = false
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters under the same flag that guarded registration in initChild.
        if (isRegisterEventBus) {
            EventBusUtil.unregister(this)
        }
    }
}
