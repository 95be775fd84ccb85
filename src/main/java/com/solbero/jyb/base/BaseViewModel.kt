/*
 * A ViewModel base that runs network work in viewModelScope behind an optional loading dialog and
 * turns failures into toasts, an error callback and a login redirect. launch shows the dialog,
 * runs block inside try/catch/finally, and passes any exception to checkThrowable, which picks a
 * message by exception type. A DataServiceException also goes to error with its code, and a 401
 * opens the login screen through BaseAct.launchActivity. The dialog field is shared across calls:
 * showDialog replaces it, a lifecycle observer clears it when the activity is destroyed, and
 * dismissDialog closes whichever dialog is current.
 */
package com.solbero.jyb.base

import android.accounts.NetworkErrorException
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.Gravity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.codeutils.utils.ActivityUtils
import com.example.codeutils.utils.NetworkUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.ActivityRequestCode
import com.solbero.jyb.common.ErrorCode
import com.solbero.jyb.exception.DataServiceException
import com.solbero.jyb.listener.BroadListener
import com.solbero.jyb.listener.NetWorkListener
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.other.MyLoadingDialog
import com.solbero.jyb.wedget.MyToast

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import retrofit2.HttpException

open class BaseViewModel : ViewModel(),NetWorkListener {

    /**
     * Holds only the most recent dialog; earlier ones are closed when it is replaced.
     */
    private var dialog: MyLoadingDialog? = null

    internal val TAG = "BaseViewModel----"

    /**
     * Each call builds a new dialog in place of the previous one, which closes first, so that
     * overlapping requests leave no dialog behind.
     */
    private fun showDialog(act: Activity) {
        dialog?.closeDialog()
        dialog = MyLoadingDialog(act)
        // The captured instance lets the observer close the dialog it was registered for, even
        // after later calls have replaced the field.
        val shown = dialog
        (act as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                shown?.closeDialog()
                // The field is cleared only if it still points to this instance, so a newer dialog
                // from a later call is kept.
                if (dialog === shown) dialog = null
            }
        })
        // The observer is added even when the activity is already destroyed; only showing the
        // dialog is skipped.
        if (!ActivityUtils.isDestroy(act)) {
            dialog?.showDialog("请稍后……")
            // The back key closes the dialog, but the request coroutine keeps running.
            dialog?.setBroadListener(object : BroadListener {
                override fun ononKeyDown() {
                    dismissDialog(act)
                }
            })
        }
    }

    internal fun dismissDialog(act: Activity) {
        // This closes whatever dialog is current, which may not be the one a given launch call
        // showed.
        if (!ActivityUtils.isDestroy(act)) {
            dialog?.closeDialog()
        }
    }

    /**
     * 检测有没有网络
     * @return
     */
    override fun netWorkConnect(): Boolean {
        if (!NetworkUtils.isConnected()) {
            toast("网络异常")
        }
        // Connectivity is read a second time for the return value.
        return NetworkUtils.isConnected()
    }

    fun toast(str: String) {
        ToastUtils.showShortToast(str)
    }

    /**
     * 开启协程处理网络请求
     * @param act
     * @param block  request
     * @param error 自定义错误代码块
     * @param isShowDialog 是否展示dialog
     */
    fun launch(
        act: FragmentActivity,
        block: suspend CoroutineScope.() -> Unit,
        error: (Int) -> Unit = {},
        isShowDialog: Boolean = true,
    ) {

        if (isShowDialog) {
            showDialog(act)
        }

        //不影响其他协程运行
        viewModelScope.launch(CoroutineExceptionHandler { _, t ->
            dismissDialog(act)
            checkThrowable(t, act)
            error(ErrorCode.NOT_DATASERVICE)
        }) {
            try {//防止协程炸了后续无法执行
                block()
            } catch (e: Exception) {
                Log.e(TAG, "协程抛出异常")
                checkThrowable(e, act)
                // Only DataServiceException reaches the error callback with its own code; other
                // exceptions only produce a toast or a log.
                if (e is DataServiceException) {
                    error(e.code)
                }
                e.printStackTrace()
            } finally {
                // This runs on success and on failure, so the dialog closes however block ends.
                dismissDialog(act)
            }
        }
    }

    /**
     * 检查异常
     * @param throwable
     */
    internal fun checkThrowable(throwable: Throwable, act: FragmentActivity) {
        throwable.printStackTrace()
        if (throwable is HttpException) {
            catchHttpExceptionCode(throwable.code())
        } else if (throwable is SocketTimeoutException) {
            toast("网络连接超时")
        } else if (throwable is UnknownHostException) {
            toast("网络异常，主机地址未响应")
        } else if (throwable is NetworkErrorException) {
            toast("网络错误")
        } else if (throwable is ConnectException) {
            toast("网络中断，请检查您的网络状态")
        } else if (throwable is SSLHandshakeException) {
            toast("握手失败，请检查您的网络状态")
        } else if (throwable is DataServiceException) {
            disposeServiceException(throwable, act)
        } else {
            Log.e(
                TAG,
                "可能是data字段为null或未知错误，不做处理"
            )
        }
    }

    private fun disposeServiceException(throwable: DataServiceException, act: FragmentActivity) {
        // Codes 500, 666, 8, -4 and -5 show no toast; any other code shows the server message with
        // an error icon, and that includes 401 before the redirect.
        if (throwable.code != 500 && throwable.code != 666 && throwable.code != 8 && throwable.code != -4 && throwable.code != -5) {
            MyToast.getInstance(BaseApplication.context)
                .showText(throwable.msg, Gravity.CENTER, R.mipmap.common_ic_error)
        }

        if (throwable.code == 401) {
            toLoginActivity(act)
        }
    }

    private fun toLoginActivity(act: FragmentActivity) {
        // REORDER_TO_FRONT brings an existing login screen forward instead of stacking a new one.
        val intent = Intent(BaseApplication.context, WechatLoginActivity::class.java).apply {
            //已存在则移到前台
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        // If act is not a BaseAct, the cast throws a ClassCastException, which is caught and
        // logged, so no redirect happens.
        try {
            (act as BaseAct<*>).launchActivity(
                intent,
                ActivityRequestCode.REQUESTCODE_LOGIN_AGAIN
            )
        } catch (e: Exception) {
            Log.e(TAG, "activity需要继承BaseAct")
            e.printStackTrace()
        }
    }

    /**
     * 捕捉http 异常码
     * @param exceptionCode
     */
    private fun catchHttpExceptionCode(exceptionCode: Int) {
        // Both ranges include their ends: 404 gives "客户端错误:404", 600 counts as a server error, and
        // 302 or 601 fall to "未知错误".
        when (exceptionCode) {
            in 500..600 -> toastErrMsgCodePlus("服务器端错误", exceptionCode)
            in 400..499 -> toastErrMsgCodePlus("客户端错误", exceptionCode)
            else -> toastErrMsgCodePlus("未知错误", exceptionCode)
        }
    }

    private fun toastErrMsgCodePlus(msg: String, code: Int) {
        toast("$msg:$code")
    }
}
