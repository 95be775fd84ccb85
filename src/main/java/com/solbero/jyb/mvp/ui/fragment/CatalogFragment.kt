/*
 * Lists the sub-items of an audio collection received through the fragment arguments and limits
 * playback by VIP status. An item tap either shows a VIP popup, when the user is not VIP and the
 * item has no mediaPath, or posts an EventBus event carrying the tapped position for the player.
 * notifyList replaces the list from outside and runs the same check on the first item flagged as
 * playing. The popup's buttons come back to onClick, which closes it, sends users who are not
 * logged in to login, or fetches goods and opens VIPCenterActivity.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.entity.EventEntity
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.mvp.ui.activity.VIPCenterActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.adapter.AudioSubDetailAdapter
import com.solbero.jyb.mvp.ui.other.OpenVipPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.evdevan.lib_music.AudioCode
import com.evdevan.lib_music.entity.AudioInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CatalogFragment : BaseFragment(), OnItemClickListener {
    override fun getData() {
    }

    override fun setLayoutId() = R.layout.act_recycler
    override fun setUpData() {
    }

    private var mainItem: MainItemBean? = null

    private var subList: ArrayList<SubBean>? = null

    private val openPop: OpenVipPop by lazy {
        OpenVipPop(mContext!!, this)
    }

    private val adapter: AudioSubDetailAdapter by lazy {
        AudioSubDetailAdapter()
    }

    /**
     * Pull-to-refresh is turned off. The list and the main item come from the "listAudio" and
     * "mainItem" Serializable arguments, so arguments must be set before the view is created.
     */
    override fun initView() {
        view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setEnableRefresh(false)
        subList =
            arguments!!.getSerializable("listAudio") as ArrayList<SubBean>?
        mainItem = arguments!!.getSerializable("mainItem") as MainItemBean?
        view!!.findViewById<RecyclerView>(R.id.act_recycler).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.act_recycler).adapter = adapter
        adapter.setList(subList)
        adapter.setOnItemClickListener(this)
    }

    /**
     * An empty mediaPath marks an item that a non-VIP user cannot play. For example, a non-VIP tap
     * on position 2 with an empty path opens the popup, while a VIP user's tap always sends the
     * event.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!ExtUtils.isVIP() && EmptyUtils.isEmpty(subList!![position].mediaPath)) {
            //判断是否试听
            showPop()
        } else {
            // Only the position is filled in, so the receiver picks the track by its index in the
            // list.
            val info = AudioInfo()
            info.playIngPosition = position
            //控制列表选按钮
            EventBusUtil.sendEvent(EventEntity(AudioCode.MSG_MSC_CHOOSE, info))
        }
    }

    private fun showPop() {
        openPop.showAtLocation(
            view!!.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout),
            Gravity.CENTER,
            0,
            0
        )
    }

    private fun toLogin() {
        startActivity(Intent(mContext, WechatLoginActivity::class.java))
    }

    /**
     * Finds the first item with isPlaying set. For example, flags [false, true, true] give
     * position 1. If no item is playing, it returns without a check.
     */
    fun notifyList(subList: ArrayList<SubBean>) {
        this.subList = subList
        adapter.setList(this.subList)
        //找到正在播放的position
        var postion = -1
        for (index in this.subList!!.indices) {
            if (this.subList!![index].isPlaying) {
                postion = index
                break
            }
        }
        if (postion < 0) return
        if (!ExtUtils.isVIP() && EmptyUtils.isEmpty(this.subList!![postion].mediaPath)) {
            //判断是否试听
            showPop()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.open_vip_close -> {  //关闭openPop
                openPop.dismiss()
            }
            R.id.open_vip_open -> {  //点击开通会员
                if (!ExtUtils.isLogin()) {// 判断是否登录
                    toLogin()
                } else {
                    // Product type "Camera". A parent user is sent the chosen child's schoolId,
                    // which is null if no child is chosen, and other identities are sent the
                    // teacher school id.
                    queryGoods(
                        "Camera",
                        if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) Constans.CHOOSEBB?.schoolId else Constans.TEACHERSCHOOLID
                    )
                }
            }
        }
    }

    /**
     * A null goods list is ignored and errors are swallowed. Otherwise the list is cast to
     * ArrayList and passed to VIPCenterActivity under "goods".
     */
    private fun queryGoods(product_type: String, schoolId: String?) {
        HttpMethod.getInstance().queryGoods(
            product_type, schoolId, ProgressSubscriber(
                context as Activity?, true,
                object : SubscriberOnNextListenter<List<Goods>?> {
                    override fun next(t: List<Goods>?) {
                        if (t == null) return
                        val intent = Intent(mContext, VIPCenterActivity::class.java)
                        intent.putExtra("goods", t as ArrayList<Goods?>)
                        startActivity(intent)
                    }

                    override fun getErr(code: Int) {}
                })
        )
    }

}
