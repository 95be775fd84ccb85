/*
 * Shows one family member's details for the currently chosen child and lets the viewer change that
 * member's relation, open permission settings, or remove or unfollow them. The member record
 * arrives by intent and lives in infoVM.familyInfo, which the layout reads through bd.infoVM;
 * setLimitClick decides from the viewer's identity and managerIsSelf which rows react to taps and
 * which enabled flags the layout sees. Child pages and the relation picker return through
 * requestLauncher, and any change sets thisPersonIsChange so finish reports result 100 to the
 * caller. Popup buttons come back through onClick as pop_btn1 and pop_btn2.
 */
package com.solbero.jyb.view.activity.family

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActMemberInfoBinding
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.family.adapter.MemberInfoAdapter
import com.solbero.jyb.view.activity.family.viewModel.MemberInfoVM
import com.solbero.jyb.view.pop.CommonPop
import java.io.Serializable

class MemberInfoActivity : BaseAct<ActMemberInfoBinding>() {
    private val pop: CommonPop by lazy {
        CommonPop(this, this)
    }
    private val adapter: MemberInfoAdapter by lazy {
        MemberInfoAdapter()
    }
    private val infoVM: MemberInfoVM by lazy {
        ViewModelProvider(this).get(MemberInfoVM::class.java)
    }
    /**
     * True when the viewer is the family admin; it can turn false after admin rights are handed to
     * this member.
     */
    private var managerIsSelf = false
    /**
     * Member count passed by the caller; it decides whether an admin may unfollow.
     */
    private var familyNum = 0
    private val requestLauncher =
        registerForActivityResult(StartActivityForResult()) {
            /*100：管理员已转给该亲友*/
            if (it.resultCode == 100) {
                // The viewer is no longer admin and this member is, so the record is flagged and
                // the click rules are recomputed.
                managerIsSelf = false
                thisPersonIsChange = true
                val family = infoVM.familyInfo.value
                family?.isAdmin = true
                // Posting the same object again makes observers and the bound layout redraw the
                // new admin state.
                infoVM.familyInfo.postValue(infoVM.familyInfo.value);
                setLimitClick()
            }
            /*200：选择了新的亲友关系*/
            if (it.resultCode == 200) {
                // FamilyRelationship chosen in RelationActivity, which returns it under this key
                // with code 200.
                val familyRels = it.data?.getSerializableExtra("familyRels") as FamilyRels
                if (EmptyUtils.isNotEmpty(familyRels)) {
                    setFamilyRes(familyRels)
                }
            }
        }
    /**
     * Read by finish, so the caller learns that this member was changed.
     */
    private var thisPersonIsChange = false

    override fun initTitle() {
        // The title is built from the name of the child currently held in Constans.CHOOSEBB.
        title = Constans.CHOOSEBB?.name + "的亲友信息"
    }

    override fun setLayoutID(): ActMemberInfoBinding {
        return ActMemberInfoBinding.inflate(inflater)
    }

    override fun getData() {}
    override fun setUpData() {}
    override fun initView() {
        bd.infoVM = infoVM
        // familyInfo has to be set before setLimitClick, because that method compares its
        // familyUserId with the current user.
        infoVM.familyInfo.value =
            ((intent.getSerializableExtra("familyInfo")) as Family)
        managerIsSelf = intent.getBooleanExtra("managerIsSelf", false)
        familyNum = intent.getIntExtra("familyNum", 0)
        bd.memberChildRecycler.layoutManager = LinearLayoutManager(this)
        bd.memberChildRecycler.adapter = adapter
        bd.memberRemove.setOnClickListener(this)
        adapter.setOnItemClickListener { adapter
                                         , view, position ->
            val intent = Intent(this, MemberChildActivity::class.java)
            // The position indexes listStudent, which is the same list that was handed to the
            // adapter by the observer below.
            intent.putExtra("student", infoVM.listStudent.value!![position] as Serializable)
            startActivity(intent)
        }
        setLimitClick()
        infoVM.queryChildes(this)
        infoVM.listStudent.observe(this) {
            adapter.setList(it)
        }
    }

    /**
     * Three cases: viewing yourself turns off permissions but keeps relation and remove. An admin
     * viewing another member gets all three listeners. A non-admin viewing another member gets
     * none. The VM flags keep the bound views in step with the listeners.
     */
    private fun setLimitClick() {
        /*判断按钮是否能点*/
        if (ExtUtils.queryUserId() == infoVM.familyInfo.value?.familyUserId) {
            bd.memberLimitL.setOnClickListener(null)
            infoVM.limitClick.value = (false)
            bd.memberRelationL.setOnClickListener(this)
            infoVM.relationClick.value = (true)
            bd.memberRemove.setOnClickListener(this)
            infoVM.removeClick.value = (true)
        } else {
            /*否则判断当前人是不是管理员*/
            /*是管理员*/
            if (managerIsSelf) {
                bd.memberLimitL.setOnClickListener(this)
                infoVM.limitClick.value = (true)
                bd.memberRelationL.setOnClickListener(this)
                infoVM.relationClick.value = (true)
                bd.memberRemove.setOnClickListener(this)
            } else {
                /*不是管理员*/
                bd.memberLimitL.setOnClickListener(null)
                infoVM.limitClick.value = (false)
                bd.memberRelationL.setOnClickListener(null)
                infoVM.relationClick.value = (false)
                bd.memberRemove.setOnClickListener(null);
            }
        }
    }

