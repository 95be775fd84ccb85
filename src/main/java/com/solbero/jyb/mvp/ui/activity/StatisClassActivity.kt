/*
 * Shows one class's attendance for a chosen day: a header with clock-in, absent, sick and
 * personal-leave counts, a completion percentage, and below it the list of students. The calendar
 * popup built in initView feeds onCalendarSelect, which starts two requests. One goes through the
 * presenter and ends in queryListSuccess, filling the list. The other, queryResult, replaces
 * itemClass and redraws the header through setUpData. Shared state (itemClass, isNotice, numCount)
 * decides the calendar's allowed range and whether a selection triggers queries. getData sets
 * isNotice and loads the class from a NoticeMessage extra.
 */
package com.solbero.jyb.mvp.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.PopUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ItemStatisStudent
import com.solbero.jyb.model.bean.NoticeMessage
import com.solbero.jyb.model.bean.StatisBean
import com.solbero.jyb.model.bean.StatisStudent
import com.solbero.jyb.mvp.contract.StatisClassContract
import com.solbero.jyb.mvp.presenterImpl.StatisClassPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.StatisClassAdapter
import com.solbero.jyb.mvp.ui.other.CalendarPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import kotlinx.android.synthetic.main.act_statis.*
import kotlinx.android.synthetic.main.layout_statis_title_view.*

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class StatisClassActivity : BaseActivity(), OnItemClickListener, CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, StatisClassContract.View {

    /**
     * Built in initView and dismissed in onDestroy.
     */
    private var calendarPop: CalendarPop? = null
    private var queryNum = 0
    private val mPresenter by lazy { StatisClassPresenterImpl(this) }
    private val adapter by lazy { StatisClassAdapter() }

    init {
        // Runs during construction, so the lazy presenter is created here rather than on first
        // use.
        mPresenter.attachView(this)
    }

    private var itemClass: StatisBean? = null
    private var isNotice = false
    /**
     * Counts calendar selection events; onCalendarSelect ignores only the first one, and only when
     * isNotice is false.
     */
    private var numCount = 0
    private var list: List<ItemStatisStudent>? = null

    override fun initTitle() {
        // The cast is to a nullable type, so a missing "itemClass" extra leaves itemClass null
        // instead of throwing.
        itemClass = intent.getSerializableExtra("itemClass") as StatisBean?
        title = itemClass?.className
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        // True only when initTitle found a StatisBean extra.
        return itemClass != null
    }

    override fun initView() {
        statis_recycler.layoutManager = LinearLayoutManager(this)
        statis_recycler.adapter = adapter
        // Inflated with no parent; its views (statis_all, bb_num and others) are reached through
        // the synthetic layout_statis_title_view accessors.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_statis_title_view, null)
        adapter.addHeaderView(view)
        adapter.setOnItemClickListener(this)
        //初始化popwindow
        calendarPop = CalendarPop(this, false).apply {
            calendar!!.setOnCalendarSelectListener(this@StatisClassActivity)
            calendar!!.setOnYearChangeListener(this@StatisClassActivity)
            calendar!!.setOnMonthChangeListener(this@StatisClassActivity)
            //创建开始日期
            val startYear = if (calendar!!.curMonth < 4) {
                calendar!!.curYear - 1
            } else {
                calendar!!.curYear
            }
            val startMonth = when {
                calendar!!.curMonth == 3 -> {
                    12
                }
                calendar!!.curMonth == 2 -> {
                    11
                }
                calendar!!.curMonth == 1 -> {
                    10
                }
                else -> {
                    calendar!!.curMonth - 3
                }
            }

            // The range ends today by default; in the notice flow it may be moved out to the
            // sign-in date.
            var releaseYear = calendar!!.curYear
            var releaseMonth = calendar!!.curMonth
            var releaseDay = calendar!!.curDay

            //判断时通知还是查询
            var startD = 1
            // Only the notice flow clamps the range against itemClass.signInTime; otherwise the
            // plain three-month window is used.
            if (isNotice) {
                //当前时间
                val nowDate = "${releaseYear}-${releaseMonth}-${releaseDay}"
                //开始时间
                val startDateTime = "$startYear-$startMonth-1"
                val nowTimeMilli = TimeUtils.string2Millis(nowDate, "yyyy-MM-dd")
                val startTimeMilli = TimeUtils.string2Millis(startDateTime, "yyyy-MM-dd")
                //消息时间
                val messageDateTime = itemClass!!.signInTime.substring(0, 4).toInt().toString() +
                        "-" + itemClass!!.signInTime.substring(5, 7).toInt().toString() +
                        "-" + itemClass!!.signInTime.substring(8, 10).toInt().toString()
                val messageTimeMilli = TimeUtils.string2Millis(messageDateTime)
                // A sign-in date later than today extends the range end to that date, so it stays
                // selectable.
                if (nowTimeMilli < messageTimeMilli) {
                    //置灰操作
                    releaseYear = itemClass!!.signInTime.substring(0, 4).toInt()
                    releaseMonth = itemClass!!.signInTime.substring(5, 7).toInt()
                    releaseDay = itemClass!!.signInTime.substring(8, 10).toInt()
                }
                // A sign-in date earlier than the three-month start pulls the range start back to
                // it.
                if (startTimeMilli > messageTimeMilli) {
                    //指定开始日期为消息日期
                    calendar!!.setRange(
                        itemClass!!.signInTime.substring(0, 4).toInt(),
                        itemClass!!.signInTime.substring(5, 7).toInt(),
                        itemClass!!.signInTime.substring(8, 10).toInt(),
                        releaseYear,
                        releaseMonth,
                        releaseDay
                    )
                } else {
                    calendar!!.setRange(startYear, startMonth, 1, releaseYear, releaseMonth, releaseDay)
                }
            } else {
                calendar!!.setRange(startYear, startMonth, startD, releaseYear, releaseMonth, releaseDay)
            }
            // Requires itemClass to be set before initView runs; the !! throws otherwise.
            calendar!!.scrollToCalendar(
                itemClass!!.signInTime.substring(0, 4).toInt(),
                itemClass!!.signInTime.substring(5, 7).toInt(),
                itemClass!!.signInTime.substring(8, 10).toInt()
            )
            // Restores the down arrow whenever the popup closes, however it was closed.
            setOnDismissListener { setPopDateIc(false) }
        }
        // The tap is handled in onClick, which opens the popup.
        statis_date.setOnClickListener(this)
    }

    /**
     * 切换下拉按钮
     */
    private fun setPopDateIc(isUp: Boolean) {
        // Up while the popup is open, down after it closes.
        val drawable = if (isUp) {
            resources.getDrawable(R.mipmap.ic_line_up)
        } else {
            resources.getDrawable(R.mipmap.ic_line_down)
        }
        statis_date.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    override fun getData() {
        // Set before the request, so onCalendarSelect and the range logic treat this as the notice
        // flow.
        isNotice = true
        try {
            val message = intent.getSerializableExtra("messageBean") as NoticeMessage
            title = message.clazzName
            // The first 10 characters of beginTime are used as the query date.
            HttpMethod.getInstance().queryClassListStatis(
                message.beginTime!!.substring(0, 10),
                message.clazzId!!,
                message.schoolId!!,
                ProgressSubscriber(this, true, object : SubscriberOnNextListenter<List<StatisBean>> {
                    override fun next(t: List<StatisBean>) {
                        // Only the first result is used; an empty list makes t[0] throw inside the
                        // callback.
                        itemClass = t[0]
                        initChild()
                    }

                    override fun getErr(code: Int) {
                    }
                }
                ))
            // Marks the message read right after starting the statistics request, without waiting
            // for its result.
            if (message.id != null) {
                clearRead(message.id!!)
            }
        } catch (e: Exception) {
            toastShow("未知错误")
            finish()
        }
    }

    /**
     * 清除未读的对应信息
     */
    private fun clearRead(messageId: String) {
        HttpMethod.getInstance().clearReadMSG(
            messageId,
            ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any> {
                override fun next(t: Any) {
                }

                override fun getErr(code: Int) {
                }
            })
        )
    }

    override fun setUpData() {
        // classTotal is the class size; clock-in count against it decides the icon and the
        // percentage.
        val sever = itemClass!!.classTotal
        val unNum = itemClass!!.noShowNum
        val lvNum = itemClass!!.sickNum
        val xjNum = itemClass!!.thingNum
        val clockNum = itemClass!!.clockInNum
        statis_all.text = clockNum.toString()
        no_com_num.text = unNum.toString()
        sick_num.text = lvNum.toString()
        thing_num.text = xjNum.toString()
        //判断展示
        if (clockNum != sever) {
            all_com_ic.visibility = View.GONE
            other_L.visibility = View.VISIBLE
        } else {
            if (sever == 0) {
                all_com_ic.visibility = View.GONE
                other_L.visibility = View.VISIBLE
            } else {
                other_L.visibility = View.GONE
                all_com_ic.visibility = View.VISIBLE
            }
        }
        if (sever > 0) {
            // Locale.ROOT forces a '.' separator, so result.toFloat() parses on any device locale.
            // 7 of 9 gives 77.777…, which HALF_UP rounds to "77.78".
            val f = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
            f.roundingMode = RoundingMode.HALF_UP
            val result = f.format((clockNum.toDouble() / sever) * 100)

            progress_view.setProgress(result.toFloat())
        } else {
            progress_view.setProgress(0f)
        }

    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        numCount++
        statis_date.text = "${calendar!!.year}年${calendar.month}月${calendar.day}日"
        // Zero-pads month and day to build yyyy-MM-dd. Month 3, day 15 gives "03" and "15".
        val month = if (calendar.month < 10) {
            "0${calendar.month}"
        } else {
            calendar.month
        }
        val ocalendar = if (calendar.day < 10) {
            "0${calendar.day}"
        } else {
            calendar.day
        }
        // Outside the notice flow the first selection event starts no queries; every later one,
        // and every one in the notice flow, starts both.
        if (numCount == 1 && !isNotice) {
            return
        } else {
            queryData("${calendar.year}-${month}-${ocalendar}")
            // Constans.TEACHERSCHOOLID!! throws if no school id has been stored.
            queryResult("${calendar.year}-${month}-${ocalendar}", itemClass!!.classId, Constans.TEACHERSCHOOLID!!)
        }
    }

    /**
     * 查询点击日期的结果
     */
    private fun queryResult(time: String, clazzIds: String, schoolId: String) {
        HttpMethod.getInstance().queryClassListStatis(time, clazzIds, schoolId,
            ProgressSubscriber(this, true, object : SubscriberOnNextListenter<List<StatisBean>> {
                override fun next(t: List<StatisBean>) {
                    // first throws NoSuchElementException if the response has no entry with the
                    // current classId.
                    itemClass = t.first { it.classId == itemClass!!.classId }
                    setUpData()
                }

                override fun getErr(code: Int) {
                }

            }))
    }

    private fun queryData(time: String) {
        // Page 1 with size 10000, so the whole list comes back in one page.
        mPresenter.queryList(time, itemClass!!.classId, 1, 10000)
    }

    override fun onYearChange(year: Int) {

    }

    override fun onMonthChange(year: Int, month: Int) {
    }


    override fun refreshData() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed; the code 100 matches the one used for the title's left
        // button.
        closeActivity(100)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_act_title_main_left -> {
                closeActivity(100)
            }
            R.id.statis_date -> {
                setPopDateIc(true)
                // Drops the calendar below the view with id line.
                PopUtils.showAsDropDown(calendarPop, findViewById(R.id.line), 0, 0)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun queryListSuccess(student: StatisStudent) {
        list = student.list
        // The header label shows the student count from this response.
        bb_num.text = "全部宝宝(${list!!.size})"
        adapter.setList(list)
    }

    override fun requestPermissionsSuccess() {
    }

    override fun setLayoutID(): Int {
        return R.layout.act_statis
    }

    override fun onDestroy() {
        // The popup is dismissed before the activity is torn down, and the presenter is detached
        // after super.onDestroy.
        calendarPop?.dismiss()
        super.onDestroy()
        mPresenter.detachView()
    }
}
