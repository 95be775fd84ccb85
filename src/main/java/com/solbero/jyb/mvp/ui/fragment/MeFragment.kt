/*
 * Builds the signed-in user's profile screen. initView attaches the presenter and getData asks it
 * for user info. getInfoSuccess stores the VIP school list, then redraws the identity line, VIP
 * badge, avatar and name. For parents, setBindInfo reads the chosen child from Constans; for other
 * users it reads the class list. Either way it sets chooseSchoolID, which setVip matches against
 * the stored schools. One onClick handles every tap, including the logout popup's buttons, and
 * presenter callbacks either open screens or show the update dialog.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginOut
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.CardInfo
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.VersionBean
import com.solbero.jyb.model.bean.Vip
import com.solbero.jyb.mvp.contract.MeContract
import com.solbero.jyb.mvp.presenterImpl.MePresenterImpl
import com.solbero.jyb.mvp.ui.activity.CardBindActivity
import com.solbero.jyb.mvp.ui.activity.ChangePhoneActivity
import com.solbero.jyb.mvp.ui.activity.ChooseBBActivity
import com.solbero.jyb.mvp.ui.activity.FamilyMemberActivity
import com.solbero.jyb.mvp.ui.activity.InfoActivity
import com.solbero.jyb.mvp.ui.activity.LoginActivity
import com.solbero.jyb.mvp.ui.activity.WorkActivity
import com.solbero.jyb.mvp.ui.other.HintPop
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.UpdateManager
import kotlinx.android.synthetic.main.f_me.*
import java.io.File

class MeFragment : BaseFragment(), MeContract.View {
    /**
     * Empty implementations needed only to satisfy MeContract.View.
     */
    override fun findBabySuccess(lists: MutableList<Student>) {
    }

    override fun requestPermissionsSuccess() {

    }

    override fun setLayoutId(): Int {
        return R.layout.f_me
    }

    /**
     * Created on first access in initView; mContext!! throws if the fragment has no context at
     * that point.
     */
    private val mPresenter: MePresenterImpl by lazy { MePresenterImpl(mContext!!) }

    /**
     * 弹出框
     */
    private var logOutPop: HintPop? = null

    override fun initView() {
        mPresenter.attachView(this)
        // Passing this as the listener routes the popup's buttons back into onClick under the
        // common_pop_hint_btn_left/right ids.
        logOutPop = HintPop(mContext!!, "确定要退出登录吗？", "是否退出登录", this, 0)
        f_me_head.setOnClickListener(this)
        info_L.setOnClickListener(this)
        me_family.setOnClickListener(this)
        me_change_phone.setOnClickListener(this)
        login_out.setOnClickListener(this)
        me_card.setOnClickListener(this)
        me_update.setOnClickListener(this)
    }

    override fun getData() {
        mPresenter.getInfo()
    }

    /**
     * Shows the locally stored nick name at first; getInfoSuccess later replaces it with the
     * server's username.
     */
    override fun setUpData() {
        name.text = ExtUtils.queryNickName()
        version_name.text = "当前版本" + AppUtils.getAppVersionName(mContext)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made to the Constans values while another screen was on
        // top appear on return.
        setBindInfo()
    }

    /**
     * 控制显示
     */
    private fun setBindInfo() {
        if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
            me_family.visibility = View.VISIBLE
            me_card.visibility = View.VISIBLE
            // The relation text needs both a chosen child and its familyRels; if either is null
            // the fallback text shows and chooseSchoolID keeps its previous value.
            if (Constans.CHOOSEBB != null && Constans.CHOOSEBB!!.familyRels != null) {
                f_me_identity.text =
                    Constans.CHOOSEBB!!.name + "的" + Constans.CHOOSEBB!!.familyRels?.describe
                chooseSchoolID = Constans.CHOOSEBB!!.schoolId
            } else {
                f_me_identity.text = "未绑定"
            }
        } else {
            me_family.visibility = View.GONE
            me_card.visibility = View.GONE
            // Joins class names with single spaces and no trailing space, e.g. classes A, B, C
            // give "A B C".
            f_me_identity.text = if (EmptyUtils.isNotEmpty(Constans.CLASSS)) {
                val buffer = StringBuffer()
                for (i in Constans.CLASSS!!.indices) {
                    if (i == Constans.CLASSS!!.size - 1) {
                        buffer.append(Constans.CLASSS!![i].clazzName)
                    } else {
                        buffer.append(Constans.CLASSS!![i].clazzName + " ")
                    }
                }
                buffer.toString()
            } else {
                "未绑定"
            }
            chooseSchoolID = Constans.TEACHERSCHOOLID
        }

        // Must run after chooseSchoolID is set above, because setVip matches on it.
        setVip()
    }

    /**
     * The badge shows only when schools holds an entry whose schoolId equals chooseSchoolID. A
     * null or empty list, or no match, hides it, so the badge stays hidden until getInfoSuccess
     * has run.
     */
    private fun setVip() {
        if (EmptyUtils.isEmpty(schools)) {
            f_me_vip.visibility = View.GONE
        } else {
            val vip = schools?.firstOrNull {
                it.schoolId == chooseSchoolID
            }
            if (EmptyUtils.isEmpty(vip)) {
                f_me_vip.visibility = View.GONE
            } else {
                f_me_vip.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Null until getInfoSuccess assigns the user's VIP entries.
     */
    private var schools: MutableList<Vip>? = null
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getInfoSuccess(userInfo: UserInfoBean) {
        // Assigned before setBindInfo so that setVip sees the new list.
        schools = userInfo.userVips
        setBindInfo()
        GlideUtil.getInstance().loadImageSetErrImage(
            mContext as Activity?,
            userInfo.user.userHeadPortait,
            if (userInfo.user.userSex == "0") R.mipmap.ic_head_women else R.mipmap.ic_head_man,
            f_me_head
        )
        name.text = userInfo.user.username
    }

    /**
     * Starts as an empty string, which matches no school until setBindInfo assigns a value.
     */
    private var chooseSchoolID: String? = ""
    /**
     * An empty result means no card is bound yet, so the bind screen opens; otherwise WorkActivity
     * opens.
     */
    override fun queryBBCardIsBindSuccess(info: CardInfo?) {
        if (EmptyUtils.isEmpty(info)) {
            val intent = Intent(mContext, CardBindActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(mContext, WorkActivity::class.java)
            startActivity(intent)
        }
    }

    override fun checkVersionSuccess(version: VersionBean) {
        upApp(version)
    }

    fun upApp(verSionBean: VersionBean) {
        //先删除已下载的文件
        val file = File(UpdateManager.savePath)
        // Clears earlier downloads in UpdateManager.savePath before checking; checkUpdateInfo
        // returning false means no newer version, which triggers the toast.
        UpdateManager.RecursionDeleteFile(file)
        val update_content = "更新内容：\n" + verSionBean.remark
        val update = UpdateManager(mContext).checkUpdateInfo(
            mContext,
            update_content,
            verSionBean.downloadUrl,
            verSionBean.appVersion
        )
        if (!update) {
            toastShow("恭喜，已经是最新版本")
        }
    }


    /**
     * 跳转选择宝宝页面
     */
    private fun chooseBB() {
        val intent = Intent(mContext, ChooseBBActivity::class.java)
        startActivity(intent)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.info_L, R.id.f_me_head -> toInfo()
            //家庭成员设置
            R.id.me_family -> {
                // Family settings open only for a chosen child that has familyRels; a missing
                // child or missing relations sends the user to pick a child instead.
                if (Constans.CHOOSEBB != null) {
                    if (Constans.CHOOSEBB!!.familyRels != null) {
                        val intent = Intent(mContext, FamilyMemberActivity::class.java)
                        startActivity(intent)
                    } else {
                        chooseBB()
                    }
                } else {
                    chooseBB()
                }
            }
            //修改手机号
            R.id.me_change_phone -> {
                val intent = Intent(mContext, ChangePhoneActivity::class.java)
                startActivity(intent)
            }
            //退出登录
            R.id.login_out -> {
                logOutPop!!.showAtLocation(f_me_main, Gravity.CENTER, 0, 0)
            }
            R.id.me_card -> {
                if (EmptyUtils.isNotEmpty(Constans.CHOOSEBB)) {
                    // The bind status arrives asynchronously in queryBBCardIsBindSuccess.
                    mPresenter.queryBBCardIsBind(Constans.CHOOSEBB!!.studentId)
                } else {
                    toastShow("请选择宝宝")
                }
            }
            R.id.me_update -> {
                mPresenter.checkVersion(AppUtils.getAppVersionName(mContext))
            }
            R.id.common_pop_hint_btn_left -> {
                logOutPop!!.dismiss()
            }
            R.id.common_pop_hint_btn_right -> {
                // Clears the login state, dismisses the popup, then opens the login screen.
                LoginOut.loginOutClean()
                logOutPop!!.dismiss()
                val intent = Intent(mContext, LoginActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 comes from toInfo; info is reloaded only when InfoActivity also returns
        // result code 100, and any other result is ignored.
        if (requestCode == 100 && resultCode == 100) {
            mPresenter.getInfo()
        }
    }

    private fun toInfo() {
        val intent = Intent(mContext, InfoActivity::class.java)
        startActivityForResult(intent, 100)
    }


}
