/*
 * Builds and submits a leave request for the student held in Constans.CHOOSEBB. getData fetches
 * the sick-leave categories, which fill a grid; the tapped item supplies the id sent with sick
 * leave. The leave type comes from the options picker or the leave buttons through setLeaveData.
 * The two time pickers call caseTime with a date and a half-day position, which sets both the
 * times sent and a wider pair used to count leave hours. Submitting validates the times and posts
 * the form, and success returns result code 100 and closes the screen.
 */
package com.solbero.jyb.mvp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.ConstUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Illness
import com.solbero.jyb.model.bean.IllnessBean
import com.solbero.jyb.mvp.ui.adapter.IllnessAdapter
import com.solbero.jyb.mvp.ui.view.ChooseTimeView
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.PikerUtils
import com.solbero.jyb.view.dialog.LeaveDialog
import kotlinx.android.synthetic.main.act_leave.*
import java.lang.ref.WeakReference

class LeaveActivity : BaseActivity(), PikerUtils.PikerCaseData, OnItemClickListener, PikerUtils.PikerCaseTimeAF {

    private lateinit var picker: PikerUtils
    private lateinit var timePickerStart: ChooseTimeView
    private lateinit var timePickerEnd: ChooseTimeView
    private var typePicker: OptionsPickerView<Any>? = null
    private val illnessAdapter: IllnessAdapter by lazy { IllnessAdapter() }
    private var illness: List<Illness>?=null
    //请假时长
    private var leaveDay:Long = 0
    //1=>事假 0=>病假,默认1
    private var type = 1
    /**
     * Sent as beginTime and endTime in "yyyy-MM-dd HH:mm"; an empty value blocks submission.
     */
    private var startTime = ""
    private var endTime = ""
    //传给病假时传的id
    private var illnessStr = ""
    /**
     * Half-day block bounds (00:00/12:00 to 12:00/24:00), used only by checkTime to count leave
     * hours.
     */
    private var time1 = ""
    private var time2 = ""
    /**
     * Time of the last accepted click, for the 300 ms debounce in onClick.
     */
    private var mExitTime: Long = 0
    /**
     * Held weakly so setLeaveData can dismiss the dialog if it still exists, without this field
     * keeping it alive.
     */
    private var leaveDialog: WeakReference<LeaveDialog>? = null
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return false
    }

    override fun getData() {
        HttpMethod.getInstance().querySYSCode("SICK_TYPE",
            ProgressSubscriber(this@LeaveActivity,true,object : SubscriberOnNextListenter<IllnessBean>{
                override fun next(t: IllnessBean) {
                    illness = t.list

                    // Preselects the first category so a sick-leave request carries an id even if
                    // no grid item is tapped; an empty list leaves illnessStr empty.
                    if (illness!!.isNotEmpty()) illnessStr = illness!![0].codeInfoId
                    initChild()
                }

                override fun getErr(err: Int) {
                }

            })
        )
    }

    override fun initTitle() {
        setTitle("请假申请")
    }

    override fun initView() {
        picker = PikerUtils(this)
        // The option order gives position 0 for personal leave and 1 for sick leave, the positions
        // setLeaveData expects.
        typePicker = picker.initPiker(leave_type, arrayListOf("事假", "病假"),R.id.leave_type)
        timePickerStart = picker.initTimePicker1(start_time)
        timePickerEnd = picker.initTimePicker2(end_time)

        illness_recycler.layoutManager = GridLayoutManager(this,4)
        illness_recycler.adapter = illnessAdapter
        illnessAdapter.setList(illness)
        leave_type_L.setOnClickListener(this)
        illnessAdapter.setOnItemClickListener(this)
        start_time_L.setOnClickListener(this)
        end_time_L.setOnClickListener(this)
        leave_post.setOnClickListener(this)

        picker.setPikerCaseData(this)
        picker.setPikerCaseTimeAF(this)
    }

    override fun setUpData() {
    }

    override fun setLayoutID(): Int {
        return R.layout.act_leave
    }

    override fun refreshData() {
    }

    override fun onClick(v: View) {
        // Clicks within 300 ms of the last accepted one are dropped, and mExitTime moves only when
        // a click is accepted.
        if (System.currentTimeMillis() - mExitTime > 300) {
            mExitTime = System.currentTimeMillis()
        super.onClick(v)
        when (v.id) {
            R.id.start_time_L -> {
                timePickerStart.show()
            }
            R.id.end_time_L -> {
                timePickerEnd.show()
            }

            R.id.leave_post -> {
                if (EmptyUtils.isEmpty(startTime)) {
                    toastShow("请选择开始时间")
                    return
                }
                if (EmptyUtils.isEmpty(endTime)) {
                    toastShow("请选择结束时间")
                    return
                }
                // Compares the times that are sent, not the half-day blocks: an afternoon start
                // (12:00) and an end on that same morning (12:00) differ by 0 and are rejected.
                val startT = TimeUtils.string2Millis(endTime,"yyyy-MM-dd HH:mm") - TimeUtils.string2Millis(startTime,"yyyy-MM-dd HH:mm")
                if (startT <= 0) {
                    toastShow("结束时间不能小于开始时间")
                    return
                }
                // Hours become days, so 36 hours gives "1.5". The sick category id is sent only
                // with type 0 and is null otherwise. The !! calls throw if Constans.CHOOSEBB is
                // null.
                val map= mutableMapOf("beginTime" to startTime,
                                      "endTime" to endTime,
                                      "leaveDay" to (leaveDay/24.0).toString(),
                                      "clazzId" to Constans.CHOOSEBB!!.clazzId,
                                      "leaveType" to type.toString() ,
                                      "reason" to reason.text.toString(),
                                      "schoolId" to Constans.CHOOSEBB!!.schoolId,
                                      "studentId" to Constans.CHOOSEBB!!.studentId,
                                      "sysCodeSickId" to if (type == 0)  illnessStr else null )

                postLeave(map)
            }

            R.id.btn_leave1 -> setLeaveData(0)
            R.id.btn_leave2 -> setLeaveData(1)

            R.id.leave_type_L ->{
                // A new dialog is created on each tap; setLeaveData dismisses it once a type is
                // chosen.
                leaveDialog = WeakReference(LeaveDialog(this))
                leaveDialog?.get()?.showNow(supportFragmentManager,"LeaveDialog")
            }
        }
    }
    }

