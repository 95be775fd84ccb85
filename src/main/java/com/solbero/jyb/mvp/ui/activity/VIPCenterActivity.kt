package com.solbero.jyb.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.OpenAuthTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.AliOpenID
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.Order
import com.solbero.jyb.model.bean.PayTypeBean
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.mvp.contract.VIPCenterContract
import com.solbero.jyb.mvp.presenterImpl.VIPCenterPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.VIPCenterGoosAdapter
import com.solbero.jyb.mvp.ui.adapter.VIPIntroAdapter
import com.solbero.jyb.mvp.ui.adapter.VipCenterPayTypeAdapter
import com.solbero.jyb.mvp.ui.other.AliPayResultPop
import com.solbero.jyb.mvp.ui.view.SpaceItemDecoration
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.google.android.material.imageview.ShapeableImageView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference

class VIPCenterActivity : BaseActivity(), OnItemClickListener, VIPCenterContract.View {
    /**
     * Built on first use and handed this activity twice; its dismissal triggers a fresh user info
     * query, wired in initView.
     */
    private val aliPayResultPop: AliPayResultPop by lazy {
        AliPayResultPop(
            this,
            this
        )
    }
    /**
     * Attached in the init block during construction and detached in onDestroy.
     */
    private val mPresenter by lazy { VIPCenterPresenterImpl(this) }
    private val goodsAdapter by lazy { VIPCenterGoosAdapter() }
    private val payTypeAdapter by lazy { VipCenterPayTypeAdapter() }
    private val introAdapter by lazy { VIPIntroAdapter() }
    /**
     * setHit reads goods!![position], starting with index 0 from initView, so this list must hold
     * at least one item before the view is built.
     */
    private var goods: ArrayList<Goods>? = null
    private var userInfo: UserInfoBean? = null
    override fun setLayoutID() = R.layout.act_vip_center
    override fun initTitle() {
        // The cast targets a non-null list type, so the intent has to carry this extra.
        goods = intent.getSerializableExtra("goods") as java.util.ArrayList<Goods>
        userInfo = intent.getSerializableExtra("userInfo") as UserInfoBean?
        if (EmptyUtils.isNotEmpty(userInfo)) {
            hideTitleView()
        }
    }


    /**
     * Reports whether user info arrived with the intent.
     */
    override fun getRetunData(savedInstanceState: Bundle?) = EmptyUtils.isNotEmpty(userInfo)

    override fun initView() {
        hideTitleView()
        setImmerseTitle(findViewById(R.id.center_title_L))
        setHit(0)
        GlideUtil.getInstance().loadImageSetErrImage(
            this, userInfo?.user?.userHeadPortait,
            if (userInfo?.user?.userSex == "0")
                R.mipmap.ic_head_women else R.mipmap.ic_head_man, findViewById<ShapeableImageView>(R.id.center_head)
        )
        findViewById<TextView>(R.id.center_name).text = userInfo?.user?.username
        setVIP()
        findViewById<RecyclerView>(R.id.money_recycler).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.money_recycler).addItemDecoration(
            SpaceItemDecoration(
                0, SizeUtils.dp2px(20f)
            )
        )
        findViewById<RecyclerView>(R.id.money_recycler).adapter = goodsAdapter
        goodsAdapter.setList(goods)

        findViewById<RecyclerView>(R.id.pay_type_recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.pay_type_recycler).adapter = payTypeAdapter
        // list and listIntro are declared further down, but Kotlin runs property initializers
        // during construction, which finishes before initView runs, so both are filled here.
        payTypeAdapter.setList(list)

