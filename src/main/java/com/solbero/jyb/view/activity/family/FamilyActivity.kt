/*
 * Shows the family members linked to one child and lets the user open a member's details or invite
 * new relatives. There are two modes. With no message item in the intent, the child comes from
 * Constans.CHOOSEBB, and a grid of quick-invite relations plus an invite button is shown. With a
 * message item, the ids come from the message's otherInfo, the controls are hidden and the message
 * is marked read. getList loads the member list. setFastFamilyIsExist then flags which quick
 * relations are already present. Results from the member screen trigger a reload or close this
 * screen.
 */
package com.solbero.jyb.view.activity.family

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActFamilyMemberBinding
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.model.bean.FamilyBean
import com.solbero.jyb.model.bean.FastFamily
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.mvp.ui.activity.InviteActivity
import com.solbero.jyb.mvp.ui.adapter.FastFamilyAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.family.adapter.MemberAdapter
import com.solbero.jyb.wedget.MyGridLayoutManager
import java.io.Serializable

class FamilyActivity : BaseAct<ActFamilyMemberBinding>(), OnItemClickListener {


    /**
     * Read from the intent in initTitle. When true, initView opens the invite screen at once.
     */
    private var intentInvite: Boolean = false
    private val adapter: MemberAdapter by lazy {
        MemberAdapter()
    }

    private val adapterFast: FastFamilyAdapter by lazy {
        FastFamilyAdapter()
    }
    /**
     * Used with pageSize 10000 so that one page-1 request returns every member, up to 10000.
     */
    private var page = 1
    private var pageSize = 10000

    private var chooseIndex: Int = 0


    /**
     * Stays null until the first successful getList. Its indices match the member adapter's rows
     * because the same list is passed to setList.
     */
    private var familis: ArrayList<Family>? = null


    /**
     * The six quick-invite relations. setFastFamilyIsExist resets and recomputes the exist flag of
     * each one on every load.
     */
    private val fastFamilys: MutableList<FastFamily> =
        mutableListOf(
            FastFamily("爸爸", R.mipmap.ic_dad, "FATHER"),
            FastFamily("妈妈", R.mipmap.ic_mum, "MOTHER"),
            FastFamily("爷爷", R.mipmap.ic_grandpa1, "YEYE"),
            FastFamily("奶奶", R.mipmap.ic_grandma1, "NAINAI"),
            FastFamily("外公", R.mipmap.ic_grandpa2, "WAIGN"),
            FastFamily("外婆", R.mipmap.ic_grandma2, "WAIPO")
        )

    override fun initTitle() {
        // Both extra keys match the ones actionIntent writes.
        this.itemDetail = intent.getSerializableExtra("item") as MessageBean?
        intentInvite = intent.getBooleanExtra("intentInvite", false)
        title = Constans.CHOOSEBB?.name + "的亲友团"
    }


    override fun setLayoutID(): ActFamilyMemberBinding  {
        return ActFamilyMemberBinding.inflate(inflater)
    }


    /**
     * True only when a message item is present or the chosen child has non-null familyRels. In
     * message-less mode, initView dereferences CHOOSEBB with !!.
     */
    override fun getRetunData(savedInstanceState: Bundle?) =
        (!EmptyUtils.isEmpty(itemDetail) || (Constans.CHOOSEBB != null && Constans.CHOOSEBB!!.familyRels != null))

    private var itemDetail: MessageBean? = null


    override fun initView() {
        bd.memberRecycler.run {
            layoutManager = LinearLayoutManager(this@FamilyActivity)
            adapter = this@FamilyActivity.adapter
            this@FamilyActivity.adapter.setOnItemClickListener(this@FamilyActivity)
        }
        // An empty itemDetail means the screen was opened without a message, so the child's ids
        // come from Constans.CHOOSEBB.
        if (EmptyUtils.isEmpty(itemDetail)) {
            bd.controlView.visibility = View.VISIBLE
            val layoutManager = MyGridLayoutManager(this, 4)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            // The grid has 4 columns, and positions 0 and 1 each take 2. With six relations,
            // father and mother fill the first row, and positions 2 to 5 share the second row one
            // column each.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (position == 0 || position == 1) {
                        2
                    } else {
                        1
                    }
            }
            bd.fastRecycler.run {
                setLayoutManager(layoutManager)
                adapter = adapterFast
            }
            adapterFast.run {
                setList(fastFamilys)
                setOnItemClickListener(this@FamilyActivity)
            }

