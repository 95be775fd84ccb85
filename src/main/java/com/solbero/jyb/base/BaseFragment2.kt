/*
 * An abstract fragment base that inflates a data-binding layout, runs the subclass hooks in a
 * fixed order, and handles runtime permission requests and activity-for-result launches.
 * onCreateView inflates the layout from setLayoutId() into bd and calls getData(). onViewCreated
 * then calls initView() and setUpData() before making the fragment the binding's lifecycle owner.
 * requestPermissions stores the array in pm, which the result callback, the popup button and
 * agreePermission all read. With no message it goes straight to the system dialog; otherwise it
 * shows the popup only while a permission is still ungranted.
 */
package com.solbero.jyb.base

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans
import com.solbero.jyb.view.pop.CommonPop

/**
 * 封装 申请权限  DataBinding 子类直接使用databinding做view数据绑定
 */
abstract class BaseFragment2<VB : ViewDataBinding> : Fragment(), View.OnClickListener {

    //  jetpack Databinding 视图绑定
    lateinit var bd: VB
    /**
     * Holds the last value passed to launchActivity, because an ActivityResult carries no request
     * code of its own; it stays 0 when the caller passes none.
     */
    var requestCode = 0

    abstract fun setLayoutId(): Int
    abstract fun getData()
    abstract fun initView()
    abstract fun setUpData()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        bd = DataBindingUtil.inflate(inflater, setLayoutId(), container, false)
        // getData() runs with bd already inflated but before initView(), so it must not rely on
        // views that initView() sets up.
        getData()
        return bd.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setUpData()

        // This is set after setUpData(), so binding expressions observe LiveData with this
        // fragment's lifecycle from here on.
        bd.lifecycleOwner = this
    }


    override fun onClick(v: View) {
        when (v.id) {
            // pop_btn1 is the confirm button of the rationale popup, which reaches this method
            // because the popup gets this fragment as its listener.
            R.id.pop_btn1 -> {
                popPermission.dismiss()
                pm.let {
                    requestPermissionLauncher.launch(it)
                }
            }
        }
    }

    //设置沉浸式标题 顶部留出状态栏高度
    fun setImmerseTitle(titleView: View) {
        titleView.setPadding(0, Constans.STATUSBAR_HEIGHT, 0, 0)
    }

    open fun toastShow(str: String) {
        Toast.makeText(requireContext().applicationContext, str, Toast.LENGTH_SHORT).show()
    }

    private val PERMISSION_REQUEST_CODE = 100;
    /**
     * The popup is lazy because requireContext() would throw if it ran at construction, before the
     * fragment is attached.
     */
    private val popPermission: CommonPop by lazy {
        CommonPop(requireContext(), this)
    }
    private var pm: Array<String> = arrayOf() //当前申请的权限集合


    /**
     * @param pm 权限组
     * @param msgContent  自定义权限弹窗提示语 不添加则直接抛给系统提示框
     */
    fun requestPermissions(pm: Array<String>, msgContent: String = "") {
        // The array is stored here because the launcher callback compares its granted count
        // against pm.size.
        this.pm = pm
        if (msgContent.isEmpty()) {
            requestPermissionLauncher.launch(this.pm)
        } else {
            checkPermissions(pm, msgContent)
        }
    }

    /**
     * This is registered as a property initializer, so it runs during construction, which
     * registerForActivityResult requires (before the fragment is created).
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val san = it.filter { x ->
                x.value
            }
            // The size check decides the outcome; for example, if pm asks for 2 permissions and
            // one is denied, 1 != 2, so the user gets the toast and agreePermission() is not
            // called.
            if (san.size != pm.size) {
                ToastUtils.showShortToast("用户拒绝了权限可能导致部分功能无法使用")
            } else {
                agreePermission()
            }
        }

    private fun checkPermissions(pm: Array<String>, msgContent: String) {
        // 收集所有需要申请的权限
        val permissionsToRequest = mutableListOf<String>()
        // Each permission is checked against its current grant state, so the popup is skipped when
        // everything is already granted.
        pm.forEach {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    it
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToRequest.add(it)
            }
        }
        //列表为空说明权限已全部授权
        if (permissionsToRequest.isNotEmpty()) {
            // Confirming the popup requests the whole pm array, not only the missing entries.
            showPermissionRationaleDialog(msgContent)
        } else {
            agreePermission()
        }
    }

    private fun showPermissionRationaleDialog(msgContent: String) {
        popPermission.setBtnOnlyOne("确定", "", msgContent)
        // The popup is anchored to bd.root, so this needs the view to be created first.
        popPermission.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
    }

    /**
     * Subclasses override this to act on a full grant; the base version only logs when pm is
     * empty.
     */
    open fun agreePermission() {
        if (pm.isEmpty()) {
            Log.e("权限错误", "请调用requestPermissions()请求权限")
        }
    }

    /**
     * 启动页面跳转
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result)
        }

    open fun onActivityResult(result: ActivityResult) {

    }

    /**
     * requestCode defaults to 0 and is stored before launching, so it is already set when
     * onActivityResult runs.
     */
    fun launchActivity(intent: Intent, requestCode: Int = 0) {
        this.requestCode = requestCode
        activityLauncher.launch(intent)
    }

}
