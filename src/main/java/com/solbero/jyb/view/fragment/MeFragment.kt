/*
 * Drives the profile screen. It wires click listeners on the bound layout, observes MeVM's
 * LiveData fields and routes each user action to another screen or to a VM request. A click calls
 * a VM method, and the VM posts to userInfo, goods, isFaceOpen or isUpdateApp. The observers
 * registered in setUpData then open the next activity, show the face popup or request permissions.
 * permissionIndex is state shared between whatever asks for a permission and agreePermission,
 * which reads it once the grant arrives, so it must be set before each requestPermissions call.
 */
package com.solbero.jyb.view.fragment

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModelProvider
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.FMeBinding
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.mvp.ui.activity.CardBindActivity
import com.solbero.jyb.mvp.ui.activity.CollectActivity
import com.solbero.jyb.mvp.ui.activity.CompleteActivity
import com.solbero.jyb.mvp.ui.activity.InfoActivity
import com.solbero.jyb.mvp.ui.activity.VIPCenterActivity
import com.solbero.jyb.mvp.ui.activity.bindBB.BBInfoWebActivity
import com.solbero.jyb.mvp.ui.other.FacePop
import com.solbero.jyb.util.GlideUtils
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.activity.family.FamilyActivity
import com.solbero.jyb.view.activity.main.FaceEntryActivity
import com.solbero.jyb.view.activity.main.StudentBindActivity
import com.solbero.jyb.view.activity.set.AboutUsActivity
import com.solbero.jyb.view.activity.set.AccountSetActivity
import com.solbero.jyb.view.fragment.viewModel.MeVM
import java.io.Serializable

class MeFragment : BaseFragment2<FMeBinding>() {

    /**
     * Scoped to this fragment through ViewModelProvider, so every observer and click handler here
     * uses the same MeVM instance.
     */
    private val meVM: MeVM by lazy {
        ViewModelProvider(this)[MeVM::class.java]
    }
    /**
     * Built on first use, when isFaceOpen posts false; requireContext means it must not be touched
     * before the fragment is attached.
     */
    private val faceHintPop by lazy {
        FacePop(requireContext())
    }

    // 0: app update download, 1: camera permission for the web page
    private var permissionIndex = 0
    /**
     * Runs after requested permissions are granted, and the branch follows whichever request set
     * permissionIndex last. For example, the feedback click sets 1, so the grant opens the web
     * page with argument 2.
     */
    override fun agreePermission() {
        super.agreePermission()
        if (permissionIndex==0){
            meVM.manager.showDownloadDialog()
        }else{
            BBInfoWebActivity.intentAction(requireContext(), 2)
        }
    }


    override fun setLayoutId(): Int = R.layout.f_me

