/*
 * Shows the family members linked to a student and lets the user invite or remove members. The
 * "item" extra picks one of two modes. Without a message, it uses the globally selected child
 * Constans.CHOOSEBB and shows a grid of quick identity buttons plus an invite button. With a
 * message, it hides those controls, loads members by the ids in the message and marks the message
 * as read. The identity buttons and the invite button both open InviteActivity with request code
 * 100. A member is removed from familis and from the adapter at the same index, and only after the
 * server confirms the delete.
 */
package com.solbero.jyb.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.model.bean.FamilyBean
import com.solbero.jyb.model.bean.FastFamily
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.mvp.ui.adapter.FastFamilyAdapter
import com.solbero.jyb.mvp.ui.other.RemoveFamilyPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.family.adapter.MemberAdapter
import com.solbero.jyb.wedget.MyGridLayoutManager
import kotlinx.android.synthetic.main.act_family_member.*

/**
 * 家庭成员
 */
class FamilyMemberActivity:BaseActivity(), OnItemClickListener, OnItemChildClickListener {

    private val adapter:MemberAdapter by lazy{ MemberAdapter() }//家庭成员列表
    private val adapterFast:FastFamilyAdapter by lazy { FastFamilyAdapter() }//身份选择列表
    private val popRemove:RemoveFamilyPop by lazy { RemoveFamilyPop(this,this) }//删除提示弹窗
    private var intentInvite = false//是否前往邀请页面
    // Page 1 with a page size of 10000 fetches the whole member list in one request, so no further
    // pages are loaded.
    private var page = 1
    private var pageSize = 10000

    private var itemDetail:MessageBean? = null//消息账号绑定通知数据
    private var chooseIndex = 0//删除的位置
    private var familis:ArrayList<Family>? = null
    // onItemClick indexes this list by grid position, and the span lookup makes the first two
    // entries wider, so order matters here.
    private val fastFamilys = mutableListOf<FastFamily>(
        FastFamily("爸爸", R.mipmap.ic_dad,"FATHER"),
        FastFamily("妈妈", R.mipmap.ic_mum,"MOTHER"),
        FastFamily("爷爷", R.mipmap.ic_grandpa1,"YEYE"),
        FastFamily("奶奶", R.mipmap.ic_grandma1,"NAINAI"),
        FastFamily("外公", R.mipmap.ic_grandpa2,"WAIGN"),
        FastFamily("外婆", R.mipmap.ic_grandma2,"WAIPO")
    )
    override fun getData() {
    }

    override fun refreshData() {
    }

    override fun setLayoutID() = R.layout.act_family_member

    override fun initTitle() {
        itemDetail = intent.getSerializableExtra("item") as MessageBean?
        intentInvite = intent.getBooleanExtra("intentInvite",false)
        setTitle("家庭成员")
    }

    // True when the screen was opened from a message or when the selected child already has a
    // family relation set.
    override fun getRetunData(savedInstanceState: Bundle?) =
        !EmptyUtils.isEmpty(itemDetail) || Constans.CHOOSEBB?.familyRels != null

    override fun setUpData() {

    }