    override fun finish() {
        // Result 100 is sent only after an admin transfer or a relation change; otherwise the
        // caller gets the default result.
        if (thisPersonIsChange) {
            setResult(100)
        }
        super.finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            /* 权限设置*/
            R.id.member_limit_L -> {
                val intent = Intent(this, FamilyLimitActivity::class.java)
                intent.putExtra("userId", infoVM.familyInfo.value?.familyUserId)
                requestLauncher.launch(intent);
            }
            // The popup text depends on whose page this is and on admin status. An admin on their
            // own page with familyNum above 1 gets a single-button notice, because admin rights
            // must be passed on first. A lone admin or a non-admin on their own page gets an
            // unfollow confirmation. An admin on another member's page gets a removal
            // confirmation.
            R.id.member_remove -> {
                if (ExtUtils.queryUserId() == infoVM.familyInfo.value?.familyUserId) {
                    /*是管理员*/
                    if (managerIsSelf) {
                        /*亲友多于一人*/
                        if (familyNum > 1) {
                            /*管理员不能取消关注*/
                            pop.setBtnOnlyOne(
                                "确定", "管理员不能取消关注",
                                "请先设置其他亲友为管理员再取消关注"
                            )
                        } else {
                            /*确定取消关注[Constans.CHOOSEBB]吗？*/
                            pop.setPopMSG(
                                "确定取消关注${Constans.CHOOSEBB?.name}吗？",
                                "取消后您将无法查看宝宝相关信息，并且可能会影响宝宝考勤等服务，请谨慎操作！取消后宝宝只能通过第一联系人手机号重新被关注！"
                            );
                        }
                    } else {
                        pop.setPopMSG(
                            "确定取消关注${Constans.CHOOSEBB?.name}吗？",
                            "取消后您将无法查看宝宝相关信息！但您仍然可以通过其他家庭成员的邀请重新关注宝宝！"
                        );
                    }
                } else {
                    /*查看的是其他亲友*/
                    if (managerIsSelf) {
                        pop.setPopMSG(
                            "确定移除${Constans.CHOOSEBB?.name}（${infoVM.familyInfo.value?.familyRels?.describe}）？",
                            "移除后将不能观看宝宝动态"
                        )
                    }
                }
                // The popup is shown after whichever message was set above.
                pop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
            }
            /* 亲友关系*/
            R.id.member_relation_L -> {
                val intent = Intent(this, RelationActivity::class.java)
                requestLauncher.launch(intent)
            }
            // Popup buttons reach this handler because the popup was built with this activity as
            // its second argument.
            R.id.pop_btn1 -> pop.dismiss()
            R.id.pop_btn2 -> {
                // Confirming deletes the member through the view model before the popup closes.
                infoVM.delFamily(this);
                pop.dismiss()
            }
        }
    }


    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {}
    /**
     * Sends the new relation name along with the member's bind and invite data and the current
     * child's school, class and student ids.
     */
    private fun setFamilyRes(familyRels: FamilyRels) {
        val map = mutableMapOf<String, Any?>(
            "bindStatus" to infoVM.familyInfo.value?.bindStatus,
            "clazzId" to Constans.CHOOSEBB?.clazzId,
            "familyRels" to familyRels.name,
            "familyUserId" to infoVM.familyInfo.value?.familyUserId,
            "inviteId" to infoVM.familyInfo.value?.inviteId,
            "schoolId" to Constans.CHOOSEBB?.schoolId,
            "studentId" to Constans.CHOOSEBB?.studentId
        )
        // Needs familyInfo to be non-null; its id identifies the record being updated.
        HttpMethod.getInstance().setFamilyRes(
            infoVM.familyInfo.value!!.id,
            map as Map<String, String>,
            ProgressSubscriber(this, true, object :
                SubscriberOnNextListenter<Any> {
                override fun next(t: Any?) {
                    // Local state changes only after the server call succeeds, and the repost
                    // refreshes the bound views.
                    infoVM.familyInfo.value?.familyRels = familyRels
                    infoVM.familyInfo.postValue(infoVM.familyInfo.value)
                    thisPersonIsChange = true
                }
                // On error nothing local changes, so the old relation stays on screen.
                override fun getErr(i: Int) {

                }

            })
        )
    }
}