    /**
     * Only resultCode 100 reloads user info; any other result leaves the screen unchanged.
     */
    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        if (result.resultCode == 100) getData()
    }

    /**
     * The fetched info reaches the screen through the userInfo observer, not through a return
     * value.
     */
    override fun getData() {
        meVM.getInfo(requireActivity())
    }

    /**
     * Every clickable view is routed to this fragment's onClick; a view added to the layout
     * without a line here gets no handling.
     */
    override fun initView() {
        bd.fMeHead.setOnClickListener(this)
        bd.infoL.setOnClickListener(this)
        bd.meFamily.setOnClickListener(this)
        bd.meCard.setOnClickListener(this)
        bd.meUpdate.setOnClickListener(this)
        bd.meVipL.setOnClickListener(this)
        bd.meCollect.setOnClickListener(this)
        bd.meFeedL.setOnClickListener(this)
        bd.meForUs.setOnClickListener(this)
        bd.meAccountSet.setOnClickListener(this)

    }

    /**
     * The locally stored nickname is shown first, then overwritten by the server username once
     * userInfo arrives.
     */
    override fun setUpData() {
        bd.name.text = ExtUtils.queryNickName()
        bd.versionName.text = "当前版本" + AppUtils.getAppVersionName(requireContext())
        // Empty values are ignored. The fallback avatar is chosen by userSex: "0" gives the
        // women's icon and any other value the men's.
        meVM.userInfo.observe(this) {
            if (EmptyUtils.isNotEmpty(it)) {
                setBindInfo()
                GlideUtils.loadImageSetErrImage(
                    bd.fMeHead,
                    it.user.userHeadPortait,
                    if (it.user.userSex == "0") R.mipmap.ic_head_women else R.mipmap.ic_head_man
                )
                bd.name.text = it.user.username
            }
        }
        // The VIP center receives both the goods list and the current userInfo, which may still be
        // null if it has not loaded.
        meVM.goods.observe(this) {
            if (EmptyUtils.isNotEmpty(it)) {
                Intent(requireContext(), VIPCenterActivity::class.java).apply {
                    putExtra("goods", it as ArrayList<Goods>)
                    putExtra("userInfo", meVM.userInfo.value as Serializable?)
                    launchActivity(this)
                }
            }
        }
        // A true value opens face entry with identity 2; a false value shows the hint popup
        // centered on the root layout.
        meVM.isFaceOpen.observe(this) {
            if (EmptyUtils.isNotEmpty(it)) {
                if (it) {
                    Intent(requireContext(), FaceEntryActivity::class.java).apply {
                        putExtra("identity", 2)
                        startActivity(this)
                    }
                } else {
                    faceHintPop.showAtLocation(bd.fMeMain, Gravity.CENTER, 0, 0)
                }
            }
        }
        // Sets permissionIndex to 0 so the grant callback starts the download dialog rather than
        // the web page.
        meVM.isUpdateApp.observe(this){
            if(it) {
                permissionIndex = 0
                requestPermissions(Constans.pmStorage)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setBindInfo()
    }

    /**
     * Does nothing when logged out. It also returns early once the view is gone, because the
     * bindings belong to that view.
     */
    fun setBindInfo() {
        if (ExtUtils.isLogin()) {
            if (view == null) return
            if (Constans.CHOOSEBB == null) {
                bd.fMeIdentity.text = "未绑定"
            } else {
                // The label joins the selected child's name to its family relation description.
                bd.fMeIdentity.text = "${Constans.CHOOSEBB!!.name}的${Constans.CHOOSEBB!!.familyRels.describe}"
            }
            setVip()
        }
    }

    /**
     * Stores the VIP flag alongside toggling the badge, so the saved value tracks meVM.vip each
     * time this runs.
     */
    private fun setVip() {
        BaseApplication.sp.putBoolean(Constans.ISVIP, !EmptyUtils.isEmpty(meVM.vip))
        if (EmptyUtils.isEmpty(meVM.vip)) {
            bd.fMeVip.visibility = View.GONE
        } else {
            bd.fMeVip.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.f_me_head -> toInfo()                                  //资料页面
            R.id.infoL -> toInfo()
            R.id.me_feed_L -> {
                permissionIndex = 1
                requestPermissions(Constans.pmCamera,getString(R.string.camera_permission))
            }
            // With no selected child, there are two paths. If the MainActivity child list is
            // empty, the user goes to student binding. Otherwise the user goes to the completion
            // screen with the first child whose bindStatus is "UNBIND", which is null if none
            // match.
            R.id.me_family -> {                                         //家庭管理
                if (Constans.CHOOSEBB != null) FamilyActivity.actionIntent(requireActivity())
                else {
                    if (EmptyUtils.isEmpty((activity as MainActivity).mainVM.listChild)) {
                        StudentBindActivity.actionIntent(requireActivity())
                        return
                    }
                    (activity as MainActivity).launchActivity(Intent(activity as Context, CompleteActivity::class.java).apply {
                        putExtra("child",
                            (activity as MainActivity).mainVM.listChild?.firstOrNull { it.bindStatus == "UNBIND" } as Serializable?
                        )
                    }, 200)
                }
            }
            // Uses the same fallback as family management when no child is selected.
            R.id.me_card -> {                                           //亲情卡
                if (EmptyUtils.isNotEmpty(Constans.CHOOSEBB)) startActivity(
                    Intent(
                        requireContext(),
                        CardBindActivity::class.java
                    )
                )
                else {
                    if (EmptyUtils.isEmpty((activity as MainActivity).mainVM.listChild)) {
                        StudentBindActivity.actionIntent(requireActivity())
                        return
                    }
                    (activity as MainActivity).launchActivity(Intent(activity as Context, CompleteActivity::class.java).apply {
                        putExtra("child",
                            (activity as MainActivity).mainVM.listChild?.firstOrNull { it.bindStatus == "UNBIND" } as Serializable?
                        )
                    }, 200)
                }
            }
            R.id.me_update -> {                                         //更新
                meVM.checkVersion(requireActivity())
            }
            // Passes the selected child's school id, or null when no child is chosen.
            R.id.me_vip_L -> {
                meVM.querySchoolVideoProtocol(requireActivity(),Constans.CHOOSEBB?.schoolId)//查询学校视频协议
            }
            R.id.me_collect -> {                                        //收藏
                startActivity(Intent(requireContext(), CollectActivity::class.java))
            }
            R.id.me_for_us -> {                                         //关于我们
                startActivity(Intent(requireContext(), AboutUsActivity::class.java))
            }
            R.id.me_account_set -> {                                    //账号设置
                startActivity(Intent(requireContext(), AccountSetActivity::class.java))
            }
        }
    }

    /**
     * Launched through launchActivity so the result returns to onActivityResult, where code 100
     * reloads the profile.
     */
    private fun toInfo() {
        Intent(requireContext(), InfoActivity::class.java).apply {
            launchActivity(this)
        }
    }

}