        findViewById<RecyclerView>(R.id.vip_intro_recycler).layoutManager =
            GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.vip_intro_recycler).adapter = introAdapter
        introAdapter.setList(listIntro)
        // Both adapters report clicks to onItemClick, which tells them apart by their RecyclerView
        // id.
        payTypeAdapter.setOnItemClickListener(this)
        goodsAdapter.setOnItemClickListener(this)
        findViewById<ImageView>(R.id.center_back).setOnClickListener(this)
        findViewById<TextView>(R.id.center_protocol).setOnClickListener(this)

        // Title bar fades in as the content scrolls up
        findViewById<NestedScrollView>(R.id.center_scroll).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            findViewById<LinearLayout>(R.id.center_title_L).setBackgroundColor(
                Color.argb(
                    if (scrollY > 255) 255 else scrollY, 255, 255, 255
                )
            )
        })
        findViewById<TextView>(R.id.center_buy).setOnClickListener(this)
        // Re-queries user info after the Alipay result popup closes, so the VIP card reflects the
        // payment.
        aliPayResultPop.setOnDismissListener {
            queryInfo()
        }
    }

    /**
     * Picks one of two card styles from ExtUtils.isVIP(); for members, substring(0, 10) keeps only
     * the first 10 characters of the first userVips entry's expireTime.
     */
    private fun setVIP() {
        if (ExtUtils.isVIP()) {
            findViewById<ConstraintLayout>(R.id.constraintLayout).background =
                getDrawable(R.drawable.shape_vip_center_yes)
            findViewById<ImageView>(R.id.vip_ic).setBackgroundResource(R.mipmap.center_vip_yes_ic)
            findViewById<TextView>(R.id.vip_intro).text =
                "VIP会员有效期至：${userInfo?.userVips?.firstOrNull()?.expireTime?.substring(0, 10)}"
        } else {
            findViewById<ConstraintLayout>(R.id.constraintLayout).background =
                getDrawable(R.drawable.shape_vip_center_no)
            findViewById<ImageView>(R.id.vip_ic).setBackgroundResource(R.mipmap.center_vip_no_ic)
            findViewById<TextView>(R.id.vip_intro).text = "开通VIP会员享受多项会员权益"
        }
    }

    /**
     * Uses position as an index into goods: position 2 reads goods[2], writes its takeEffectNum
     * and amount into the hint and the buy label, and stores its id in productId and the item in
     * Constans.payGoods for the later order.
     */
    private fun setHit(position: Int) {
        findViewById<TextView>(R.id.hint).text =
            if (ExtUtils.isVIP()) "续费当日开始计算增加会员持续天数${goods!![position].takeEffectNum}天" else "开通当日开始计算持续${goods!![position].takeEffectNum}天"
        findViewById<TextView>(R.id.center_buy).text =
            if (ExtUtils.isVIP()) "确认协议并以${goods!![position].amount}元续费" else "确认协议并以${goods!![position].amount}元开通"
        productId = goods!![position].id
        Constans.payGoods = goods!![position]

    }


    override fun onResume() {
        super.onResume()
        // isPayBack is set only after a payment app was launched. Returning from it refreshes user
        // info, and the Alipay choice (index 1) also shows the result popup.
        if (isPayBack) {
            queryInfo()
            if (payTypeAdapter.index == 1) {
                aliPayResultPop.showAtLocation(
                    findViewById<RelativeLayout>(R.id.act_vip_center_main),
                    Gravity.CENTER,
                    0,
                    0
                )
            }
        }
    }

    /**
     * Set in addOrderSuccess and aliPay; cleared only in queryInfo's branch for a screen that
     * already had user info.
     */
    private var isPayBack = false

    /**
     * A null result is ignored and getErr does nothing, so a failed query leaves the screen
     * unchanged.
     */
    private fun queryInfo() {
        HttpMethod.getInstance().getInfo(ProgressSubscriber(
            this,
            false,
            object : SubscriberOnNextListenter<UserInfoBean?> {
                override fun next(t: UserInfoBean?) {
                    t?.run {
                        // With user info already on screen it is updated in place: the VIP flag is
                        // saved as "userVips is not empty", then the card and the hint for the
                        // selected goods are redrawn.
                        if (EmptyUtils.isNotEmpty(userInfo)) {
                            userInfo = t
                            BaseApplication.sp.putBoolean(
                                Constans.ISVIP,
                                !EmptyUtils.isEmpty(t.userVips)
                            )
                            setVIP()
                            setHit(goodsAdapter.index)
                            isPayBack = false
                        } else {
                            userInfo = t
                            initChild()
                        }
                    }
                }

                override fun getErr(code: Int) {

                }
            },
        ))
    }

    /**
     * Loading the screen's data is just a user info query.
     */
    override fun getData() {
        queryInfo()
    }

    /**
     * Written by setHit and read by queryCompanyIdSuccess when the order request is built.
     */
    private var productId = ""

    /**
     * Four tiles in the four-column grid fill exactly one row.
     */
    private val listIntro = arrayListOf(
        PayTypeBean(R.mipmap.ic_bbkq, "宝宝考勤"),
        PayTypeBean(R.mipmap.ic_mclz, "明厨亮灶"),
        PayTypeBean(R.mipmap.ic_spck, "小视频查看"),
        PayTypeBean(R.mipmap.ic_jkck, "监控查看"),
    )
    /**
     * Order matters: addOrderSuccess and onResume treat index 0 as WeChat and index 1 as Alipay.
     */
    private val list = arrayListOf<PayTypeBean>(
        PayTypeBean(R.mipmap.ic_pay_wechat, "微信支付"),
        PayTypeBean(R.mipmap.ic_pay_alipay, "支付宝支付"),
    )

    init {
        mPresenter.attachView(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A goods click moves the highlight and rewrites the hint and productId; a pay-type click
        // only records the index that addOrderSuccess reads.
        when (adapter.recyclerView.id) {
            R.id.money_recycler -> {
                goodsAdapter.index = position
                goodsAdapter.notifyDataSetChanged()
                setHit(position)
            }
            R.id.pay_type_recycler -> {
                payTypeAdapter.index = position
                payTypeAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun setUpData() {

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes with 100 and still passes the event on to the superclass.
            closeActivity(100)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.center_back -> closeActivity(100)
            R.id.center_buy -> {
                // Parents use the selected child's school id and other identities use the teacher
                // school id; the answer arrives in queryCompanyIdSuccess.
                mPresenter.queryCompanyId(if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) Constans.CHOOSEBB?.schoolId
                else Constans.TEACHERSCHOOLID)
            }
            // Clicks on the popup's confirm button also arrive at this handler.
            R.id.pop_alipay_result_confirm -> aliPayResultPop.dismiss()
            R.id.center_protocol -> ProtocolActivity.intentAction(
                this,
                4
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Kept so that aliPay can still read the order after the asynchronous Alipay OAuth round trip.
     */
    private var order: Order? = null

    override fun addOrderSuccess(order: Order) {
        this.order = order
        // Index 0 opens the WeChat mini program with the user id, order amount, id, description
        // and token in its path; a miniprogramType of 0 means the release build in the WeChat SDK.
        if (payTypeAdapter.index == 0) {
            val api =
                WXAPIFactory.createWXAPI(
                    this,
                    Constans.appid_wechat
                )
            val req = WXLaunchMiniProgram.Req()
            req.userName = Constans.VIPCENTER_ID // 填小程序原始id
            req.path =
                "pages/AppPay/AppPay?userId=${ExtUtils.queryUserId()}&amount=${order.amount}&orderId=${order.id}&orderDesc=${order.description}&token=${ExtUtils.queryToken()}"
            req.miniprogramType = 0
            api.sendReq(req)
            // Makes onResume refresh user info once the user returns from WeChat.
            isPayBack = true
        } else {
            val params: MutableMap<String, String> = HashMap()
            params["url"] =
                "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=ALIPAY_APP_ID_PLACEHOLDER&scope=auth_user&state="
            val aliAuthTask = OpenAuthTask(this)
            val weakReference = WeakReference<Context>(this)
            val callback: OpenAuthTask.Callback =
                OpenAuthTask.Callback { code, s, bundle ->
                    if (weakReference.get() != null && code == OpenAuthTask.OK) {
                        val authCode = bundle.getString("auth_code")
                        mPresenter.queryAliID(authCode!!)
                    }
                }
            aliAuthTask.execute(
                "__alipaysdkdemo__",
                OpenAuthTask.BizType.AccountAuth,
                params,
                callback,
                true
            )
        }
    }

    private fun aliPay(ali: AliOpenID) {
        val url =
            "alipays://platformapi/startapp?appId=20000067&url=${ali.h5url}?userId=${order!!.id}" +
                    "+amount=${order!!.amount}+orderId=${order!!.id}+orderDesc=${order!!.description}" +
                    "+token=${ExtUtils.queryToken()}+openid=${ali.openid}"
        try {
            val altPayUri = Uri.parse(url)
            val action = Intent(Intent.ACTION_VIEW, altPayUri)
            startActivity(action)
            // Reached only if startActivity did not throw, so a failed launch does not trigger the
            // refresh in onResume.
            isPayBack = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests one unit of the selected product with type "Camera" under the returned company id;
     * success comes back in addOrderSuccess.
     */
    override fun queryCompanyIdSuccess(id: String) {
        val map = mutableMapOf<String, String>()
        map["agentCompanyId"] = id
        map["number"] = "1"
        map["productId"] = productId
        map["productType"] = "Camera"
        mPresenter.addOrder(map)
    }

    override fun queryAliIDSuccess(ali: AliOpenID) {
        aliPay(ali)
    }

    override fun refreshData() {

    }

    override fun requestPermissionsSuccess() {

    }

}