    override fun initView() {
        member_recycler.layoutManager = LinearLayoutManager(this)
        member_recycler.adapter = adapter
        if (EmptyUtils.isEmpty(itemDetail)) {
            control_view.visibility = View.VISIBLE
            // With 4 spans, positions 0 and 1 take 2 spans each and fill the first row, and the
            // other four take 1 span each and fill the second row.
            val gridLayoutManager = MyGridLayoutManager(this,4)
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            gridLayoutManager.spanSizeLookup = object :GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (position) {
                        0 -> 2
                        1 -> 2
                        else -> 1
                    }
                }
            }
            fast_recycler.layoutManager = gridLayoutManager
            fast_recycler.adapter = adapterFast
            adapterFast.setList(fastFamilys)
            adapterFast.setOnItemClickListener(this)
            invite_other.setOnClickListener(this)
            // Requires Constans.CHOOSEBB to be set, because every id is read from it with !!.
            getList(Constans.CHOOSEBB!!.clazzId,Constans.CHOOSEBB!!.schoolId,Constans.CHOOSEBB!!.studentId)
        } else {
            control_view.visibility = View.GONE
            // In message mode, the class and student ids come from otherInfo, while the school id
            // comes from the message itself.
            getList(itemDetail!!.otherInfo?.clazzId,itemDetail!!.schoolId,itemDetail!!.otherInfo?.studentId)
            clearRead()
        }
        // When the caller asks for it, this acts as a tap on invite so that InviteActivity opens
        // right away.
        if (intentInvite) {
            onClick(invite_other)
        }
    }

    private fun clearRead() {
        // Marks the notification as read on the server and ignores both the result and any error.
        HttpMethod.getInstance().clearReadMSG(itemDetail!!.id,ProgressSubscriber(
            this,false,object :SubscriberOnNextListenter<Any>{
                override fun next(t: Any?) {
                }

                override fun getErr(err: Int) {
                }

            }
        ))
    }

    /**
     * 家庭成员列表
     */
    private fun getList(clazzId:String?,schoolIds:String?,studentId:String?){
        // Replaces the adapter contents with the fetched members; a null response leaves the
        // current list unchanged.
        HttpMethod.getInstance().queryFamily(clazzId,schoolIds,studentId,page,pageSize, ProgressSubscriber(this,
            true,object :SubscriberOnNextListenter<FamilyBean>{
                override fun next(t: FamilyBean?) {
                    if (t==null) return
                    familis = t.list as ArrayList<Family>
                    // Passes the first member's familyUserId to CommonUtil.Check, which gets null
                    // when the list is empty, and stores the result as adapter.isMainAccount.
                    adapter.isMainAccount = CommonUtil.Check(familis?.firstOrNull()?.familyUserId)
                    if (EmptyUtils.isNotEmpty(itemDetail)) {
                        // In message mode, the adapter also gets the familyUserId from the
                        // notification's otherInfo.
                        adapter.newFamilyId = itemDetail!!.otherInfo.familyUserId
                    }
                    adapter.setList(familis)
                }

                override fun getErr(err: Int) {
                }

            }
        ))
    }

    /**
     * 跳转
     */
    companion object {
        /**
         * messageItem switches the screen into message mode, and intentInvite makes it open the
         * invite screen as soon as it starts.
         */
        fun actionIntent(act: Activity, intentInvite: Boolean = false,messageItem:MessageBean? = null){
            val intent = Intent(act,FamilyMemberActivity::class.java)
            intent.putExtra("intentInvite",intentInvite)
            intent.putExtra("item",messageItem)
            act.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Calls closeActivity(100) before the default back handling runs.
        closeActivity(100)
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.invite_other -> {
                startActivityForResult(Intent(this,InviteActivity::class.java),100)
            }
            R.id.pop_remove_family_confirm -> {
                delFamily()
                popRemove.dismiss()
            }
            R.id.pop_remove_family_cancel -> {
                popRemove.dismiss()
            }
            R.id.public_back -> closeActivity(100)
        }
    }

    /**
     * 删除家庭成员
     */
    private fun delFamily(){
        // Deletes the member at chooseIndex, then removes that index from both familis and the
        // adapter so the two stay aligned.
        HttpMethod.getInstance().delFamily(familis!![chooseIndex].id,ProgressSubscriber(this,
            true,object :SubscriberOnNextListenter<Any>{
                override fun next(t: Any?) {
                    familis?.removeAt(chooseIndex)
                    adapter.removeAt(chooseIndex)
                }

                override fun getErr(err: Int) {
                }

            }
        ))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The grid position maps straight into fastFamilys; for example, position 1 sends the
        // second entry as the "identity" extra.
        val intent = Intent(this,InviteActivity::class.java)
        intent.putExtra("identity",fastFamilys[position])
        startActivityForResult(intent,100)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
        }
    }
}