            bd.inviteOther.setOnClickListener(this)
            getList(Constans.CHOOSEBB!!.clazzId, Constans.CHOOSEBB!!.schoolId, Constans.CHOOSEBB!!.studentId)
        } else {
            bd.controlView.visibility = View.GONE
            // In message mode the class and student ids come from otherInfo and may be null.
            // schoolId is read from the message itself.
            itemDetail!!.run { getList(otherInfo?.clazzId, schoolId, otherInfo?.studentId) }
            clearRead()
        }

        if (intentInvite)
            // Calls onClick directly, so the invite screen also opens in message mode, where no
            // click listener was attached to this view.
            onClick(findViewById<TextView>(R.id.invite_other))
    }


    private fun clearRead() {
        // Reports the message as read. next and getErr are empty, so the outcome is ignored.
        HttpMethod.getInstance().clearReadMSG(itemDetail!!.id,
            ProgressSubscriber(this, false,
                object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {
                    }
                    override fun getErr(what: Int) {
                    }
                }))
    }

    override fun getData() {
    }

    override fun setUpData() {

    }


    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Result code 100 reloads the list from the same source initView used.
     * Code 200 closes this screen.
     */
    private val requestLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 100) {
            if (EmptyUtils.isEmpty(itemDetail)) {
                getList(Constans.CHOOSEBB!!.clazzId, Constans.CHOOSEBB!!.schoolId, Constans.CHOOSEBB!!.studentId)
            } else {
                itemDetail!!.run { getList(otherInfo?.clazzId, schoolId, otherInfo?.studentId) }
            }
        }
        if (result.resultCode == 200)
            finish()
    }

    override fun refreshData() {
    }

    private fun getList(clazzId: String?, schoolIds: String?, studentId: String?) {
        HttpMethod.getInstance().queryFamily(clazzId, schoolIds, studentId, page, pageSize,
            ProgressSubscriber(this, true,
                object : SubscriberOnNextListenter<FamilyBean> {
                    override fun next(t: FamilyBean?) {
                        if (t == null) return
                        // The whole list replaces familis, so members removed on the server
                        // disappear after a reload.
                        familis = t.list as ArrayList<Family>
                        // The adapter's main-account flag depends only on the first member's
                        // familyUserId.
                        adapter.isMainAccount = CommonUtil.Check(familis?.firstOrNull()?.familyUserId)

                        if (EmptyUtils.isNotEmpty(itemDetail))
                            // Only message mode gives the adapter the family user id carried by
                            // the message.
                            adapter.newFamilyId = itemDetail!!.otherInfo.familyUserId
                        adapter.setList(familis)
                        // Must run after familis is assigned, because it reads that list to set
                        // the quick-relation flags.
                        setFastFamilyIsExist()
                    }

                    override fun getErr(what: Int) {
                    }
                }))
    }

    private fun setFastFamilyIsExist() {
        // Quick relations are matched to members by name; exist is recomputed on every load.
        fastFamilys.forEach { fastFamily ->
            fastFamily.exist = false
            familis?.forEach {
                // For example, if a loaded member's familyRels.name is 爸爸, the FATHER entry is
                // flagged as existing.
                if (it.familyRels.name == fastFamily.name)
                    fastFamily.exist = true
            }
        }
        adapterFast.setList(fastFamilys)
    }

    override fun onBackPressed() {
        // Calls closeActivity before the default back handling, which is also what the title-bar
        // back button calls.
        closeActivity(100)
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_act_title_main_left -> {
                closeActivity(100)
            }
            R.id.invite_other -> {
                // Request code 100. This result arrives through the framework's older result
                // callback, not through requestLauncher.
                startActivityForResult(
                    Intent(this, InviteActivity::class.java), 100)
            }
            else -> {}
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // One listener serves both lists, so the case is chosen by the id of the RecyclerView that
        // owns the clicked adapter.
        when (adapter.recyclerView.id) {
            R.id.member_recycler -> {
                chooseIndex = position
                val userId = ExtUtils.queryUserId()
                // True when any loaded member has the current user's id and isAdmin is true. The
                // member screen receives this as managerIsSelf.
                var isMainUser = false
                familis?.forEach {
                    if (userId == it.familyUserId && it.isAdmin == true)
                        isMainUser = true
                }
                val intent = Intent(this, MemberInfoActivity::class.java)
                intent.putExtra("familyInfo", familis?.get(position) as Serializable?)
                intent.putExtra("managerIsSelf", isMainUser)
                intent.putExtra("familyNum", familis?.size as Serializable?)
                // Goes through requestLauncher, so a result from the member screen can reload this
                // list or close this screen.
                requestLauncher.launch(intent)

            }
            R.id.fast_recycler -> {
                // Relations already found among the members ignore taps. Only missing ones open
                // the invite screen, carrying the FastFamily entry as identity.
                if (!fastFamilys[position].exist) {
                    val intent = Intent(this, InviteActivity::class.java)
                    intent.putExtra("identity", fastFamilys[position])
                        startActivity(intent)
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Starts this screen with the two extras initTitle reads. A null messageItem gives the
         * message-less mode that uses Constans.CHOOSEBB.
         */
        fun actionIntent(act: Activity, intentInvite: Boolean = false,messageItem: MessageBean? = null) {
            val intent = Intent(act, FamilyActivity::class.java)
            intent.run {
                putExtra("intentInvite", intentInvite)
                putExtra("item",messageItem)
                act.startActivity(intent)
            }
        }
    }
}
