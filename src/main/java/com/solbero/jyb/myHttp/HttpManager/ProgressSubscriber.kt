package com.solbero.jyb.myHttp.HttpManager

import android.accounts.NetworkErrorException
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.Gravity
import com.example.codeutils.utils.ActivityUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.ActivityRequestCode
import com.solbero.jyb.common.ErrorCode
import com.solbero.jyb.exception.DataServiceException
import com.solbero.jyb.listener.BroadListener
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.other.MyLoadingDialog
import com.solbero.jyb.wedget.MyToast
import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * Hands a request's answer to its listener, showing the loading dialog meanwhile when showLoading
 * is set. Errors reach the user as BaseViewModel tells them for coroutine requests (a 401 opens
 * the login again), then the listener's getErr. A reply with no data reaches next as null.
 */
class ProgressSubscriber<T>(
    private val context: Activity?,
    private val showLoading: Boolean,
    private val listener: SubscriberOnNextListenter<in T>
) : DisposableObserver<T>() {

    private var dialog: MyLoadingDialog? = null

    override fun onStart() {
        if (showLoading && context != null && !ActivityUtils.isDestroy(context)) {
            dialog = MyLoadingDialog(context)
            dialog?.showDialog("请稍后……")
            // The back key closes the dialog and drops the request.
            dialog?.setBroadListener(object : BroadListener {
                override fun ononKeyDown() {
                    dismissDialog()
                    dispose()
                }
            })
        }
    }

    override fun onNext(t: T) {
        listener.next(t)
    }

    override fun onComplete() {
        dismissDialog()
    }

    override fun onError(e: Throwable) {
        dismissDialog()
        when (e) {
            is DataServiceException -> {
                // As in BaseViewModel: these codes show no server message.
                if (e.code !in listOf(500, 666, 8, -4, -5)) {
                    MyToast.getInstance(BaseApplication.context).showText(e.msg, Gravity.CENTER, R.mipmap.common_ic_error)
                }
                if (e.code == 401) toLoginActivity()
                listener.getErr(e.code)
            }
            // RxJava refuses a null value: the reply had no data
            is NullPointerException -> listener.next(null)
            else -> {
                e.printStackTrace()
                when (e) {
                    is HttpException -> ToastUtils.showShortToast(
                        when (e.code()) {
                            in 500..600 -> "服务器端错误"
                            in 400..499 -> "客户端错误"
                            else -> "未知错误"
                        } + ":" + e.code()
                    )
                    is SocketTimeoutException -> ToastUtils.showShortToast("网络连接超时")
                    is UnknownHostException -> ToastUtils.showShortToast("网络异常，主机地址未响应")
                    is NetworkErrorException -> ToastUtils.showShortToast("网络错误")
                    is ConnectException -> ToastUtils.showShortToast("网络中断，请检查您的网络状态")
                    is SSLHandshakeException -> ToastUtils.showShortToast("握手失败，请检查您的网络状态")
                    else -> Log.e("ProgressSubscriber", "未知错误", e)
                }
                listener.getErr(ErrorCode.NOT_DATASERVICE)
            }
        }
    }

    /** As BaseViewModel: an expired token opens the login again, brought forward if it exists. */
    private fun toLoginActivity() {
        val intent = Intent(BaseApplication.context, WechatLoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        if (context is BaseAct<*>) context.launchActivity(intent, ActivityRequestCode.REQUESTCODE_LOGIN_AGAIN)
        else BaseApplication.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun dismissDialog() {
        if (context != null && !ActivityUtils.isDestroy(context)) {
            dialog?.closeDialog()
        }
        dialog = null
    }
}
