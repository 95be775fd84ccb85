/*
 * Runs the app's startup screen. It first asks for agreement to the protocol through a
 * ProtocolPop, and then next() requests the advertising image, refreshes a stored token and plays
 * the opening GIF once. When the GIF ends, enterHomeActivity initialises SDKs and either opens an
 * album named by the launching link or goes to ADVActivity. The activity is itself the
 * SubscriberOnNextListenter<String> for getADV, so its own next(String?) and getErr receive that
 * reply, separate from the private next() that starts the flow. The PROTOCOL flag in
 * BaseApplication.sp is shared by initView, the dismiss listener and onClick.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.PhoneUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.RefreshBean
import com.solbero.jyb.model.bean.Sub
import com.solbero.jyb.mvp.ui.other.ProtocolPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.wedget.yinshi.SdkInitTool
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.act_no_act.*

/**
 * app启动页面
 */
class LaunchActivity : BaseActivity(), View.OnClickListener,
    SubscriberOnNextListenter<String> {
    // Created once, on first display. onClick dereferences it, because its agree and exit buttons
    // are the only clicks routed here.
    private var pop: ProtocolPop? = null
    private val listImage = arrayListOf<String>(
        "https://cdn.example/statics/startup.png"
    )

    override fun setUpData() {

    }

    override fun refreshData() {
    }

    override fun getData() {
    }

    override fun setLayoutID(): Int {
        return R.layout.act_no_act
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun initView() {
        countHight()
        // Deferred with post so the popup is shown only after the window's decor view is attached,
        // which showAtLocation needs for its anchor.
        window.decorView.post {
            if (!BaseApplication.sp.getBoolean(Constans.PROTOCOL, false)) {
                if (pop == null) {
                    pop = ProtocolPop(this, this)
                    pop!!.setOnDismissListener {

                        // Agreeing sets the flag before dismissing, so only exiting or any other
                        // dismissal without agreement finishes the activity.
                        if (!BaseApplication.sp.getBoolean(Constans.PROTOCOL, false)) {
                            finish()
                        }
                    }
                }

                pop!!.showAtLocation(act_no_act_main, Gravity.CENTER, 0, 0)
            } else {
                next()
            }
        }

    }

    /**
     * 解析分享数据
     */
    private fun getIntentShareInfo(): Boolean {
        //外部唤起的参数获取
        val intent: Intent? = intent
        // Returns true only when the launch intent carries a data Uri with a non-empty albumId
        // query parameter.
        if (intent != null) {
            val dataString = intent.dataString
            val des = intent.data
            if (des != null) {
                val scheme = des.scheme
                val authority = des.authority
                val host = des.host
                val port = des.port.toString()
                val path = des.path
                val query = des.query
                //到这里就可以对获取到的参数进行处理了
                val albumId = des.getQueryParameter("albumId")
                val albumItemId = des.getQueryParameter("albumItemId")
                // A link without albumId falls back to the normal start path. If albumId is
                // present, a missing albumItemId is passed on as empty.
                if (EmptyUtils.isEmpty(albumId)) {
                    return false
                }
                // Returns true before the lookup completes. This activity is finished in
                // querySub's callbacks, not by the caller.
                querySub(albumId!!, albumItemId.orEmpty())
                return true
            } else {
                return false
            }

        } else {
            return false
        }

    }

    /**
     * 获取订阅信息，还原订阅状态
     */
    private fun querySub(albumId: String, albumItemId: String) {
        // On success the album is rebuilt as a MainItemBean. Type 1 opens VideoSubActivity and
        // type 2 opens AudioSubActivity, while any other type opens nothing but still finishes
        // this screen. A failed lookup goes to ADVActivity, the same as a launch without a link.
        HttpMethod.getInstance().querySubDetail(
            albumId, ProgressSubscriber(this, true, object : SubscriberOnNextListenter<Sub> {
                override fun next(t: Sub) {
                    var videothumb: MainItemBean = MainItemBean(createUser = t.createUser)
                    videothumb.type = t.type
                    videothumb.title = t.albumName
                    videothumb.relDataId = albumId
                    videothumb.albumChildId = albumItemId
                    if (t.type == 1) {
                        val intent = Intent(this@LaunchActivity, VideoSubActivity::class.java)
                        intent.putExtra("videoSub", videothumb)
                        startActivity(intent)
                    } else if (t.type == 2) {
                        startActivity(Intent(this@LaunchActivity, AudioSubActivity::class.java).apply {
                            putExtra("audioSub",videothumb)
                        })
                    }
                    finish()
                }

                override fun getErr(code: Int) {
                    startActivity(Intent(this@LaunchActivity, ADVActivity::class.java))
                    finish()
                }
            })
        )
    }

    /**
     * 请求广告图、刷新token并播放启动动画
     */
    private fun next() {

        // Passing this activity as the listener routes the ad image reply to next(String?) and
        // getErr below.
        HttpMethod.getInstance().getADV(
            ProgressSubscriber(
                this@LaunchActivity,
                false, this@LaunchActivity
            )
        )
        Constans.UUID = PhoneUtils.getphoneUUID(BaseApplication.context)

        // The token refresh is attempted only when a token is already stored.
        if (EmptyUtils.isNotEmpty(BaseApplication.sp.getString(Constans.TOKEN, ""))) {
            refreshToken()
        }

        Glide.with(this)
            .asGif()
            .load(R.mipmap.open)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                // Returning false lets Glide still put the GIF into open_gif, while the callback
                // registered here triggers the next step.
                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {

                    //设置循环多少次,是int型参数, 0为循环, 大于0为指定次数
                    resource.setLoopCount(1)
                    //监听gif动画是否执行完了
                    resource.registerAnimationCallback(object :
                        Animatable2Compat.AnimationCallback() {
                        override fun onAnimationStart(drawable: Drawable?) {
                        }

                        // With a loop count of 1 this fires once, after a single playback.
                        override fun onAnimationEnd(drawable: Drawable?) {
                            //动画结束了, 这里就是gif动画播放完成后后需要的操作

                            enterHomeActivity()

                        }
                    })

                    return false
                }

            })
            .into(open_gif)

    }

    fun enterHomeActivity() {
        SdkInitTool.initSdk(application)
        //腾讯bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // The true branch is left empty because querySub's callbacks start the next screen and
        // finish this one.
        if (getIntentShareInfo()) {

        } else {
            startActivity(Intent(this, ADVActivity::class.java))
            finish()
        }
    }

    // Sends the stored refresh token, or an empty string if none is stored. On success both the
    // new token and the new refresh token replace the stored ones, and errors leave them
    // unchanged.
    private fun refreshToken() {
        HttpMethod.getInstance().refreshToken(
            BaseApplication.sp.getString(
                Constans.REFRESH,
                ""
            ).orEmpty(), ProgressSubscriber(
                this,
                false, object : SubscriberOnNextListenter<RefreshBean> {
                    override fun next(t: RefreshBean) {
                        BaseApplication.sp.putString(Constans.TOKEN, t.token)
                        BaseApplication.sp.putString(Constans.REFRESH, t.refreshToken)

                    }

                    override fun getErr(code: Int) {

                    }
                })
        )
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.pop_protocol_agree -> {
                // The flag is written before dismiss so the dismiss listener sees it set and does
                // not finish the activity.
                BaseApplication.sp.putBoolean(Constans.PROTOCOL, true)

                next()
                pop!!.dismiss()
            }
            R.id.pop_protocol_exit -> {
                // Dismissing without agreement already triggers finish() in the dismiss listener,
                // and finish() is called again here.
                pop!!.dismiss()
                finish()
            }
        }
    }


    // Receives getADV's reply. An empty reply leaves any previously stored ad image in place.
    override fun next(t: String?) {
        if (EmptyUtils.isNotEmpty(t)) {
            BaseApplication.sp.putString(Constans.ADV_IMAGE, t)
            //广告图
        }
    }

    // Returns false without calling super, so the Activity's default onKeyDown handling is skipped
    // for every key.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //启动页不处理任何按键
        return false
    }

    // A failed ad request is ignored, and the stored ad image stays as it was.
    override fun getErr(code: Int) {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }
}
