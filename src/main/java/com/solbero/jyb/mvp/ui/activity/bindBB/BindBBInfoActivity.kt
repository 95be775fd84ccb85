/*
 * Shows a child's class-enrollment application that came from a teacher's invitation, either as a
 * read-only preview of an existing application or as an editable form for a new one. The intent
 * supplies the InviteResult, the isPreView flag, an id used to reload the application and a
 * message id that gets marked read. setUpData fills the header, and in preview mode it also fills
 * the saved fields and picks a status icon, audit text and button label from enableStatus and
 * status. The single action button then withdraws, opens the family screen, unlocks the form, or
 * validates and submits, depending on that same state. Birthday and relation values arrive through
 * PikerUtils callbacks into this class.
 */
package com.solbero.jyb.mvp.ui.activity.bindBB

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.model.bean.InviteResult
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.PikerUtils
import com.solbero.jyb.view.activity.family.FamilyActivity
import kotlinx.android.synthetic.main.act_bind_bb_info.*

import org.greenrobot.eventbus.EventBus

class BindBBInfoActivity: BaseActivity(), RadioGroup.OnCheckedChangeListener, PikerUtils.PikerCaseTime,
    PikerUtils.PikerCaseData
{

    // Application being shown. It is first read from the intent and later replaced by the first
    // item of the queryApply response, so it becomes null when that list is empty.
    private var result: InviteResult? = null

    // Read in initView; when true, fields start locked and are filled from result.
    private var isPreView=false

    // Whether the fields are currently enabled; onClick reads it to decide whether a tap first
    // unlocks the form or submits it.
    private var isEdit: Boolean = false

    private var timePicker: TimePickerView? = null

    private var relationPicker: OptionsPickerView<*>? = null
    private var picker: PikerUtils? = null

    // Relations from the last findRelation call; caseData indexes it by picker position, so it
    // must stay in the same order as relationStrs.
    private var listRelation: List<FamilyRels>? = null
    // Display labels (describe) shown in the relation picker, rebuilt on every fetch.
    private var relationStrs = ArrayList<String?>()
    // Relation name sent to the server as familyRels, kept apart from the describe text shown on
    // screen.
    private var val_relation=""
    // Birthday as sent to the server, "yyyy-MM-dd HH:mm:ss"; picking 2019-03-05 stores "2019-03-05
    // 00:00:00".
    private var birthday = ""
    // 1 means boy and 0 means girl, matching onCheckedChanged and the preview branch.
    private var sex = 1
    private var phone: String? = ""
    private var msgId: String? = ""
    // Marks the message that opened this screen as read. It is skipped when no message id was
    // passed, and both success and error are ignored.
    private fun clearRead() {
        if (EmptyUtils.isEmpty(msgId)) return
        HttpMethod.getInstance().clearReadMSG(msgId!!, ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any> {
            override fun getErr(msg: Int) {
            }

            override fun next(t: Any) {
            }
        }))

    }

    override fun refreshData() {
    }

    override fun setLayoutID(): Int {
        return R.layout.act_bind_bb_info
    }

    override fun initTitle() {
        setTitle("申请宝宝入园")
        // getRetunData reports whether this extra was present.
        result=intent.getSerializableExtra("result") as InviteResult?
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return result != null
    }

    override fun initView() {
        isPreView=intent.getBooleanExtra("isPreView",false)
        picker = PikerUtils(this)
        picker?.setPikerCaseTime(this)
        picker?.setPikerCaseData(this)
        info_btn.setOnClickListener(this)
        clearRead()

    }

    override fun getData() {
        val id=intent.getStringExtra("id")
        msgId=intent.getStringExtra("msgId")
        // Reloads the application by id behind a progress dialog and keeps only the first entry of
        // the result.
        HttpMethod.getInstance().queryApply(id,ProgressSubscriber(this,true,object :SubscriberOnNextListenter<kotlin.collections.ArrayList<InviteResult>>{
            override fun next(t: kotlin.collections.ArrayList<InviteResult>?) {
                result=t?.firstOrNull()
                initChild()
            }

            override fun getErr(msg: Int) {
            }
        }))
    }

    override fun setUpData() {
        from.text="来自${result?.examinerName}老师的宝宝入园邀请"
        GlideUtil.getInstance().loadImageSetErrImage(this, result?.clazzImg,R.mipmap.ic_info_school_logo, clazz_img)
        info_class.text=result?.clazzName
        info_school.text=result?.schoolName
        //如果是预览，则不可编辑，默认状态显示
        if (isPreView){
            setEdit(false)
            phone=result?.phone
            info_name.setText(result?.studentName)
            sex= result?.sex!!
            if (sex==0)rb_girl.isChecked=true else rb_boy.isChecked=true
            //出生年月
            birthday=result?.birthday!!
            // Takes the first 10 characters (yyyy-MM-dd) of the stored birthday and reformats them
            // for display, so "2019-03-05 00:00:00" shows as 2019年03月05日.
            info_birthday.text=TimeUtils.millis2String(TimeUtils.string2Millis(result?.birthday?.substring(0,10),"yyyy-MM-dd"),"yyyy年MM月dd日")
            info_age.visibility=View.VISIBLE
            info_age.text=TimeUtils.getAgeByBirth(result?.birthday?.substring(0,10))
            info_relation.text=result?.familyRels?.describe
            // Keeps the relation name so a resubmission from this data sends the same value
            // without reopening the picker.
            val_relation= result?.familyRels?.name!!
            family_name.setText(result?.applyUserName)


            //入园状态
            when(result?.enableStatus){
                //1=有效，9=已撤销
                1->{
                    // Pending (0) lets the button withdraw. Approved (1) shows the remark or a
                    // default confirmation and lets the button invite family. Rejected (2) appends
                    // any remark to the rejection text and offers to reapply.
                    when(result?.status){
                        0->{
                            invite_status_ic.setImageResource(R.mipmap.ic_bind_wait)
                            audit_view.visibility=View.GONE
                            info_btn.text="撤销申请"
                        }
                        1->{
                            invite_status_ic.setImageResource(R.mipmap.ic_bind_agree)
                            audit_view.visibility=View.VISIBLE
                            if (EmptyUtils.isEmpty(result?.remark)){
                                info_content.text= "${result?.examinerName}老师已确认宝宝的入园申请"
                            }else{
                                info_content.text= "${result?.remark}"
                            }
                            info_btn.text="邀请家人关注宝宝"
                        }
                        2->{
                            invite_status_ic.setImageResource(R.mipmap.ic_bind_reject)
                            audit_view.visibility=View.VISIBLE

                            if(EmptyUtils.isEmpty(result?.remark))info_content.text="申请已被拒绝" else info_content.text="申请已被拒绝，${result?.remark}"
                            info_btn.text="重新申请"
                        }
                    }
                    info_error.visibility=View.GONE
                }
                // Withdrawn applications get a reapply button; onClick unlocks the form on the
                // first tap.
                9->{
                    invite_status_ic.setImageResource(R.mipmap.ic_bind_withdraw)
                    info_error.visibility=View.GONE
                    audit_view.visibility=View.GONE
                    info_btn.text="重新申请"
                }
            }
        }else{
            // New application: the form starts editable and the phone comes from
            // ExtUtils.queryPhone instead of result.
            setEdit(true)
            phone= ExtUtils.queryPhone()
            invite_status_ic.visibility=View.GONE
            info_error.visibility=View.GONE
            audit_view.visibility=View.GONE
        }
    }

    // Enables or disables both name fields and every radio button. It also attaches or removes
    // this activity as the listener for sex, birthday and relation, so a locked form ignores those
    // taps.
    private fun setEdit(isEdit:Boolean){
        this.isEdit=isEdit
        info_name.isEnabled=isEdit
        info_name.requestFocus()
        family_name.isEnabled=isEdit
        for (index in 0 until invite_rg.childCount){
            invite_rg.getChildAt(index).isEnabled=isEdit
        }
        invite_rg.setOnCheckedChangeListener( if (isEdit) this else null)
        info_birthday.setOnClickListener( if (isEdit) this else null)
        info_relation.setOnClickListener( if (isEdit) this else null)

    }

    // Closes with code 100 before normal back handling; the title back button uses the same code,
    // while a successful withdrawal uses 200.
    override fun onBackPressed() {
        closeActivity(100)
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_act_title_main_left -> closeActivity(100)
            R.id.info_btn -> {
                //1有效，9已撤销
                if(result?.enableStatus==9&&!isEdit){
                    setEdit(true)
                    info_btn.text="申请入园"
                    return
                }
                if (result?.enableStatus==1){
                    //0审核中，1通过，2拒绝
                    when(result?.status){
                        0->{
                            withdrawApply()
                            return
                        }
                        1->{
                            // Approved: fetches the user's children and picks the one whose name
                            // equals the application's student name, or null if none matches. It
                            // stores that child as current, posts an event and opens
                            // FamilyActivity.
                            HttpMethod.getInstance().findBB(ProgressSubscriber(this,true,object :SubscriberOnNextListenter<BindBean>{
                                override fun getErr(msg: Int) {
                                }

                                override fun next(t: BindBean) {
                                    var bb=t.students.firstOrNull { it.name==result?.studentName }
                                    Constans.CHOOSEBB=bb
                                    EventBus.getDefault().post(MessageEvent().apply {
                                        msg="登录成功"

                                    })
                                    FamilyActivity.actionIntent(this@BindBBInfoActivity)

                                }

                            }))

                            return
                        }
                        else->{
                            if (!isEdit){
                                setEdit(true)
                                info_btn.text="申请入园"
                                return
                            }
                        }
                    }

                }
                // Checks run in order: child name, birthday, relation, then parent name. The first
                // empty field shows a toast and stops.
                if(EmptyUtils.isEmpty(info_name.text.toString())){
                    toastShow("请输入宝宝姓名")
                    return
                }
                if(EmptyUtils.isEmpty(info_birthday.text.toString())){
                    toastShow("请选择宝宝出生日期")
                    return

                }
                if(EmptyUtils.isEmpty(info_relation.text.toString())){
                    toastShow("请选择与宝宝的关系")
                    return
                }
                if(EmptyUtils.isEmpty(family_name.text.toString())){
                    toastShow("请输入你的姓名")
                    return
                }
                applyJoinClass()

            }
            //选择与宝宝关系
            R.id.info_relation -> {
                findRelation()
            }
            //宝宝出生年月
            R.id.info_birthday -> {
                // Builds a new time picker on every tap; the chosen date comes back through
                // caseTime.
                timePicker = picker!!.initTimePicker(info_birthday, 2)
                timePicker!!.show()
            }
        }
    }

    private fun withdrawApply(){
        // Withdraws by application id and closes with code 200 on success; on error the screen
        // stays open.
        HttpMethod.getInstance().withdrawApply(result?.id,ProgressSubscriber(this,true,object :SubscriberOnNextListenter<Any>{
            override fun getErr(msg: Int) {
            }

            override fun next(t: Any) {
                closeActivity(200)

            }

        }))
    }

    private fun applyJoinClass() {
        // The request mixes form text with class and examiner fields copied from result. Birthday
        // and familyRels come from the picker callbacks or the preview data, not from the text
        // views.
        val data = mutableMapOf("applyUser" to ExtUtils.queryUserId(), "applyUserName" to family_name.text.toString(),
            "birthday" to birthday, "clazzId" to result?.clazzId, "examiner" to result?.examiner, "examinerName" to result?.examinerName,
            "familyRels" to val_relation, "sex" to sex,"phone" to phone , "studentName" to info_name.text.toString()
        )
        HttpMethod.getInstance().applyJoinClass(data as Map<String, Any>,ProgressSubscriber(this,true,object :SubscriberOnNextListenter<Any>{
            override fun getErr(msg: Int) {
            }

            // On success shows a toast and finishes without setting a result code.
            override fun next(t: Any) {
                toastShow("申请成功")
                finish()
            }

        }))
    }

    private fun findRelation() {
        HttpMethod.getInstance().findRelation(ProgressSubscriber(this, true, object : SubscriberOnNextListenter<List<FamilyRels>> {
            override fun getErr(msg: Int) {

            }

            override fun next(t: List<FamilyRels>) {
                listRelation = t
                // Clears the old labels so repeated taps don't duplicate entries; labels follow
                // the response order so a picker position maps back to listRelation.
                if (EmptyUtils.isNotEmpty(relationStrs)) relationStrs.clear()
                for (index in listRelation!!.indices) {
                    relationStrs.add(listRelation!![index].describe)
                }
                //关系选择器的视图标识
                relationPicker = picker!!.initPiker(info_relation, relationStrs, 2131296981)
                relationPicker!!.show()
            }

        }))
    }

    // Only fires while editing, because setEdit removes this listener otherwise.
    override fun onCheckedChanged(group: RadioGroup?, id: Int) {
        when (id){
            R.id.rb_boy->sex=1
            R.id.rb_girl->sex=0
        }
    }

    // The first 10 characters of the picked time must be yyyy-MM-dd. The date is stored with
    // midnight appended, shown in Chinese date format, and used to compute the displayed age.
    override fun caseTime(time: String) {
        birthday = "$time 00:00:00"
        info_birthday.text=TimeUtils.millis2String(TimeUtils.string2Millis(birthday,"yyyy-MM-dd HH:mm:ss"),"yyyy年MM月dd日")
        info_age.visibility=View.VISIBLE
        info_age.text=TimeUtils.getAgeByBirth(time.substring(0,10))
    }

    override fun caseData(viewId: Int, position: Int) {
        // Maps the picker position back to the relation name; the visible text is not set here.
        val_relation=listRelation!![position].name
    }
}
