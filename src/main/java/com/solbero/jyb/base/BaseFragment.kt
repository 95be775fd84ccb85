/*
 * Base fragment that inflates a subclass layout. onCreateView stores the context and calls getData
 * before inflating the layout without attaching it. onActivityCreated then calls initView and
 * setUpData, so the views exist by the time those run. requestPermissions opens CaptureActivity
 * with request code 101 once every permission is granted, and otherwise shows a toast.
 */
package com.solbero.jyb.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.solbero.jyb.common.Constans.Companion.STATUSBAR_HEIGHT
import com.solbero.lib_zxing.CaptureActivity
import com.tbruyelle.rxpermissions2.RxPermissions

abstract class BaseFragment : Fragment(), View.OnClickListener{
     /**
      * Holds the host context taken in onCreateView; it is null before that point.
      */
     @JvmField protected var mContext: Context? = null
     private var mContentView : View? = null
    abstract fun setLayoutId() : Int
    abstract fun getData()
    abstract fun initView()
    abstract fun setUpData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContext = context
        // getData runs before inflation, so it must not touch views.
        getData()
        // attachToRoot false leaves adding the view to the fragment machinery.
        mContentView = inflater.inflate(setLayoutId(), container, false)
        return mContentView
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView comes before setUpData, so data can be bound to views that are already
        // initialised.
        initView()
        setUpData()
    }
    /*
     * 顶部留出状态栏高度
     */
    fun setImmerseTitle(titleView: View) {
        titleView.setPadding(0, STATUSBAR_HEIGHT, 0, 0)
    }

    open fun getMContext(): Context? {
        return mContext
    }

    open fun getContentView(): View? {
        return mContentView
    }
    /*
     *提示
     */
    open fun toastShow(str: String?) {
        Toast.makeText(mContext?.getApplicationContext(), str, Toast.LENGTH_SHORT).show()
    }
    override fun onClick(p0: View) {
    }
    override fun onResume() {
        super.onResume()

    }

    open fun requestPermissions(pm: Array<String>) {
        // requestEachCombined emits one combined result, which counts as granted only when all
        // requested permissions are granted.
        RxPermissions(this).requestEachCombined(*pm).subscribe { permission ->
            if (permission.granted) {
                // 用户已经同意该权限
                val intent = Intent(requireContext(), CaptureActivity::class.java)
                // The scan result arrives in this fragment's onActivityResult with request code
                // 101.
                startActivityForResult(intent, 101)
            } else if (permission.shouldShowRequestPermissionRationale) {
                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                toastShow("用户拒绝了权限可能导致部分功能无法使用")
            } else {
                // 用户拒绝了该权限，并且选中『不再询问』
                toastShow("用户拒绝了权限可能导致部分功能无法使用")
            }
        }
    }
}
