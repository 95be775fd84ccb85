/*
 * Sends an invitation to a typed phone number for a chosen family relation of the student in
 * Constans.CHOOSEBB. The relation is either fixed by a FastFamily passed as the "identity" extra,
 * or picked by the user. A click asks the presenter for the relations, findRelationSuccess builds
 * and shows a picker, and caseData stores the chosen entry's name. Sending checks both inputs,
 * calls HttpMethod.inviteFamily, and on success sets result 100 and closes. On Android 8.0,
 * translucent windows get their fixed screen orientation cleared by reflection before
 * super.onCreate.
 */
package com.solbero.jyb.mvp.ui.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.view.OptionsPickerView
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.model.bean.FastFamily
import com.solbero.jyb.mvp.contract.CompleteContract
import com.solbero.jyb.mvp.presenterImpl.CompletePresenterImpl
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.PikerUtils

class InviteActivity : Activity(), View.OnClickListener, CompleteContract.View,PikerUtils.PikerCaseData{
    private var picker: PikerUtils? = null
    private var relationPicker: OptionsPickerView<*>? = null
    /**
     * Display strings for the picker; index i here matches index i of listRelation, which is what
     * lets caseData map a picker position back.
     */
    private val relationStrs = ArrayList<String>()
    private var listRelation: List<FamilyRels>? = null
    /**
     * Holds the relation's name, which is what gets sent, while the screen shows identity or
     * describe text.
     */
    private var val_relation: String = ""

    /**
     * Attached in the init block at construction, before onCreate, and detached in onDestroy.
     */
    private val mPresenter by lazy { CompletePresenterImpl(this) }
    init {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //解决8.0手机透明Activity的问题
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // The orientation is reset before super.onCreate so that the platform's check there
            // already sees an unspecified orientation; requestedOrientation is set only if the
            // reflection succeeded.
            if (fixOrientation()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_invite)

        picker = PikerUtils(this)
        val family: FastFamily? = intent?.getSerializableExtra("identity") as FastFamily?
        if (EmptyUtils.isNotEmpty(family)){
            val_relation=family!!.name
            findViewById<TextView>(R.id.invite_relation).text=family.identity
            findViewById<TextView>(R.id.invite_relation).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        }else{
            findViewById<TextView>(R.id.invite_relation).setOnClickListener(this)
        }

        findViewById<TextView>(R.id.invite_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.invite_send).setOnClickListener(this)

        picker!!.setPikerCaseData(this)
    }

    override fun requestPermissionsSuccess() {

    }

    override fun bindSuccess() {

    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.invite_cancel->{
                finish()
            }
            R.id.invite_relation->{     //亲属关系
                mPresenter.findRelation()
            }
            R.id.invite_send->{     //发送邀请信息

                // Only emptiness is checked; the phone number's format is left unchecked.
                if (EmptyUtils.isEmpty(findViewById<EditText>(R.id.invite_phone).text.toString())){
                    ToastUtils.showShortToast("请输入手机号")
                    return
                }
                if (EmptyUtils.isEmpty(val_relation)){
                    ToastUtils.showShortToast("请选择关系")
                    return
                }

                sentInvite()
            }

        }
    }

    /**
     * 发送邀请信息
     */
    private fun sentInvite() {
        // Constans.CHOOSEBB!! must be non-null here. On success the caller receives result 100;
        // getErr is empty, so a failed request leaves the screen open unchanged.
        HttpMethod.getInstance().inviteFamily(findViewById<EditText>(R.id.invite_phone).text.toString(),val_relation, Constans.CHOOSEBB!!.studentId,
                ProgressSubscriber(this, true, object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any) {
                        ToastUtils.showShortToast("邀请信息已发送")
                        setResult(100)
                        finish()
                    }

                    override fun getErr(errCode: Int) {

                    }
                }))
    }


    /*设置Activity透明的时候，取消屏幕适配
    * 关键在于：在SDK26的时候，通过反射修改mActivityInfo的screenOrientation,不指定Activity方向*/
    private fun fixOrientation(): Boolean {
        try {
            // Writes the activity's private mActivityInfo directly; any reflection failure is
            // printed and reported as false.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun findRelationSuccess(list: List<FamilyRels>) {
        listRelation = list
        // The list is refilled on every lookup, so repeated clicks do not append duplicate
        // entries.
        if(EmptyUtils.isNotEmpty(relationStrs)){
            relationStrs.clear()
        }
        for (i in listRelation!!.indices) {
            relationStrs.add(listRelation!![i].describe)
        }
        // The picker writes the chosen string into invite_relation and reports back through
        // caseData with that view id.
        relationPicker=picker!!.initPiker(findViewById<TextView>(R.id.invite_relation), relationStrs, R.id.invite_relation)
        relationPicker!!.show()
    }

    override fun caseData(viewId: Int, position: Int) {
        // position indexes listRelation, e.g. picking the third string stores
        // listRelation[2].name.
        val_relation = listRelation!![position].name
    }

    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // The internal Window styleable array is read by reflection and then passed to the
            // static ActivityInfo.isTranslucentOrFloating.
            val styleableRes = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            // The finally block recycles the TypedArray even when invoke throws; any failure
            // leaves the result false, which skips the orientation fix.
            isTranslucentOrFloating = try { m.invoke(null, ta) as Boolean } finally { ta.recycle() }
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isTranslucentOrFloating
    }
}