/**
 * On success it shows a toast, sets result code 100 for the caller and finishes; getErr does
 * nothing, so the screen stays open.
 */
private fun postLeave(map:MutableMap<String,String?>) {
    HttpMethod.getInstance().leave(map as Map<String, String>,ProgressSubscriber(this@LeaveActivity,true,object : SubscriberOnNextListenter<Any>{
        override fun next(t: Any) {
            toastShow("提交成功")
            setResult(100)
            finish()
        }
        override fun getErr(err: Int) {
        }
    }))
}

    override fun caseData(viewId: Int, postion: Int) {
        when(viewId){
            R.id.leave_type -> {
                setLeaveData(postion)
            }
        }
    }

    /**
     * Position 1 selects sick leave (type 0) and any other position selects personal leave (type
     * 1). Position 0 marks the reason as required and hides the category grid.
     */
    private fun setLeaveData(postion: Int) {
        type = if (postion == 1) 0 else 1
        reason.hint = if (postion == 0) "请假原因（必填）" else "请假原因（非必填）"
        leave_illness_L.visibility = if (postion == 0) View.GONE else View.VISIBLE
        leaveDialog?.get()?.dismiss()
    }

    /**
     * Records the tapped category's id and its index in the adapter, then redraws every row so the
     * new index shows.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        illnessStr = illness!![position].codeInfoId
        illnessAdapter.index = position
        illnessAdapter.notifyDataSetChanged()
    }

    /**
     * Position 0 is the morning of the chosen date and 1 the afternoon. A morning start sends
     * 08:00 but counts from 00:00, and an afternoon end sends 17:00 but counts to 24:00.
     */
    override fun caseTime(time: String, viewId: Int, postion: Int) {
        when(viewId){
            R.id.start_time -> {
                startTime = if (postion == 0) "$time 08:00" else "$time 12:00"
                time1 = if (postion == 0) "$time 00:00" else "$time 12:00"
            }
            R.id.end_time -> {
                endTime = if (postion == 0) "$time 12:00" else "$time 17:00"
                time2 = if (postion == 0) "$time 12:00" else "$time 24:00"
            }
        }
        checkTime()
    }

    /**
     * Runs only once both blocks are set. A morning start and afternoon end on one date span 00:00
     * to 24:00, which is 24 hours and is sent as "1.0".
     */
    private fun checkTime() {
        if (time1.isNotEmpty() && time2.isNotEmpty()){
            leaveDay = TimeUtils.getTimeSpan(time1,time2,ConstUtils.TimeUnit.HOUR,"yyyy-MM-dd HH:mm")
        }
    }
}
